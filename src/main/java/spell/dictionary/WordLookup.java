/*
 * Resolves typed words to entries of the built-in WordTable or the user WordStore and records the
 * result in ClipboardHelper's selection fields. processWord tries the built-in table first. For
 * words not found there, touchWord finds the user entry and marks it most recently used, or queues
 * the word and returns the slot it will take. findWords removes duplicates, processes each word
 * and calls flushPending whenever a word was queued, before reading the entry. usageOrder is kept
 * with least recently used first and most recently used last, and each move is passed on through
 * updateRankedEntry.
 */
package spell.dictionary;

import app.dictionary.DictionaryLoader;
import clipboard.ClipboardHelper;
import dictionary.WordStore;
import dictionary.WordTable;

import java.util.ArrayList;

public abstract class WordLookup {
    /**
     * Set when the user store is full, so that the next flush overwrites the least recently used
     * slot instead of appending.
     */
    private static boolean replacePending;
    /**
     * Word queued by touchWord, to be stored by flushPending.
     */
    private static String pendingWord;

    static {
        replacePending = false;
        pendingWord = "";
    }

    /**
     * Returns false for null, empty or punctuation-only input, and true otherwise. selectedField 0
     * means selectedWordIndex is a built-in index; 1 means it is a user-store index.
     */
    public static boolean processWord(String word) {
        if (word == null || word.isEmpty()) {
            return false;
        }

        char last = word.charAt(word.length() - 1);
        if (last == '.' || last == ',' || last == '?' || last == '!') {
            word = word.substring(0, word.length() - 1);

            // The word was a lone . , ? or !, so the selection is set to the fixed built-in index
            // 2.
            if (word.equals("")) {
                ClipboardHelper.newWord = false;
                ClipboardHelper.selectedWordIndex = 2;
                ClipboardHelper.selectedField = 0;
                ClipboardHelper.selectedLine = 2;
                return false;
            }
        }
        ClipboardHelper.selectedWordIndex = indexOfWord(word);
        if (ClipboardHelper.selectedWordIndex == -1) {
            ClipboardHelper.newWord = true;
            ClipboardHelper.selectedField = 1;
            // touchWord can return a slot that has not been filled yet: either the current size of
            // the store or the least recently used slot. The word is written there only when the
            // queue is flushed.
            ClipboardHelper.selectedWordIndex = touchWord(word);
            ClipboardHelper.selectedLine = ClipboardHelper.selectedWordIndex;
        } else {
            ClipboardHelper.newWord = false;
            ClipboardHelper.selectedField = 0;
            ClipboardHelper.selectedLine = ClipboardHelper.selectedWordIndex;
        }
        // With trailing punctuation the lookup above still runs, and touchWord may still queue the
        // word. The selection is then overridden: "hello." looks up "hello" but ends with index 2
        // and field 0.
        if (last == '.' || last == ',' || last == '?' || last == '!') {
            ClipboardHelper.newWord = false;
            ClipboardHelper.selectedWordIndex = 2;
            ClipboardHelper.selectedField = 0;
            ClipboardHelper.selectedLine = 2;
        }
        return true;
    }

    /**
     * Returns the built-in index or -1. A word whose uppercased first character is outside A–Z
     * returns -1 without searching.
     */
    private static int indexOfWord(String word) {
        if ((int) word.toUpperCase().charAt(0) < 65 | (int) word.toUpperCase().charAt(0) > 90) {
            return -1;
        }

        int index;

        String[] dictTable = WordTable.getInstance().getWords();
        // search only the range of the built-in table that starts with the word's first letter
        int left = WordTable.letterOffsets[word.toUpperCase().charAt(0) - 65];
        int right;
        if (word.toUpperCase().charAt(0) != 'Z') {
            // letterOffsets[c - 64] is where the next letter starts. For 'A', the range is
            // letterOffsets[0] to letterOffsets[1] - 1. 'Z' has no next letter, so its range ends
            // at 43430, the last of the 43431 built-in entries.
            right = WordTable.letterOffsets[word.toUpperCase().charAt(0) - 64] - 1;
        } else {
            right = 43430;
        }

        while (left <= right) {
            index = (left + right) / 2;
            String dictWord = dictTable[index];
            int result;
            if (dictWord != null) {
                result = word.compareToIgnoreCase(dictWord);
            } else {
                result = 0;
            }

            if (result == 0) {
                return index;
            } else if (result > 0) {
                left = index + 1;
            } else {
                right = index - 1;
            }
        }

        return -1;
    }

    /**
     * Modifies the caller's list: later entries equal ignoring case to an earlier one are removed,
     * and the first occurrence is kept. Returns the matched entries in the order of the remaining
     * words, skipping words that processWord rejects.
     */
    public static ArrayList findWords(ArrayList words) {
        int index, wordIndex;
        ArrayList results = new ArrayList();

        for (index = 0; index < words.size() - 1; index++) {
            wordIndex = index + 1;
            while (wordIndex < words.size()) {
                if (((String) words.get(index)).equalsIgnoreCase((String) words.get(wordIndex))) {
                    // wordIndex is not advanced after a removal, because the next element shifts
                    // into that position.
                    words.remove(wordIndex);
                } else {
                    wordIndex++;
                }
            }
        }
        // Rebuilt on each call: built-in entries are added by index as is, and user entries with
        // an offset of 43431.
        ClipboardHelper.selectedIndices.clear();
        for (index = 0; index < words.size(); index++) {
            if (WordLookup.processWord((String) words.get(index))) {
                if (ClipboardHelper.pendingFlush) {
                    // The flush must come before the read below, because the queued word's slot is
                    // empty or holds the old word until flushPending writes it. pendingFlush is
                    // cleared here by the caller, not inside flushPending.
                    WordLookup.flushPending();
                    ClipboardHelper.pendingFlush = false;
                }
                if (ClipboardHelper.selectedField == 1) {
                    // user words are numbered after the 43431 built-in entries
                    ClipboardHelper.selectedIndices.add(43431 + ClipboardHelper.selectedWordIndex);
                    results.add(WordStore.getInstance().getWords().get(ClipboardHelper.selectedWordIndex));
                } else {
                    ClipboardHelper.selectedIndices.add(ClipboardHelper.selectedWordIndex);
                    results.add(WordTable.getInstance().getWords()[ClipboardHelper.selectedWordIndex]);
                }
            }
        }

        return results;
    }

