/*
 * Answers two lookups over the word list returned by WordStore.current().words(): whether a word
 * equals an entry, and which entries start with a typed prefix. The first
 * DictionaryRegistry.sortedCount ids in DictionaryRegistry.sortedIds are binary-searched in an
 * order of length first, then characters; list positions from sortedCount onward are scanned one
 * by one. Ids are 1-based list positions, so id 3 names words().get(2). The prefix finders first
 * try the ids in ClipboardWatcher.candidates, then the sorted ids, then the unsorted tail. They
 * write into the shared ClipboardWatcher.results array and return how many slots they filled.
 */
package app.suggest;

import clipboard.ClipboardWatcher;
import dictionary.DictionaryRegistry;
import java.util.ArrayList;
import dictionary.WordStore;
import dictionary.WordTable;

public abstract class SuggestionMatcher {

    /**
     * Next free slot in ClipboardWatcher.results, shared by both finders; each finder resets it to
     * 0 before filling.
     */
    private static int matchCount;

    /** Returns true if an entry of the word list, lowercased, equals the given word. */
    public static boolean containsWord(String word) {
        int i;
        // Taken once, so the tail scan below covers list positions sortedCount through customSize
        // - 1.
        int customSize = WordStore.current().words().size();
        int len = word.length();
        int left = 0;
        int right = DictionaryRegistry.sortedCount - 1;

        // Binary search over the sorted ids
        while (left <= right) {
            int mid = (left + right) / 2;
            // Ids are 1-based, so an id of 0 or one past the list size gives an index outside the
            // list.
            int customIdx = DictionaryRegistry.sortedIds.get(mid) - 1;

            // An id that names no entry sends the search right and is never compared.
            if (customIdx < 0 || customIdx >= WordStore.current().words().size()) {
                left = mid + 1;
                continue;
            }

            // Only the entry is lowercased, never the argument, so "Car" can never equal "car";
            // callers must pass lowercase text.
            String candidate = WordStore.current().words().get(customIdx).toLowerCase();
            int candidateLen = candidate.length();

            // The search relies on sorting by length first: any shorter entry lies to the left,
            // whatever its letters.
            if (len < candidateLen) {
                right = mid - 1;
                continue;
            }

            if (len > candidateLen) {
                left = mid + 1;
                continue;
            }

            int charIdx;
            for (charIdx = 0; charIdx < word.length(); charIdx++) {
                if (word.charAt(charIdx) != candidate.charAt(charIdx)) break;
            }

            if (charIdx == word.length()) {
                return true;
            }

            // Lengths are equal, so the first differing character decides the side, e.g. "cab"
            // against "car" goes left since 'b' < 'r'.
            if (word.charAt(charIdx) > candidate.charAt(charIdx)) {
                left = mid + 1;
            } else {
                right = mid - 1;
            }
        }

        // Entries past the sorted range are scanned linearly
        for (i = DictionaryRegistry.sortedCount; i < customSize; i++) {
            String candidate = WordStore.current().words().get(i).toLowerCase();
            int candidateLen2 = candidate.length();

            // Equal length is required for equality and also keeps candidate.charAt in range in
            // the loop below.
            if (len != candidateLen2) continue;

            int charIdx;
            for (charIdx = 0; charIdx < word.length(); charIdx++) {
                if (word.charAt(charIdx) != candidate.charAt(charIdx)) break;
            }

            if (charIdx == word.length()) {
                return true;
            }
        }
        return false;
    }

