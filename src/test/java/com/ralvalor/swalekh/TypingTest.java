/*
 * Exercises the running keyboard end to end through the host helper. It covers typing, picking and
 * auto-correction in English, next-word prediction and learning, transliteration and native
 * keypads for Indic scripts, swipe typing, and the language and mode switches. Preferences written
 * before KeyboardHost.start choose the mode and language the keyboard starts with, so each case
 * that changes them starts a new host. settle is called wherever an assertion reads the suggestion
 * bar, so the keyboard's queued work fills the bar first.
 */
package com.ralvalor.swalekh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import app.language.LanguageSelector;
import com.renverex.nwp.nwputility.EditUsedDictActivity;
import dictionary.WordStore;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The keyboard's typing intelligence, from its start: suggestions, predictions, Indic typing, learning, switches. */
@RunWith(RobolectricTestRunner.class)
public class TypingTest {

    @Test
    public void englishSuggestionsArePickedAutoCorrectedAndReverted() throws Exception {
        // Auto-correction is on only when this preference is stored before the keyboard starts.
        KeyboardHost.settings().putBoolean("autocorrection", true).commit();
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        host.type("hel");
        assertTrue(host.bar().suggestions.contains("help"));
        host.pick(host.bar().suggestions.indexOf("help"));
        // Picking a suggestion replaces the typed part and adds a space.
        assertEquals("help ", host.text());

        host.type("teh ");
        // With correction on, the space after teh replaces it with the.
        assertEquals("help the ", host.text());
        host.press(-5);
        // A backspace right after a correction restores the typed word and keeps the space: "help
        // the " becomes "help teh ".
        assertEquals("help teh ", host.text());
    }

    @Test
    public void nextWordsArePredictedAndLearnedSentencesOutliveTheKeyboard() throws Exception {
        // The start time is kept so the sleep below waits only until 10.5 s after it; e.g. if 3 s
        // have passed, it sleeps 7.5 s.
        long started = System.currentTimeMillis();
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        host.type("How are ");
        host.settle();
        // After a space the bar holds predictions for the next word rather than completions.
        assertTrue(host.bar().suggestions.toString(), host.bar().suggestions.contains("you"));

        host.type("zebra crossing. ");
        host.settle();
        // the engine writes what it learned at most every ten seconds
        Thread.sleep(Math.max(0, 10500 - (System.currentTimeMillis() - started)));
        // Finishing input after the wait, then settling, lets the learned pair be written before a
        // second keyboard starts.
        host.ime.onFinishInput();
        host.settle();

        // A fresh host still predicts crossing after a capitalised Zebra, so the pair learned
        // above was kept.
        KeyboardHost next = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        next.type("Zebra ");
        next.settle();
        assertTrue(next.bar().suggestions.toString(), next.bar().suggestions.contains("crossing"));
    }

    @Test
    public void transliterationOffersTheScriptAndASeparatorCommitsIt() throws Exception {
        // Mode 3 with language 0 types that script from Latin letters.
        KeyboardHost.settings().putInt("mode", 3).putInt("IndicLang", 0).commit();
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        host.type("kamal");
        host.settle();
        assertTrue(host.bar().suggestions.toString(), host.bar().suggestions.contains("कमल"));
        // A separator commits the offered script word and then itself; trimming keeps spacing
        // around the result out of the check.
        host.press('.');
        assertEquals("कमल.", host.text().trim());
    }

    @Test
    public void transliterationGivesEachScriptItsOwnLetters() throws Exception {
        String[][] cases = {{"0", "meri", "मेरी"}, {"0", "hari", "हरी"}, {"4", "thamizh", "தமிழ்"}, {"4", "naan", "நான்"},
                {"4", "enna", "என்ன"}, {"5", "telugu", "తెలుగు"}};
        for (String[] c : cases) {
            // Each case writes its own preferences and starts a new host, since they are read at
            // start.
            KeyboardHost.settings().putInt("mode", 3).putInt("IndicLang", Integer.parseInt(c[0])).commit();
            KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
            host.type(c[1]);
            host.settle();
            assertTrue(c[1] + " " + host.bar().suggestions, host.bar().suggestions.contains(c[2]));
        }
    }

    @Test
    public void theDravidianKeypadsHoldTheirOwnLetters() throws Exception {
        String[][] cases = {{"4", "தமிழ்"}, {"4", "நான்"}, {"4", "என்ன"}, {"5", "తెలుగు"}};
        for (String[] c : cases) {
            int language = Integer.parseInt(c[0]);
            // Mode 2 selects the native keypad; IndicLang and Lang are both set to the case's
            // language.
            KeyboardHost.settings().putInt("mode", 2).putInt("IndicLang", language).putInt("Lang", language).commit();
            KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
            // Each char of the word, vowel signs and virama included, is pressed through the key
            // with that label.
            for (char letter : c[1].toCharArray())
                host.press(String.valueOf(letter));
            assertEquals(c[1], host.text());
        }
    }

    @Test
    public void theNativeKeypadFollowsTheLettersTyped() throws Exception {
        KeyboardHost.settings().putInt("mode", 2).putInt("IndicLang", 0).putInt("Lang", 0).commit();
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        // Before any consonant, the keypad shows no vowel signs.
        assertFalse(host.hasKey("ि"));
        host.press("क");
        host.settle();
        // after a consonant the vowel signs and conjuncts show, and completions of the word
        assertTrue(host.hasKey("ि") && host.hasKey("क्ष"));
        assertFalse(host.bar().suggestions.isEmpty());
        host.press("क्ष");
        host.press("ि");
        // a vowel sign brings the letters back
        assertFalse(host.hasKey("ि"));
        host.press("त");
        host.press("्");
        host.press(32);
        // The word is committed as typed, final virama included, followed by the space.
        assertEquals("कक्षित् ", host.text());
        // Code -2 brings up the keys that carry the digit ५.
        host.press(-2);
        host.press("५");
        assertEquals("कक्षित् ५", host.text());
    }

