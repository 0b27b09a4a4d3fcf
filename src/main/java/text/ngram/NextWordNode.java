/*
 * Holds the words seen after one context string as a list of WordEntry objects, with a gram type
 * fixed when the node is made; addOrUpdate merges a repeated word into its existing entry instead
 * of adding a second one.
 */
package text.ngram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NextWordNode implements Serializable {
    private List entries;
    private int gramType;
    NextWordNode(int inType) {
        entries = new ArrayList();
        gramType = inType;
    }

    private void addEntry(String word,int frequency, boolean flag) {
        WordEntry e = new WordEntry(word,frequency, flag);
        entries.add(e);
    }

    /**
     * Linear search by exact word: a match gets the new frequency added and its flag overwritten,
     * so adding "x" with 2 and then with 2 again leaves one entry at 4.
     */
    void addOrUpdate(String word, int frequency, boolean flag) {
        for(int i = 0; i< entries.size();i++) {
            if (word.equals(((WordEntry)entries.get(i)).getWord())) {
                ((WordEntry)entries.get(i)).setFrequency(((WordEntry)entries.get(i)).getFrequency() + frequency);
                ((WordEntry)entries.get(i)).setFlag(flag);
                return;
            }
        }
        addEntry(word, frequency, flag);
    }

    public int getGramType() {
        return gramType;
    }

    /**
     * Returns the live list, so a caller that changes it changes this node.
     */
    public List getEntries() {
        return this.entries;
    }
}
