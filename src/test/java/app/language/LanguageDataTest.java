/*
 * Checks the shared LanguageData tables for the 23 language indices 0 through 22, its one-edit
 * word matcher, its letter groups and symbol test, and ScriptData's script checks. Those script
 * checks read the static LatinKeyboardView.indicLanguage, so the last test sets that field and
 * puts it back to 0 at its end, because a static field set here would still hold its value in
 * later tests.
 */
package app.language;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvalor.swalekh.LatinKeyboardView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The per-language tables and the script rules that the keyboard and the screens read. */
@RunWith(RobolectricTestRunner.class)
public class LanguageDataTest {
    private final LanguageData data = LanguageData.getInstance();

    @Test
    public void everyLanguageHasItsTablesAndKeypads() {
        // Each table is indexed by language, so a table with fewer than 23 rows fails here with an
        // index exception rather than an assertion message.
        for (int lang = 0; lang <= 22; lang++) {
            assertEquals(3, data.greetings[lang].length);
            // A label must hold a bracketed part: splitting "X (Y)" on either bracket gives "X "
            // and "Y", and index 1 is the bracketed name; a label with no bracket throws instead.
            assertNotNull(data.languageLabels[lang].split("[()]")[1]);
            assertEquals(9, data.settingsLabels[lang].length);
            assertTrue(data.eulaMessages[lang].contains(data.eulaShortNames[lang]));
            assertTrue(data.eulaMessages[lang].contains(data.privacyPolicyNames[lang]));
            // The expected keypad count for each language: language 22 has none, 21 has one, 20
            // has two, and every other language has six.
            int layouts = lang == 22 ? 0 : lang == 21 ? 1 : lang == 20 ? 2 : 6;
            assertEquals(layouts, data.resIds[lang].length);
            for (int id : data.resIds[lang])
                assertNotNull(RuntimeEnvironment.getApplication().getResources().getXml(id));
        }
        assertEquals("हिंदी", data.languageLabels[0].split("[()]")[1]);
        // Languages 0 and 10 use the very same keypad ids.
        assertArrayEquals(data.resIds[0], data.resIds[10]);
    }

    @Test
    public void oneEditApartIsToldFromExactAndFarther() {
        // The result is 0 for equal words, 1 for one changed, added or dropped letter, and 2
        // otherwise. For example, "कलम" has two letters swapped relative to "कमल", and "क" is two
        // letters short of it, so both give 2.
        assertEquals(0, data.matchWithOneEdit("कमल", "कमल"));
        assertEquals(1, data.matchWithOneEdit("कमल", "कमन"));
        assertEquals(1, data.matchWithOneEdit("कमल", "कमलो"));
        assertEquals(1, data.matchWithOneEdit("कमला", "कमल"));
        assertEquals(2, data.matchWithOneEdit("कमल", "कलम"));
        assertEquals(2, data.matchWithOneEdit("कमल", "क"));
    }

    @Test
    public void lettersOfOneGroupStandForEachOtherInEveryScript() {
        // The group comes back in its own order, whatever member is asked for; letters that belong
        // to no group, and Latin letters, give null.
        assertArrayEquals(new char[] {'ट', 'त'}, data.findCharGroup('त'));
        assertArrayEquals(new char[] {'ট', 'ত'}, data.findCharGroup('ত'));
        assertNull(data.findCharGroup('क'));
        assertNull(data.findCharGroup('t'));
        assertTrue(data.isSymbolChar('?'));
        assertFalse(data.isSymbolChar('क'));
        // A vowel sign is not a symbol.
        assertFalse(data.isSymbolChar('\u093e'));
    }

    @Test
    public void scriptRulesFollowTheChosenLanguage() {
        ScriptData script = ScriptData.instance();
        // isScriptChar depends on the language chosen: with 0 it takes Devanagari and rejects
        // Bengali, and with 8 it takes Bengali.
        LatinKeyboardView.indicLanguage = 0;
        assertTrue(script.isScriptChar('क'));
        assertFalse(script.isScriptChar('ক'));
        LatinKeyboardView.indicLanguage = 8;
        assertTrue(script.isScriptChar('ক'));
        // These per-script checks ignore the chosen language.
        assertTrue(script.isHindiChar('क') && script.isBanglaChar('ক') && !script.isGurmukhiChar('क'));
        assertEquals("क्ष", script.secondConjuncts[0]);
        assertEquals(script.scriptBases[3], script.scriptOffsets[3]);
        assertEquals('\u0964', script.specialChars[0]);
        // Puts the static language back so later tests start from 0.
        LatinKeyboardView.indicLanguage = 0;
    }
}