    @Test
    public void predictionsFollowTheLetterCase() throws Exception {
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        host.type("thank you ");
        // After "thank you " the bar predicts very in lower case.
        assertTrue(host.bar().suggestions.toString(), host.bar().suggestions.contains("very"));
        host.press(-11);
        // One -11 press capitalises the first letter of each prediction; a second press gives all
        // capitals.
        assertTrue(host.bar().suggestions.toString(), host.bar().suggestions.contains("Very"));
        host.press(-11);
        assertTrue(host.bar().suggestions.toString(), host.bar().suggestions.contains("VERY"));
    }

    @Test
    public void englishTypesLatinDigitsFromTheDigitKeys() throws Exception {
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        host.press(-2);
        // In English, the key labelled ४ types the Latin digit 4.
        host.press("४");
        assertEquals("4", host.text());
    }

    @Test
    public void aWordTypedOnTheNativeKeypadIsLearned() throws Exception {
        KeyboardHost.settings().putInt("mode", 2).putInt("IndicLang", 0).putInt("Lang", 0).commit();
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        // झमप is typed once; then the prefix झम, typed after other words, brings it back as a
        // suggestion.
        host.type("झमप क झम");
        host.settle();
        assertTrue(host.bar().suggestions.toString(), host.bar().suggestions.contains("झमप"));
    }

    @Test
    public void aNewWordIsLearnedSuggestedAndListedForEditing() throws Exception {
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        // zorblat is learned from one sentence and predicted after my.
        host.type("my zorblat. my ");
        host.settle();
        assertTrue(host.bar().suggestions.toString(), host.bar().suggestions.contains("zorblat"));

        EditUsedDictActivity screen = Robolectric.setupActivity(EditUsedDictActivity.class);
        ListView list = screen.findViewById(R.id.edit_used_dict_lv);
        // The learned word is the only entry in the store that the list shows.
        assertEquals(List.of("zorblat"), WordStore.getInstance().getUsedWords());
        View row = list.getAdapter().getView(0, null, list);
        // The overflow menu opens a confirm dialog whose positive button removes the word; idling
        // runs the removal before the adapter count is checked.
        row.findViewById(R.id.overflow_icon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theLanguageListAndTheModePopupSwitchTheKeypad() throws Exception {
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        // A long press on the space key, code 32, opens the language dialog.
        host.longPress(32);
        Dialog languages = ShadowDialog.getLatestDialog();
        GridView grid = languages.findViewById(R.id.language_grid);
        // The position is one past what resolveIndex gives for code 5; the keys after the pick
        // include క.
        int telugu = LanguageSelector.getInstance().resolveIndex(5) + 1;
        grid.performItemClick(grid.getAdapter().getView(telugu, null, grid), telugu, telugu);
        host.settle();
        assertTrue(host.hasKey("క"));

        // the mode popup: transliterated typing on the Latin keys
        host.inputView.findViewById(R.id.hintLayout).performClick();
        // The popup opened by the hint tap is the application's latest popup window, and its
        // candidate_container3 entry is the choice tested here.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.candidate_container3).performClick();
        host.settle();
        assertTrue(host.hasKey("q") || host.hasKey("Q"));
        host.type("amma");
        host.settle();
        // With language 5 chosen, Latin amma gives అమ్మ.
        assertTrue(host.bar().suggestions.toString(), host.bar().suggestions.contains("అమ్మ"));
    }

    @Test
    public void aSwipeOverTheKeysTypesAWord() throws Exception {
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        host.type("a ");
        // A swipe commits the word with no trailing space, so the text typed after it begins with
        // a space.
        host.swipe("w", "i", "t", "h");
        assertEquals("a with", host.text());
        assertFalse(host.bar().suggestions.isEmpty());
        // of the words that score alike, the more frequent comes first
        host.type(" ");
        host.swipe("t", "h", "e");
        assertEquals("a with the", host.text());
        // a learned word that the bar offered is not offered twice
        host.type(" my zorblat. my zorblat. my ");
        host.settle();
        // zorblat was learned from the sentences typed just above, so the swipe can produce it.
        host.swipe("z", "o", "r", "b", "l", "a", "t");
        assertTrue(host.text().endsWith("my zorblat"));
        assertFalse(host.bar().suggestions.toString(), host.bar().suggestions.contains("zorblat"));
    }

    /**
     * Fails the test if the transliterated swipe takes over a minute.
     */
    @Test(timeout = 60000)
    public void aSwipeInTransliteratedModeTypesTheScript() throws Exception {
        KeyboardHost.settings().putInt("mode", 3).putInt("IndicLang", 0).commit();
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        host.type("a ");
        host.swipe("w", "i", "t", "h");
        // In mode 3 the swiped Latin word with comes out as विथ in language 0's script.
        assertTrue(host.text(), host.text().endsWith(" विथ"));
    }

    @Test
    public void backspaceBeyondTheFieldsStartLeavesItEmpty() throws Exception {
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        host.type("ab. ");
        host.press(-5);
        host.press(-5);
        host.press(-5);
        host.press(-5);
        host.press(-5);
        // Four presses remove the four characters of "ab. "; the fifth, at the field's start,
        // leaves it empty.
        assertEquals("", host.text());
    }
}