    /** Collects up to 5 ids of entries starting with the given text into ClipboardWatcher.results and returns their count. */
    public static int findMatches(String str) {
        int m;
        int i;

        // Entries are lowercased as they are read, so the match ignores case on both sides, unlike
        // containsWord.
        String lower = str.toLowerCase();
        matchCount = 0;
        int inputLen = lower.length();

        // Phase 1: ids listed in ClipboardWatcher.candidates
        ArrayList<Integer> candidates = ClipboardWatcher.candidates;
        int candidateCount = candidates.size();
        int pos = 0;
        while (pos < candidateCount) {
            int item;
            String fixLower;
            Integer cand = candidates.get(pos);
            pos++;
            item = cand.intValue();
            // Positive items are word ids; 0 indexes WordTable entries directly and negative items
            // are skipped. The raw item is stored either way, so readers of results tell the two
            // kinds apart by sign.
            if (item >= 1) {
                int customIdx = item - 1;
                // An id past the end of the word list names no entry and is skipped.
                if (customIdx >= WordStore.current().words().size()) continue;
                fixLower = WordStore.current().words().get(customIdx).toLowerCase();
            } else {
                if (item < 0) continue;
                fixLower = WordTable.data().entries()[cand].toLowerCase();
            }
            int fixLen = fixLower.length();
            if (inputLen >= fixLen) continue; // only words strictly longer than input
            int prefixPos = 0;
            // The loop stops at inputLen, which is below fixLen here, so fixLower.charAt stays in
            // range.
            while (prefixPos < inputLen && lower.charAt(prefixPos) == fixLower.charAt(prefixPos)) {
                prefixPos++;
            }
            if (prefixPos != inputLen) continue; // must be a strict prefix
            ClipboardWatcher.results[matchCount++] = item;
            // Example: with candidates [3, 0, -2], input "Ca" and words().get(2) equal to "Cart",
            // "cart" starts with "ca" and is longer, so 3 goes to slot 0; reaching 5 slots returns
            // at once.
            if (matchCount == 5) {
                return 5;
            }
        }

        // Phase 2: binary search over the sorted ids, then scan the neighbours of the hit.
        // Duplicates are only checked against the results of phase 1.
        int previousCount = matchCount;
        int customSize = WordStore.current().words().size();
        int high = DictionaryRegistry.sortedCount - 1;
        // With no sorted ids, the shared DictionaryRegistry.sortedCount is also set to 0, so the
        // search is skipped and the tail scan below starts at list position 0.
        if (DictionaryRegistry.sortedIds.size() == 0) { high = -1; DictionaryRegistry.sortedCount = 0; }
        int low = 0;
        int target = 0;
        while (low <= high) {
            target = (low + high) / 2;
            // Leaving here keeps low <= high, so the neighbour scan below runs from this target.
            if (target < 0 || target >= DictionaryRegistry.sortedIds.size()) break;
            int customIdx2 = DictionaryRegistry.sortedIds.get(target) - 1;
            if (customIdx2 < 0 || customIdx2 >= WordStore.current().words().size()) {
                low = target + 1;
            } else {
                String sortedStr = WordStore.current().words().get(customIdx2).toLowerCase();
                int sortedLen = sortedStr.length();

                // An entry no longer than the input cannot strictly extend it; longer entries lie
                // to the right in the length-first order.
                if (inputLen >= sortedLen) {
                    low = target + 1;
                    continue;
                }

                int idx = 0;
                while (idx < inputLen && lower.charAt(idx) == sortedStr.charAt(idx)) {
                    idx++;
                }

                if (idx == inputLen) {
                    // Leaves m at previousCount when the id is not among the phase 1 results.
                    for (m = 0; m < previousCount && ClipboardWatcher.results[m] != DictionaryRegistry.sortedIds.get(target); m++) {}
                    if (m == previousCount) {
                        ClipboardWatcher.results[matchCount++] = DictionaryRegistry.sortedIds.get(target);
                        if (matchCount == 5) {
                            return 5;
                        }
                    }
                    // A prefix hit ends the search; its neighbours are scanned below
                    break;
                } else if (lower.charAt(idx) < sortedStr.charAt(idx)) {
                    high = target - 1;
                } else {
                    low = target + 1;
                }
            }
        }

        // low <= high still holds only when the search loop ended through a break, so the
        // neighbour scans run just after a hit or an out-of-range target.
        if (low <= high) {
            // Walks right from the hit and stops at the first valid entry that is shorter than the
            // input or lacks the prefix; entries with invalid ids are stepped over.
            for (i = target + 1; i < DictionaryRegistry.sortedCount; i++) {
                int customIdx3 = DictionaryRegistry.sortedIds.get(i) - 1;
                if (customIdx3 < 0 || customIdx3 >= WordStore.current().words().size()) continue;
                String sortedStr2 = WordStore.current().words().get(DictionaryRegistry.sortedIds.get(i) - 1).toLowerCase();
                int sortedLen2 = sortedStr2.length();
                // Only a shorter entry stops the walk here, so an entry as long as the input that
                // starts with it is still added.
                if (inputLen > sortedLen2) break;

                int idx2 = 0;
                while (idx2 < inputLen && lower.charAt(idx2) == sortedStr2.charAt(idx2)) {
                    idx2++;
                }

                if (idx2 != inputLen) break;

                for (m = 0; m < previousCount && ClipboardWatcher.results[m] != DictionaryRegistry.sortedIds.get(i); m++) {}
                if (m != previousCount) continue;

                ClipboardWatcher.results[matchCount++] = DictionaryRegistry.sortedIds.get(i);
                if (matchCount == 5) return 5;
            }
            // Then walks left from the hit under the same stopping rules.
            for (i = target - 1; i >= 0; i--) {
                int customIdx4 = DictionaryRegistry.sortedIds.get(i) - 1;
                if (customIdx4 < 0 || customIdx4 >= WordStore.current().words().size()) continue;
                String sortedStr3 = WordStore.current().words().get(DictionaryRegistry.sortedIds.get(i) - 1).toLowerCase();
                int sortedLen3 = sortedStr3.length();
                if (inputLen > sortedLen3) break;

                int idx3 = 0;
                while (idx3 < inputLen && lower.charAt(idx3) == sortedStr3.charAt(idx3)) {
                    idx3++;
                }

                if (idx3 != inputLen) break;

                for (m = 0; m < previousCount && ClipboardWatcher.results[m] != DictionaryRegistry.sortedIds.get(i); m++) {}
                if (m != previousCount) continue;

                ClipboardWatcher.results[matchCount++] = DictionaryRegistry.sortedIds.get(i);
                if (matchCount == 5) return 5;
            }
        }

        // Phase 3: entries past the sorted range, scanned linearly
        for (i = DictionaryRegistry.sortedCount; i < customSize; i++) {
            // Checked before each entry, so a full result set returns without reading further
            // entries.
            if (matchCount >= 5) {
                return matchCount;
            }
            String candidate2 = WordStore.current().words().get(i).toLowerCase();
            int candidateLen3 = candidate2.length();

            if (inputLen >= candidateLen3) continue;

            int charIdx;
            for (charIdx = 0; charIdx < inputLen && lower.charAt(charIdx) == candidate2.charAt(charIdx); charIdx++) {}

            if (charIdx == inputLen) {
                int checked;
                for (checked = 0; checked < previousCount; checked++) {
                    // The tail entry at position i has id i + 1, matching the 1-based ids stored
                    // by the other phases.
                    if (ClipboardWatcher.results[checked] == i + 1) {
                        break;
                    }
                }
                if (checked == previousCount) {
                    ClipboardWatcher.results[matchCount++] = i + 1;
                    if (matchCount == 5) {
                        return 5;
                    }
                }
            }
        }
        return matchCount;
    }

