/*
 * Checks whether a word is known, first among user-added words and then in the built-in table.
 * User words come from WordStore. The first sortedCount of them are binary-searched in the order
 * that sortedIndices gives, matching letters only. All user words are then scanned linearly with
 * the same letter-only match. Only if both miss is the built-in WordTable binary-searched with
 * compareToIgnoreCase.
 */
package spell.dictionary;

import dictionary.WordStore;
import dictionary.WordTable;

import java.util.ArrayList;

public abstract class WordChecker {
    private static final String[] letterCodes;

    public static boolean enabled;

    static {
        letterCodes = new String[26];
        WordChecker.letterCodes[0] = "SQOE";
        WordChecker.letterCodes[1] = "VNH";
        WordChecker.letterCodes[2] = "XVFS";
        WordChecker.letterCodes[3] = "SFER";
        WordChecker.letterCodes[4] = "WRSDAI";
        WordChecker.letterCodes[5] = "DGRT";
        WordChecker.letterCodes[6] = "FHTY";
        WordChecker.letterCodes[7] = "GJYU";
        WordChecker.letterCodes[8] = "UOEY";
        WordChecker.letterCodes[9] = "HKUI";
        WordChecker.letterCodes[10] = "JLIO";
        WordChecker.letterCodes[11] = "KPO";
        WordChecker.letterCodes[12] = "NK";
        WordChecker.letterCodes[13] = "BMJ";
        WordChecker.letterCodes[14] = "IPU";
        WordChecker.letterCodes[15] = "OL";
        WordChecker.letterCodes[16] = "WA";
        WordChecker.letterCodes[17] = "ET";
        WordChecker.letterCodes[18] = "ADWEC";
        WordChecker.letterCodes[19] = "RY";
        WordChecker.letterCodes[20] = "YIO";
        WordChecker.letterCodes[21] = "CBG";
        WordChecker.letterCodes[22] = "QEA";
        WordChecker.letterCodes[23] = "ZCD";
        WordChecker.letterCodes[24] = "TUI";
        WordChecker.letterCodes[25] = "XSA";
    }

    /**
     * Returns true on the first match found. A stored user word matches when its A–Z letters,
     * uppercased, equal the whole query uppercased, with any other characters in the stored word
     * skipped.
     */
    public static boolean containsWord(String word) {
        int left, right, index;
        int index1;
        String[] dictTable = WordTable.getInstance().getWords();
        ArrayList inserted = WordStore.getInstance().getWords();
        int count = inserted.size();
        // The query is compared by position against the count of letters matched so far, so a
        // character in the query that is not a letter never equals a stored letter.
        char[] upperWord = word.toUpperCase().toCharArray();

        int length = word.length();
        left = 0;
        // Only entries below sortedCount are reachable through sortedIndices in sorted order. Any
        // user words past that point are found by the linear scan below.
        right = WordStore.sortedCount - 1;

        // binary search over the sorted user words, comparing letters only
        while (left <= right) {
            index = (left + right) / 2;
            // sortedIndices hold numbers in which user words start after the 43431 built-in
            // entries, so subtracting 43431 gives the position in the user list.
            int dictIndex = (Integer) WordStore.sortedIndices.get(index) - 43431;
            char[] dictWord = ((String) inserted.get(dictIndex)).toCharArray();
            int wordLength = dictWord.length;
            int _char = 0;
            for (index1 = 0; index1 < wordLength; index1++) {
                if (dictWord[index1] >= 'a' && dictWord[index1] < '{') {
                    // Lowercase a–z ('{' follows 'z') become uppercase by subtracting 32. The
                    // change is made on the copy from toCharArray, so the stored string is
                    // unchanged.
                    dictWord[index1] -= 32;
                }
                // Only A–Z count as letters, so "can't" is compared as C, A, N, T. For the query
                // "cant" (length 4), the T is the fourth letter and the last character, so the
                // match succeeds.
                if (dictWord[index1] > '@' && dictWord[index1] < '[') {
                    _char++;
                    if (upperWord[_char-1] != dictWord[index1]) {
                        if (upperWord[_char-1] >= dictWord[index1]) {
                            left = index + 1;
                        } else {
                            right = index - 1;
                        }
                        break;
                    } else if (_char == length && index1 == wordLength - 1) {
                        return true;
                    } else if (_char == length) {
                        right = index - 1;
                        break;
                    }
                }
            }
            // The stored word ran out without a decision, so its letters are a prefix of the
            // query. It sorts before the query, and the search moves right.
            if (index1 == wordLength) {
                left = index + 1;
            }
        }

        // all user words are scanned linearly, since letter-only comparison may disagree with the stored order
        for (index1 = 0; index1 < count; index1++) {
            char[] dictWord = ((String) inserted.get(index1)).toCharArray();
            int wordLength = dictWord.length;
            int _char = 0;
            for (index = 0; index < wordLength; index++) {
                if (dictWord[index] >= 'a' && dictWord[index] < '{') {
                    dictWord[index] -= 32;
                }
                if (dictWord[index] > '@' && dictWord[index] < '[') {
                    _char++;
                    if (upperWord[_char-1] != dictWord[index]) {
                        // No ordering is used here: a mismatch just moves on to the next user
                        // word.
                        break;
                    } else if (_char == length && index == wordLength - 1) {
                        return true;
                    } else if (_char == length) {
                        break;
                    }
                }
            }
        }

        left = 0;
        // The built-in table must be sorted in compareToIgnoreCase order for this search to find
        // words.
        right = WordTable.getInstance().getWordCount() - 1;

        while (left <= right) {
            index = (left + right) / 2;
            String dictWord = dictTable[index];
            int result = word.compareToIgnoreCase(dictWord);

            if (result == 0) {
                return true;
            } else if (result > 0) {
                left = index + 1;
            } else {
                right = index - 1;
            }
        }

        return false;
    }
}
