package com.ralvalor.swalekh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import org.junit.BeforeClass;
import org.junit.Test;

/** English completion and correction over the englishDic trie that the build makes from src/main/data/english.txt. */
public class SpellSuggesterTest {
    private static SpellSuggester suggester;

    @BeforeClass
    public static void load() throws Exception {
        suggester = SpellSuggester.getInstance();
        suggester.init();
    }

    @Test
    public void misspeltWordIsCorrected() {
        ArrayList found = suggester.suggest("teh", 5);
        assertTrue(String.valueOf(found), found.contains("the"));
    }

    @Test
    public void prefixGivesItsCompletions() {
        ArrayList found = suggester.suggest("Elephan", 5);
        assertTrue(String.valueOf(found), found.contains("elephant"));
        // a word that goes on past the end of another: through the letter where that one ends
        assertTrue(String.valueOf(found), found.contains("elephants"));
        for (Object word : found)
            assertTrue(word.toString(), word.toString().startsWith("elephan"));
        assertTrue(found.size() <= 5);
    }

    @Test
    public void wordsThatCannotBeSpeltInLettersGiveNothing() {
        assertNull(suggester.suggest("don't", 5));
        assertNull(suggester.suggest("", 5));
    }
}
