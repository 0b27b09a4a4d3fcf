/*
 * Robolectric tests against a freshly initialised dictionary database. Before each test, shared
 * state is reset, DictionaryDbHelper version 4 initialises the database, language and input mode
 * are set to 0, and the clipboard helpers load the word tables. Each test then makes the
 * keyboard's calls, covering spell checks, learning, Indic completion, n-gram prediction, the user
 * dictionary screen and phonetic keys. It checks both the in-memory results and what reaches the
 * database. Checks on stored words go through TestSupport.await with a condition on the database.
 */
package app.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import app.storage.DatabaseLocation;
import app.suggest.CaseFilter;
import app.suggest.SuggestionMatcher;
import clipboard.ClipboardHelper;
import clipboard.ClipboardStore;
import clipboard.ClipboardWatcher;
import com.ralvalor.swalekh.R;
import com.ralvalor.swalekh.TestSupport;
import com.renverex.nwp.nwputility.EditUsedDictActivity;
import dictionary.DictionaryRegistry;
import dictionary.WordStore;
import dictionary.WordTable;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import phonetic.PhoneticEncoder;
import spell.dictionary.WordChecker;
import spell.dictionary.WordLookup;
import text.ngram.PredictionEngine;

/** The word, dictionary and n-gram layer, through the calls that the keyboard makes. */
@RunWith(RobolectricTestRunner.class)
public class WordLayerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void install() throws Exception {
        // Reset comes first, so the loads below fill the singletons anew instead of keeping an
        // earlier test's words.
        TestSupport.resetSingletons();
        new DictionaryDbHelper(context, 4).initialize();
        ClipboardStore.getInstance().setLanguage(0);
        ClipboardStore.getInstance().setInputMode(0);
        ClipboardHelper.load();
        ClipboardWatcher.load();
    }

    @Test
    public void aFreshInstallCopiesTheDictionary() {
        assertTrue(new File(DatabaseLocation.path).exists());
        // The count is also where user word ids begin, so the first learned English word gets id
        // 43431.
        assertEquals(43431, WordTable.getInstance().getWordCount());
        assertEquals(0, WordTable.letterIndex[0]);
        // letterIndex holds each letter's first position, so Z's slot must point at a word
        // starting with Z.
        assertTrue(WordTable.getInstance().getWords()[WordTable.letterIndex['Z' - 'A']].toUpperCase().startsWith("Z"));
    }

    @Test
    public void englishWordsAreCheckedAndNewOnesLearned() throws Exception {
        assertTrue(WordChecker.containsWord("house"));
        // The check ignores case.
        assertTrue(WordChecker.containsWord("HOUSE"));
        assertFalse(WordChecker.containsWord("hosue"));

        ArrayList offered = new ArrayList(Arrays.asList("The", "the", "zorbly"));
        // "The" and "the" collapse into one entry, leaving the known word and the unknown one that
        // is learned.
        assertEquals(Arrays.asList("the", "zorbly"), WordLookup.findWords(offered));
        // The known word is reported by its table index; the new word gets the first user id, 0 +
        // 43431.
        assertEquals(Arrays.asList(WordTable.getInstance().getWords().length > 0 ? indexOf("the") : -1, 43431),
                ClipboardHelper.selectedIndices);
        assertTrue(WordChecker.containsWord("zorbly"));

        // the learned word is stored: a new load holds it
        TestSupport.await(() -> DictionaryDatabase.getInstance().getKeysFromIndex(22, 43431).contains("zorbly"));
        // Clearing before the reload proves the word comes back from the database, not from
        // memory.
        WordStore.getInstance().getUsedWords().clear();
        WordStore.getInstance().reload();
        assertEquals(Arrays.asList("zorbly"), WordStore.getInstance().getUsedWords());
    }

    @Test
    public void anUpgradeCarriesTheUsersWordsIntoTheNewDictionary() throws Exception {
        // the dictionary of the version before, with a word of the user's, and none of this version's flags
        SQLiteDatabase old = SQLiteDatabase.openDatabase(DatabaseLocation.path, null, SQLiteDatabase.OPEN_READWRITE);
        // Key 48800 lies in the user id range, above 43431, so the row reads as a user word of the
        // old dictionary.
        old.execSQL("INSERT INTO dict_english (key, word, lastUsed, is_deleted, rank) VALUES (48800, 'zorblat', 0, 0, 0)");
        old.close();
        // Clearing the preferences and upgradeCalled makes the next initialize treat the database
        // as one to upgrade.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        TestSupport.setStatic(DictionaryDbHelper.class, "upgradeCalled", false);

        new DictionaryDbHelper(context, 4).initialize();

        assertEquals(Arrays.asList("zorblat"), DictionaryDatabase.getInstance().getKeysFromIndex(22, 43431));
    }

    private static int indexOf(String word) {
        return Arrays.asList(WordTable.getInstance().getWords()).indexOf(word);
    }

    @Test
    public void indicWordsAreCompletedCheckedAndLearned() throws Exception {
        // A nonzero input mode makes WordStore hand out the Indian language's words, whose ids are
        // index + 1, hence the - 1 below.
        ClipboardStore.getInstance().setInputMode(2);
        int found = SuggestionMatcher.findMatches("कम");
        assertTrue(found >= 1);
        assertEquals("कमल", WordStore.getInstance().getWords().get(ClipboardWatcher.results[0] - 1));
        assertTrue(SuggestionMatcher.containsWord("कमरा"));
        assertFalse(SuggestionMatcher.containsWord("कमरे"));

        // a new word waits until the next word, then is learned and stored
        assertTrue(CaseFilter.processWord("कमरे"));
        assertTrue(ClipboardWatcher.active);
        CaseFilter.reset();
        assertTrue(SuggestionMatcher.containsWord("कमरे"));
        TestSupport.await(() -> DictionaryDatabase.getInstance().getKeysFromIndex(0, 1).contains("कमरे"));
        assertFalse(CaseFilter.processWord(" "));
    }

    @Test
    public void nextWordsComeFromTheShippedAndTheLearnedNgrams() throws Exception {
        PredictionEngine engine = new PredictionEngine(context);
        // Language 22 is English in the n-gram tables.
        assertEquals("you", engine.getSuggestions("how are", 22, true).get(0));
        assertTrue(engine.getSuggestions("good luck", 22, true).isEmpty());

        engine.learn("Good luck with the exam.", 22);
        assertEquals("with", engine.getSuggestions("good luck", 22, true).get(0));
        // Flushing and building a second engine shows the learned n-gram was stored, not only kept
        // in memory.
        engine.flush();
        PredictionEngine next = new PredictionEngine(context);
        assertEquals("with", next.getSuggestions("good luck", 22, true).get(0));
        // without lower-casing, a context typed in another case finds nothing
        assertTrue(next.getSuggestions("GOOD LUCK", 22, false).isEmpty());

        next.setLanguage(0);
        assertEquals(Arrays.asList("जा", "पर"), next.getSuggestions("मैं घर", 0, true));

        // learned just before a switch to another language, and kept for when it comes back
        next.learn("नया शब्द यहाँ", 0);
        next.setLanguage(1);
        next.setLanguage(0);
        assertTrue(next.getSuggestions("नया शब्द", 0, true).contains("यहाँ"));
    }

    @Test
    public void theUserDictionaryScreenListsAndDeletesLearnedWords() throws Exception {
        ClipboardHelper.getInstance().addWord("zorbly");
        ClipboardHelper.getInstance().addWord("quenty");
        TestSupport.await(() -> DictionaryDatabase.getInstance().getKeysFromIndex(22, 43431).size() == 2);

        EditUsedDictActivity activity = Robolectric.buildActivity(EditUsedDictActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.edit_used_dict_lv);
        assertEquals(2, list.getAdapter().getCount());
        // ListView makes its rows only at layout, so without measure and layout getChildAt(0)
        // would be null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.overflow_icon).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work posted by the deletion before the list is checked.
        ShadowLooper.idleMainLooper();

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("quenty", list.getAdapter().getItem(0));
        assertEquals(Arrays.asList("quenty"), DictionaryDatabase.getInstance().getKeysFromIndex(22, 43431));
    }

    @Test
    public void namesGetAPhoneticKeyInEachVersion() {
        assertEquals("bharat", PhoneticEncoder.getInstance().encode("भरत", 0));
        // Versions after 21 drop an h that follows a consonant: "bharat" loses the h after b and
        // becomes "barat".
        assertEquals("barat", PhoneticEncoder.getInstance().encode("भरत", 22));
        assertNull(PhoneticEncoder.getInstance().encode("", 0));
    }
}
