/*
 * Looks up suggestions for context strings in one of two maps given at construction. ngramMap has
 * NextWordNode values whose matches come back sorted by descending frequency; replacementMap has
 * comma-separated String values. getSuggestions uses only ngramMap and getReplacements only
 * replacementMap, so callers pass null for the one they don't use.
 */
package text.ngram;

import text.util.NgramSuffixes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SuggestionLookup {

    Map ngramMap;
    Map replacementMap;

    public SuggestionLookup(Map inNgramMap, Map inReplacementMap) {
        ngramMap = inNgramMap;
        replacementMap = inReplacementMap;
    }

    /**
     * Keys are looked up in lowercase; for the value "a,b,c" the pieces "a" and "b" are added and
     * the last piece is left out.
     */
    private boolean addReplacements(List langEntries, String inString) {
        if (replacementMap == null) return false;
        if (replacementMap.size() == 0) return false;
        String s = (String)replacementMap.get(inString.toLowerCase());
        if (s != null) {
            String[] strs = s.split(",");
            for(int i=0;i<strs.length - 1;i++) {
                langEntries.add(strs[i]);
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean addNgramMatches(List langEntries, String query, boolean allowLowercase) {
        if (ngramMap == null) return false;
        if (ngramMap.size() == 0) return false;

        // First try exact match
        if  (ngramMap.get(query) != null) {
            for (Object o : ((NextWordNode)ngramMap.get(query)).getEntries()) {
                WordEntry next = (WordEntry) o;
                langEntries.add(new WordEntry(next.getWord(), next.getFrequency(),next.isFlag()));
            }
            // Sorts the whole list passed in, including entries added by earlier calls, by
            // descending frequency.
            Collections.sort(langEntries);
            return true;
        } else if (allowLowercase && ngramMap.get(query.toLowerCase()) != null ) {
            for (Object o : ((NextWordNode) ngramMap.get(query.toLowerCase())).getEntries()) {
                WordEntry next = (WordEntry) o;
                langEntries.add(new WordEntry(next.getWord(), next.getFrequency(),next.isFlag()));
            }
            Collections.sort(langEntries);
            return true;
        } else {
            return false;
        }
    }

    public ArrayList getReplacements(String prefix) {
        ArrayList entries = new ArrayList();
        List langEntries = new ArrayList();
        if (addReplacements(langEntries, prefix)) {
            entries.addAll(langEntries);
        }
        return NgramSuffixes.filterSuggestions(entries);
    }

    /** Collects the next-word suggestions for each context string. */
    public ArrayList getSuggestions(List langEntries, boolean allowLowercase) {
        ArrayList entries = new ArrayList();
        int matches = 0;

        // For each possibility, add suggestions.
        ArrayList exactMatches = new ArrayList();
        // exactMatches collects across all context strings and is re-sorted after each hit, so the
        // result is ordered by frequency over all of them; Collections.sort is stable, so equal
        // frequencies keep the order they were added in.
        for(Object langEntry : langEntries) {
            if (addNgramMatches(exactMatches,(String)langEntry,allowLowercase)) {
                matches++;
            }
        }

        if (matches > 0) {
            for (Object p:exactMatches) {
                // Only the words are returned; frequencies and flags are dropped once the order is
                // set.
                entries.add(((WordEntry)p).getWord());
            }
        }

        return entries;
    }

}
