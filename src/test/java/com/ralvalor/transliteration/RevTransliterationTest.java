/*
 * Calls the shared RevTransliteration instance as the keyboard would. The tests cover Latin input
 * turned into candidate lists for a language number, spelling by rule for words not in the
 * dictionary, and mixed Latin and Devanagari input. They also cover empty words and unsupported
 * language numbers, dictionary checks and completions over offset codes, and correcting a misspelt
 * Devanagari word. The engine is one object that keeps its language from setLanguage, so tests
 * that depend on it set it first.
 */
package com.ralvalor.transliteration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** The engine's public calls, as the keyboard makes them, over the data that the build makes from src/main/data. */
public class RevTransliterationTest {
    private final RevTransliteration engine = RevTransliteration.getInstance();

    /**
     * Shifts each char down by base to give the offset codes that the dictionary calls take. For
     * example, with base 0x900, क (U+0915) becomes char 0x15 and म (U+092E) becomes 0x2E.
     */
    private static String codes(String word, int base) {
        StringBuilder sb = new StringBuilder();
        for (char c : word.toCharArray())
            sb.append((char) (c - base));
        return sb.toString();
    }

    @Test
    public void latinLettersBecomeCandidatesInTheLanguagesScript() {
        engine.setLanguage(0);
        List<String> hindi = Arrays.asList(engine.transliterateToArray("kamal", 0, 5));
        assertEquals("कमल", hindi.get(0));
        // lastInput is static engine state; after a dictionary word it is expected to read
        // "Language Dictionary".
        assertEquals("Language Dictionary", RevTransliteration.lastInput);
        assertTrue(hindi.toString(), Arrays.asList(engine.transliterateToArray("namaste", 0, 5)).contains("नमस्ते"));
        // the keyboard's own form of the call
        assertEquals("कमल", engine.transliterate("kamal", 0, 1)[0]);
        assertTrue(Arrays.asList(engine.transliterateToArray("kamal", 8, 5)).contains("কমল"));
        assertTrue(Arrays.asList(engine.transliterateToArray("vanakkam", 4, 5)).contains("வணக்கம்"));
    }

    @Test
    public void aWordOutsideTheDictionaryIsSpeltByTheRules() {
        List<String> found = Arrays.asList(engine.transliterateToArray("mak", 0, 5));
        assertTrue(found.toString(), found.contains("मक"));
    }

    @Test
    public void indicRunsInMixedTextMoveToTheTargetScript() {
        // The Latin part is transliterated and the Devanagari part is moved into Bengali, giving a
        // single joined candidate.
        assertArrayEquals(new String[] {"কমলকমল"}, engine.transliterateToArray("kamalकमल", 8, 5));
    }

    @Test
    public void emptyWordsAndUnknownLanguagesGiveNothing() {
        assertNull(engine.transliterateToArray("", 0, 5));
        assertNull(engine.transliterateToArray("kamal", 24, 5));
        assertNull(engine.transliterateToArray("kamal", 20, 5));
    }

    @Test
    public void dictionaryWordsAreCheckedAndCompleted() {
        engine.setLanguage(0);
        assertTrue(engine.isValidWord(codes("कमल", 0x900), "कमल", 0));
        assertFalse(engine.isValidWord(codes("कम", 0x900), "कम", 0));
        // An empty display form fails even when the codes spell a dictionary word.
        assertFalse(engine.isValidWord(codes("कमल", 0x900), "", 0));
        // Completions of the prefix come back in the engine's order; three are expected even
        // though up to 10 are allowed.
        assertEquals(Arrays.asList("कमल", "कमला", "कमरा"), Arrays.asList(engine.suggestWords(codes("कम", 0x900), 10)));
        assertEquals(Arrays.asList("কমল", "কমলা"), Arrays.asList(engine.transliterateNumerals("কম", 10, 8)));
    }

    @Test
    public void aMisspeltIndicWordIsCorrectedWithinItsLetterGroup() {
        // The first argument is the offset code of one letter and the second is the whole word.
        // The answer comes back as offset codes, with ट replaced by त.
        String best = engine.transliterate(codes("ट", 0x900), "टारा", 0);
        assertEquals(codes("तारा", 0x900), best);
        assertNull(engine.transliterate(codes("क", 0x900), "", 0));
    }
}
