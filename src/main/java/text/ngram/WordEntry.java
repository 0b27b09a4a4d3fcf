/*
 * Pairs a next word with a frequency and a flag, and sorts by descending frequency through
 * compareTo.
 */
package text.ngram;

import java.io.Serializable;

public class WordEntry implements Comparable, Serializable  {

    private int frequency;
    private String word;
    /**
     * Set true for entries learned or merged from learning, false for those loaded from the user
     * database.
     */
    private boolean flag;

    WordEntry(String inWord, int inFrequency, boolean inFlag) {
        frequency = inFrequency;
        word = inWord;
        flag = inFlag;
    }

    /** Orders entries by descending frequency. */
    public int compareFrequency(WordEntry other) {
        // With this at 2 and other at 5 the result is 3, so the higher-frequency other sorts
        // first.
        return other.getFrequency() - this.getFrequency();
    }

    public int getFrequency() {
        return frequency;
    }

    boolean isFlag() {
        return flag;
    }

    @Override
    public int compareTo(Object other) {
        return compareFrequency((WordEntry)other);
    }

    public String getWord() {
        return word;
    }

    void setFrequency(int inFrequency) {
        frequency = inFrequency;
    }

    void setFlag(boolean inFlag) {
        flag = inFlag;
    }

}
