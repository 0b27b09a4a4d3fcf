/*
 * Learns n-grams from typed text into two in-memory maps, one for ID 22 and one for the currently
 * selected language, and combines them with NgramStore for next-word suggestions. learn splits
 * text into sentences and then into n-grams of 2 to 4 words, each stored as prefix to last word.
 * flush later merges both maps into the store and empties them, at most once every ten seconds
 * unless setLanguage forces it. getSuggestions lists unflushed learned words before the store's
 * results.
 */
package text.ngram;

import text.util.NgramSuffixes;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PredictionEngine {
    /**
     * Starting at 0 lets the first flush run at once; setLanguage resets it to force a flush.
     */
    private long lastFlushMillis = 0;
    /**
     * tempMap only aliases primaryMap or secondaryMap after addNgram or flush, so clearing it
     * clears that map.
     */
    private Map primaryMap,secondaryMap,tempMap;
    private String ellipsis_pattern = "[.]{2,}";
    private String sentence_split_pattern = "[\u0964.!?\u0440\u0435\u0434:]";
    private Context context;
    NgramStore store;
    /**
     * Stays -1 until setLanguage accepts a supported ID; flush saves secondaryMap under this
     * value.
     */
    private int language = -1;

    public PredictionEngine(Context inContext) {
        context = inContext;
        primaryMap = new HashMap();
        secondaryMap = new HashMap();
        tempMap = new HashMap();
        store = NgramStore.getInstance(context);
        store.reloadDefault();
    }

    /**
     * A sentence of n words yields n-gram sizes 2 up to min(n, 4); "a b c" gives the bigrams "a b"
     * and "b c" and the trigram "a b c".
     */
    private void learnText(String text, int languageID) {
        // Runs of two or more dots are replaced by a space before splitting, so an ellipsis never
        // ends a sentence.
        String[] sentences = text.replaceAll(ellipsis_pattern," ").trim().split(sentence_split_pattern);
        int words;
        for(String sentence: sentences) {
            if (sentence.trim().isEmpty()) continue;
            // Normalizing and collapsing spaces before counting makes the word count match what
            // splitNgrams sees; normalization can also empty a sentence, hence the second check.
            sentence = NgramSuffixes.normalizeText(sentence);
            sentence = sentence.replaceAll("[ ]+"," ").trim();
            if (sentence.isEmpty()) continue;
            words = sentence.split(" ").length;
            if (words > 4) words = 4;
            for(int i=2;i<=words;i++) {
                 for(String ngram: (List<String>) splitNgrams(sentence,i)) {
                         addNgram(ngram,i,languageID);
                }
            }
        }
    }

    /**
     * Slides a window of gramSize words: "a b c d" with size 3 gives "a b c" and "b c d", and
     * fewer words than gramSize gives an empty list.
     */
    private List splitNgrams(String str, int gramSize) {
        List ngrams = new ArrayList();
        String[] words = str.split(" ");
        String ngram;
        for(int i=0;i< ( words.length- (gramSize-1) );i++) {
            ngram = "";
            for(int j=0;j<gramSize;j++) {
                if(! ngram.isEmpty() ) {
                    ngram += " "+words[i+j];
                } else {
                    ngram += words[i+j];
                }
            }
            ngrams.add(ngram);
        }
        return ngrams;
    }

    // Language 22 keeps its own map next to the currently selected language.
    private Map mapFor(int languageID) {
        // Every other ID goes to secondaryMap, which flush saves under the current language.
        if (languageID == 22) {
            return primaryMap;
        } else {
            return secondaryMap;
        }
    }

    /**
     * Splits at the last space, so "a b c" becomes prefix "a b" and next word "c", and a string
     * with no space is ignored. Each learned occurrence adds 2 to the frequency and sets flag
     * true.
     */
    private void addNgram(String ngram, int gramType, int languageID) {
        int index = ngram.lastIndexOf(" ");
        if(index == -1) return;

        String prefix = ngram.substring(0,index).trim();
        String suffix = ngram.substring(index,ngram.length()).trim();

        tempMap = mapFor(languageID);

        if (tempMap.get(prefix) == null) {
            NextWordNode node = new NextWordNode(gramType);
            node.addOrUpdate(suffix, 2, true);
            tempMap.put(prefix,node);
        } else {
            ((NextWordNode)tempMap.get(prefix)).addOrUpdate(suffix, 2, true);
        }
    }

    /**
     * Reads only n-grams learned since the last flush.
     */
    private ArrayList getLocalSuggestions(String query, int languageID, boolean allowLowercase) {
        List mainEntries = NgramSuffixes.contextWords(query);
        SuggestionLookup slu = new SuggestionLookup(mapFor(languageID), null);
        return slu.getSuggestions(mainEntries,allowLowercase);
    }

    /**
     * Merging hands the entries to the store's user map and database, and clearing them afterwards
     * keeps the next flush from adding the same counts again.
     */
    public void flush() {
        // Calls within 10000 ms of the last flush do nothing, so learned n-grams wait in memory.
        if (System.currentTimeMillis() - lastFlushMillis < 10000) return;

        if (!primaryMap.isEmpty()) {
            tempMap = primaryMap;
            store.mergeUserMap(tempMap, 22);
            tempMap.clear();
        }

        if (!secondaryMap.isEmpty()) {
            tempMap = secondaryMap;
            store.mergeUserMap(tempMap, language);
            tempMap.clear();
        }

        lastFlushMillis = System.currentTimeMillis();
    }

    /**
     * An unsupported ID returns an empty list without touching the store.
     */
    public ArrayList getSuggestions(String query, int languageID, boolean allowLowercase) {
        if (!NgramSuffixes.isSupported(languageID)) {
            return new ArrayList();
        }
        ArrayList allSuggestions = new ArrayList();
        allSuggestions.addAll(getLocalSuggestions(query, languageID, allowLowercase));
        allSuggestions.addAll(store.suggest(query, languageID, allowLowercase));

        return NgramSuffixes.filterSuggestions(allSuggestions);
    }

    public void setLanguage(int languageID) {
        if (languageID != language) {
            lastFlushMillis = 0;
            flush();
            // flush always runs here, so n-grams learned for the current language are saved
            // before this clear.
            secondaryMap.clear();

            // For an unsupported ID, language keeps its old value and the store is not switched,
            // though secondaryMap has already been flushed and cleared.
            if (!NgramSuffixes.isSupported(languageID)) return;
            language = languageID;
            store.switchLanguage(language);
        }
    }

    public void learn(String input, int languageID) {
        if (!NgramSuffixes.isSupported(languageID)) return;
        // n-grams of a language other than the current one switch to it first, so that they are
        // saved under their own language.
        if (languageID != 22) setLanguage(languageID);
        learnText(input, languageID);
    }
}