    /**
     * Looks up the word ignoring case: first by binary search over the sorted part, then by a
     * linear scan of the unsorted tail. If found, the entry becomes most recently used and its
     * index is returned. If not found, the word is queued for flushPending and the slot it will
     * occupy is returned.
     */
    private static int touchWord(String word) {
        short number, step;
        ArrayList inserted = WordStore.getInstance().getWords();
        int wordCount = inserted.size();
        int right = WordStore.sortedCount - 1;
        int i, k;
        int j = 0;

        while (j <= right) {
            i = (j + right) / 2;
            k = (Integer) WordStore.sortedIndices.get(i) - 43431;

            if (word.equalsIgnoreCase((String) inserted.get(k))) {
                // Same letters but different case: the stored spelling is replaced with this one
                // unless inputMode is 2 or -1.
                if (!word.equals(inserted.get(k))) {
                    if (ClipboardHelper.inputMode != 2 & ClipboardHelper.inputMode != -1) {
                        ClipboardHelper.getInstance().updateWord(k, word);
                    }
                }
                // move the entry to the end of the usage order
                number = (short) k;
                // Boxing as Short makes this call remove(Object). A bare short would widen to int
                // and call remove(int index) instead.
                WordStore.usageOrder.remove(new Short(number));
                WordStore.usageOrder.add(number);

                // After re-adding, the entry is last, so lastIndexOf gives size minus one. That
                // position is passed on as its rank.
                step = (short) WordStore.usageOrder.lastIndexOf(number);

                DictionaryLoader.getInstance().updateRankedEntry(number, step);
                return k;
            } else if (word.compareToIgnoreCase((String) inserted.get(k)) < 0) {
                right = i - 1;
            } else {
                j = i + 1;
            }
        }

        // Entries from sortedCount on are not in sortedIndices, so they are checked one by one.
        for (j = WordStore.sortedCount; j < wordCount; j++) {
            if (word.equalsIgnoreCase((String) inserted.get(j))) {
                if (!word.equals(inserted.get(j))) {
                    if (ClipboardHelper.inputMode != 2 & ClipboardHelper.inputMode != -1) {
                        ClipboardHelper.getInstance().updateWord(j, word);
                    }
                }
                number = (short) j;
                WordStore.usageOrder.remove(new Short(number));
                WordStore.usageOrder.add(number);

                step = (short) WordStore.usageOrder.lastIndexOf(number);

                DictionaryLoader.getInstance().updateRankedEntry(number, step);
                return j;
            }
        }

        // not found: when the store is full, the least recently used entry is replaced
        if (wordCount == WordStore.capacity) {
            WordLookup.replacePending = true;
            WordLookup.pendingWord = word;
            ClipboardHelper.pendingFlush = true;
            // The head of usageOrder is the least recently used entry, since every use moves an
            // entry to the end. Its slot is the one that will be overwritten.
            number = (Short) WordStore.usageOrder.get(0);
        } else {
            ClipboardHelper.pendingFlush = true;
            WordLookup.replacePending = false;
            WordLookup.pendingWord = word;
            // There is room left, so the word will be appended, and its index will be the current
            // size.
            number = (short) wordCount;
        }
        return number;
    }

    /** Drops the word that touchWord queued, so that it is not learned. */
    public static void resetLastWord() {
        replacePending = false;
        pendingWord = "";
        ClipboardHelper.pendingFlush = false;
    }

    /**
     * Stores the word that touchWord queued. When the store is full, the least recently used slot
     * is overwritten with it. Otherwise it is added through addWord and registered as the newest,
     * most recently used entry.
     */
    public static void flushPending() {

        if (WordLookup.replacePending) {
            Short postponedNumber = (Short) WordStore.usageOrder.get(0);
            short number = (postponedNumber);
            // The overwritten slot now holds the newest word, so it moves to the end of the usage
            // order.
            WordStore.usageOrder.remove(new Short(number));
            WordStore.usageOrder.add(postponedNumber);

            short currentStep = (short) WordStore.usageOrder.lastIndexOf(postponedNumber);

            DictionaryLoader.getInstance().updateRankedEntry(number, currentStep);
            ClipboardHelper.getInstance().updateWord(number, WordLookup.pendingWord);

            // An overwritten slot inside the sorted range breaks the sorted order, so the sorted
            // index is discarded. With sortedCount at 0, lookups in WordChecker and touchWord fall
            // back to linear scans of every user word.
            if (number < WordStore.sortedCount) {
                WordStore.sortedIndices.clear();
                WordStore.sortedCount = 0;
            }
            WordLookup.replacePending = false;
        } else if (ClipboardHelper.getInstance().addWord(WordLookup.pendingWord))
        {
            // Only reached when addWord returns true. The last index of the store, size minus one,
            // is taken as the new word's slot.
            int length = WordStore.getInstance().getWords().size() - 1;
            WordStore.getInstance().registerWord(length);

            WordStore.usageOrder.add((short) length);

            short number = (short) WordStore.usageOrder.lastIndexOf((short) length);

            DictionaryLoader.getInstance().updateRankedEntry((short) length, number);
        }
    }
}