    /** Like findMatches, but for up to 5 prefixes from the list; stops once 2 results are collected. */
    public static int findListMatches(ArrayList<String> list) {
        // Reset once for the whole list, so results from every prefix share the same slots and the
        // same limit.
        matchCount = 0;
        int wordCount = list.size();
        // Only the first five prefixes are used; later ones are ignored.
        if (wordCount > 5) wordCount = 5;
        int customSize = WordStore.current().words().size();

        // Phase 1: candidates-based prefix matching for each word
        for (int wordIdx = 0; wordIdx < wordCount; wordIdx++) {
            int item;
            String fixLower;
            String str = list.get(wordIdx).toLowerCase();
            int len = str.length();
            ArrayList<Integer> candidates = ClipboardWatcher.candidates;
            int candidateCount = candidates.size();
            int pos = 0;
            while (pos < candidateCount) {
                Integer cand = candidates.get(pos);
                pos++;
                item = cand.intValue();
                if (item >= 1) {
                    int customIdx = item - 1;
                    if (customIdx >= WordStore.current().words().size()) continue;
                    fixLower = WordStore.current().words().get(customIdx).toLowerCase();
                } else {
                    // Negative items are skipped in both finders; unlike findMatches, an item equal
                    // to the entry count is also skipped here.
                    if (item < 0 || item == WordTable.data().entries().length) continue;
                    fixLower = WordTable.data().entries()[cand].toLowerCase();
                }
                int fixLen = fixLower.length();
                // Only entries strictly longer than the prefix can match; this also keeps
                // fixLower.charAt in range below.
                if (len >= fixLen) continue;
                int prefixPos = 0;
                while (prefixPos < len && str.charAt(prefixPos) == fixLower.charAt(prefixPos)) {
                    prefixPos++;
                }
                if (prefixPos != len) continue;
                ClipboardWatcher.results[matchCount++] = item;
                // The limit here is 2 results in total across all prefixes, not 2 per prefix.
                if (matchCount == 2) {
                    return 2;
                }
            }
        }

        // Duplicates are only checked against the results of phase 1
        int previousCount = matchCount;
        // For each prefix in turn: binary search the sorted ids, walk the neighbours of the hit,
        // then scan the unsorted tail.
        for (int k = 0; k < wordCount; k++) {
            String str2 = list.get(k).toLowerCase();
            int len2 = str2.length();
            int high = DictionaryRegistry.sortedCount - 1;
            int low = 0;
            int target = 0;
            while (low <= high) {
                target = (low + high) / 2;
                int customIdx2 = DictionaryRegistry.sortedIds.get(target) - 1;
                if (customIdx2 < 0 || customIdx2 >= WordStore.current().words().size()) {
                    low = target + 1;
                } else {
                    String curWord = WordStore.current().words().get(DictionaryRegistry.sortedIds.get(target) - 1).toLowerCase();
                    int curLen = curWord.length();

                    // When the prefix is longer than the entry, longer entries lie to the right in
                    // the length-first order, so the search moves right: "cars" against "car".
                    if (len2 > curLen) {
                        low = target + 1;
                    } else {
                        // Unlike findMatches, an entry exactly as long as the prefix is compared,
                        // so an entry equal to the prefix counts as a hit.
                        int idx = 0;
                        while (idx < len2 && str2.charAt(idx) == curWord.charAt(idx)) {
                            idx++;
                        }

                        // A full match of the prefix is a hit; the id is stored unless phase 1
                        // already stored it.
                        if (idx == len2) {
                            int checked;
                            for (checked = 0; checked < previousCount && ClipboardWatcher.results[checked] != DictionaryRegistry.sortedIds.get(target); checked++) {}
                            if (checked == previousCount) {
                                ClipboardWatcher.results[matchCount++] = DictionaryRegistry.sortedIds.get(target);
                                if (matchCount == 2) {
                                    return 2;
                                }
                            }
                            // A prefix hit ends the search; its neighbours are scanned below
                            break;
                        } else if (str2.charAt(idx) < curWord.charAt(idx)) {
                            high = target - 1;
                        } else {
                            low = target + 1;
                        }
                    }
                }
            }

            // True only after a break from the search, so a prefix with no hit skips straight to
            // the tail scan.
            if (low <= high) {
                for (int i = target + 1; i < DictionaryRegistry.sortedCount; i++) {
                    int customIdx3 = DictionaryRegistry.sortedIds.get(i) - 1;
                    // Unlike findMatches, an invalid id ends this walk instead of being stepped
                    // over.
                    if (customIdx3 < 0 || DictionaryRegistry.sortedIds.get(i) - 1 >= WordStore.current().words().size()) break;
                    String word = WordStore.current().words().get(DictionaryRegistry.sortedIds.get(i) - 1).toLowerCase();
                    int wordLen = word.length();
                    // A shorter entry ends the walk; an entry of equal length is compared and can
                    // be added.
                    if (len2 > wordLen) break;

                    int idx2 = 0;
                    while (idx2 < len2 && str2.charAt(idx2) == word.charAt(idx2)) {
                        idx2++;
                    }

                    if (idx2 != len2) break;

                    int checked;
                    for (checked = 0; checked < previousCount && ClipboardWatcher.results[checked] != DictionaryRegistry.sortedIds.get(i); checked++) {}
                    if (checked != previousCount) continue;

                    ClipboardWatcher.results[matchCount++] = DictionaryRegistry.sortedIds.get(i);
                    if (matchCount == 2) return 2;
                }
                // Walks left from the hit with the same stopping rules as the right walk.
                for (int l = target - 1; l >= 0; l--) {
                    int customIdx4 = DictionaryRegistry.sortedIds.get(l) - 1;
                    if (customIdx4 < 0 || DictionaryRegistry.sortedIds.get(l) - 1 >= WordStore.current().words().size()) break;
                    String word2 = WordStore.current().words().get(DictionaryRegistry.sortedIds.get(l) - 1).toLowerCase();
                    int wordLen2 = word2.length();
                    if (len2 > wordLen2) break;

                    int idx3 = 0;
                    while (idx3 < len2 && str2.charAt(idx3) == word2.charAt(idx3)) {
                        idx3++;
                    }

                    if (idx3 != len2) break;

                    int checked;
                    for (checked = 0; checked < previousCount && ClipboardWatcher.results[checked] != DictionaryRegistry.sortedIds.get(l); checked++) {}
                    if (checked == previousCount) {
                        ClipboardWatcher.results[matchCount++] = DictionaryRegistry.sortedIds.get(l);
                        if (matchCount == 2) return 2;
                    }
                }
            }

            // Entries past the sorted range, scanned linearly
            for (int j = DictionaryRegistry.sortedCount; j < customSize && matchCount < 5; j++) {
                String candidate2 = WordStore.current().words().get(j).toLowerCase();
                int candidateLen2 = candidate2.length();
                if (len2 < candidateLen2) {
                    int charIdx2;
                    for (charIdx2 = 0; charIdx2 < len2 && str2.charAt(charIdx2) == candidate2.charAt(charIdx2); charIdx2++) {}

                    if (charIdx2 == len2) {
                        int checked;
                        for (checked = 0; checked < previousCount; checked++) {
                            if (ClipboardWatcher.results[checked] == j + 1) {
                                break;
                            }
                        }
                        if (checked == previousCount) {
                            // Duplicates are checked only against phase 1 results, so an id found
                            // through several prefixes can fill more than one slot.
                            ClipboardWatcher.results[matchCount++] = j + 1;
                            if (matchCount == 2) {
                                return 2;
                            }
                        }
                    }
                }
            }
        }
        // Fewer than 2 entries matched across all prefixes; the count may be 0.
        return matchCount;
    }
}
