package com.ralvalor.swalekh;

import E.V_2;
import E.v0_2;
import S0.q_2;
import android.animation.AnimatorSet;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.InputConnection;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.ralvalor.swalekh.aosp.BaseKeyboard;
import com.ralvalor.swalekh.aosp.BaseKeyboardView;
import com.ralvalor.transliteration.RevTransliteration;
import java.util.ArrayList;
import java.util.List;
import app.language.LanguageData;
import app.language.LanguageUtils;
import app.language.ScriptData;
import app.suggest.CaseFilter;
import app.suggest.SuggestionMatcher;
import text.ngram.PredictionEngine;
import ranking.ClipboardWatcher;
import w.f_2;
import words.WordStore;
import words.WordTable;

/**
 * Input method service that is also the key-action listener of its own keyboard view. The static
 * getPopup, setPrevWord and applyInsetsTo methods let other classes in this package reach private
 * members without an instance accessor.
 */
public class SoftKeyboard extends InputMethodService implements
        BaseKeyboardView.KeyboardActionListener {
    public static AnimatorSet keyAnimator;
    static char[] sharedChars;
    public static ArrayList sharedWords;
    public static Integer[] languageKeys;
    public static boolean inputActive;
    public static boolean emojiPaletteShown;
    public static PopupWindow candidatePopup2;
    public static int inputMode;
    static boolean clipboardChecked;
    public static boolean autoSpaceOn = false;
    public static boolean suggestionsAllowed = true;
    public static boolean popupShowing = false;
    private Vibrator vibrator;
    private boolean enterKeyEnabled;
    private int lastKeyCode;
    private SharedPreferences prefs;
    private boolean trackRecentChars;
    private ProgressDialog progressDialog;
    private LatinKeyboardView keyboardView;
    View candidateHolder;
    TextView statusText;
    private CandidateView candidateView;
    ProgressBar progressBar;
    private boolean ignoreFieldState;
    private CompletionInfo[] completions;
    private boolean isComposing;
    private PopupWindow candidatePopup;
    private boolean isShiftLocked;
    private PredictionEngine suggestionEngine;
    private boolean predictionEnabled;
    private LatinKeyboard urlKeyboard;
    private boolean wordCommitted;
    private LatinKeyboard emailKeyboard;
    private int candidateIndex;
    private LatinKeyboard symbolsKeyboard;
    private LatinKeyboard alphaKeyboard;
    private LatinKeyboard symbolKeyboard;
    private LatinKeyboard numericKeyboard;
    private LatinKeyboard phoneKeyboard;
    private LatinKeyboard urlKeyboard2;
    private LatinKeyboard dateKeyboard;
    private LatinKeyboard extraKeyboard;
    private boolean hasSuggestions2 = false;
    private boolean suggestionsEnabled = false;
    private boolean hasSymbolsPending = false;
    private RevTransliteration transliterator = null;
    private int caseState = 0;
    private boolean autoSpaceDisabled = false;
    private boolean shiftPending = false;
    private int inputType = 1;
    private boolean autoCap = false;
    private boolean composing = false;
    private boolean inputFinished = false;
    private boolean allowPunctuation = false;
    private boolean capsLock2 = false;
    private boolean isCapsMode = false;
    private StringBuilder composingText = new StringBuilder();
    private ArrayList suggestions = new ArrayList<>();
    private int shiftState2 = 0;
    private boolean showClipboardItem = false;
    private String currentWord = "";
    private boolean dictionaryLoaded = false;
    private int selStart = -1;
    private int selEnd = -1;
    private int candStart = -1;
    private int candEnd = -1;
    private volatile boolean isLoading = false;

    /**
     * Rebuilds the suggestion strip after a key press. It does anything only when hasSuggestions2
     * is false or inputMode is 3, and the emoji palette is hidden. Every early return leaves the
     * strip unchanged, because showCompletions ignores a null list.
     */
    private void updateSuggestions(String word, int code, boolean finished) {
        boolean symbolKey = isSymbolKey(code);
        int start = 0;
        // This runs before any early return, so a symbol key or code -5 clears shiftPending even
        // when suggestions are off.
        if (symbolKey || code == -5) {
            shiftPending = false;
        }
        if ((!hasSuggestions2 || SoftKeyboard.inputMode == 3) && !emojiPaletteShown) {
            ArrayList cand = null;
            if (!suggestionsEnabled && SoftKeyboard.inputMode != 3) {
                showCompletions(null);
                return;
            }
            // The first two predictions are copied up front, so merging the rest of the
            // predictions starts at index 2. With fewer than two predictions that merge loop never
            // runs.
            int skip = 2;
            // In inputMode 2, a word with any character outside the current script ends here. A
            // space also refreshes the strip through clearCompletions. An empty word passes, and
            // values with no case, such as 7, skip the check.
            if (SoftKeyboard.inputMode == 2) {
                int i = 0;
                // Every character of the word has to belong to the current language's script
                switch (LatinKeyboardView.indicLanguage) {
                    case 0:
                        while (i < word.length()) {
                            if (!ScriptData.instance().isAssameseChar(word.charAt(i))) {
                                if (code == ' ') {
                                    clearCompletions();
                                }
                                return;
                            }
                            i += 1;
                        }
                        break;
                    case 1:
                        while (i < word.length()) {
                            if (!ScriptData.instance().isBanglaChar(word.charAt(i))) {
                                if (code == ' ') {
                                    clearCompletions();
                                }
                                return;
                            }
                            i += 1;
                        }
                        break;
                    case 2:
                        while (i < word.length()) {
                            if (!ScriptData.instance().isKannadaChar(word.charAt(i))) {
                                if (code == ' ') {
                                    clearCompletions();
                                }
                                return;
                            }
                            i += 1;
                        }
                        break;
                    case 3:
                        while (i < word.length()) {
                            if (!ScriptData.instance().isMarathiChar(word.charAt(i))) {
                                if (code == ' ') {
                                    clearCompletions();
                                }
                                return;
                            }
                            i += 1;
                        }
                        break;
                    case 4:
                        while (i < word.length()) {
                            if (!ScriptData.instance().isNepaliChar(word.charAt(i))) {
                                if (code == ' ') {
                                    clearCompletions();
                                }
                                return;
                            }
                            i += 1;
                        }
                        break;
                    case 5:
                        while (i < word.length()) {
                            if (!ScriptData.instance().isGujaratiChar(word.charAt(i))) {
                                if (code == ' ') {
                                    clearCompletions();
                                }
                                return;
                            }
                            i += 1;
                        }
                        break;
                    case 6:
                        while (i < word.length()) {
                            if (!ScriptData.instance().isOriyaChar(word.charAt(i))) {
                                if (code == ' ') {
                                    clearCompletions();
                                }
                                return;
                            }
                            i += 1;
                        }
                        break;
                    case 8:
                        while (i < word.length()) {
                            if (!ScriptData.instance().isGurmukhiChar(word.charAt(i))) {
                                if (code == ' ') {
                                    clearCompletions();
                                }
                                return;
                            }
                            i += 1;
                        }
                        break;
                    case 9:
                        while (i < word.length()) {
                            if (!ScriptData.instance().isKonkaniChar(word.charAt(i))) {
                                if (code == ' ') {
                                    clearCompletions();
                                }
                                return;
                            }
                            i += 1;
                        }
                        break;
                    case 10:
                        while (i < word.length()) {
                            if (!ScriptData.instance().isSanskritChar(word.charAt(i))) {
                                if (code == ' ') {
                                    clearCompletions();
                                }
                                return;
                            }
                            i += 1;
                        }
                        break;
                    case 11:
                        while (i < word.length()) {
                            if (!ScriptData.instance().isHindiChar(word.charAt(i))) {
                                if (code == ' ') {
                                    clearCompletions();
                                }
                                return;
                            }
                            i += 1;
                        }
                        break;
                    case 12:
                        while (i < word.length()) {
                            if (!ScriptData.instance().isBodoChar(word.charAt(i))) {
                                if (code == ' ') {
                                    clearCompletions();
                                }
                                return;
                            }
                            i += 1;
                        }
                        break;
                    case 13:
                        while (i < word.length()) {
                            if (!ScriptData.instance().isMaithiliChar(word.charAt(i))) {
                                if (code == ' ') {
                                    clearCompletions();
                                }
                                return;
                            }
                            i += 1;
                        }
                        break;
                    case 14:
                        while (i < word.length()) {
                            if (!ScriptData.instance().isTamilChar(word.charAt(i))) {
                                if (code == ' ') {
                                    clearCompletions();
                                }
                                return;
                            }
                            i += 1;
                        }
                        break;
                    case 15:
                        while (i < word.length()) {
                            if (!ScriptData.instance().isTeluguChar(word.charAt(i))) {
                                if (code == ' ') {
                                    clearCompletions();
                                }
                                return;
                            }
                            i += 1;
                        }
                        break;
                    case 16:
                        while (i < word.length()) {
                            if (!ScriptData.instance().isMalayalamChar(word.charAt(i))) {
                                if (code == ' ') {
                                    clearCompletions();
                                }
                                return;
                            }
                            i += 1;
                        }
                        break;
                    case 17:
                        while (i < word.length()) {
                            if (!ScriptData.instance().isUrduChar(word.charAt(i))) {
                                if (code == ' ') {
                                    clearCompletions();
                                }
                                return;
                            }
                            i += 1;
                        }
                        break;
                    case 18:
                        while (i < word.length()) {
                            if (!ScriptData.instance().isKashmiriChar(word.charAt(i))) {
                                if (code == ' ') {
                                    clearCompletions();
                                }
                                return;
                            }
                            i += 1;
                        }
                        break;
                    case 19:
                        while (i < word.length()) {
                            if (!ScriptData.instance().isSindhiChar(word.charAt(i))) {
                                if (code == ' ') {
                                    clearCompletions();
                                }
                                return;
                            }
                            i += 1;
                        }
                        break;
                    default:
                        break;
                }
            }
            if (!predictionEnabled) {
                showCompletions(null);
                return;
            }
            // The previous code must be read before lastKeyCode is overwritten below. Keys
            // rejected by the returns above never update lastKeyCode.
            int previousCode = lastKeyCode;
            if (previousCode == ' ' && code == -5 && ClipboardWatcher.active) {
                ClipboardWatcher.active = false;
            }
            // A space followed by anything other than -5 also resets CaseFilter and restores the
            // three saved ranks. A space followed by -5 only clears the active flag.
            if (!hasSuggestions2 && previousCode == ' ' && code != -5 && ClipboardWatcher.active) {
                CaseFilter.reset();
                ClipboardWatcher.active = false;
                ClipboardWatcher.firstRank = ClipboardWatcher.savedFirst;
                ClipboardWatcher.secondRank = ClipboardWatcher.savedSecond;
                ClipboardWatcher.thirdRank = ClipboardWatcher.savedThird;
            }

            lastKeyCode = code;
            // caseState follows the current keyboard: 2 for symbolKeyboard, 1 for alphaKeyboard,
            // and 0 otherwise. On symbolsKeyboard it is 1 only if the composing text starts with
            // an ASCII capital. Code -11 always leaves it at 0.
            caseState = 0;
            if (code != -11) {
                BaseKeyboard k = keyboardView.getKeyboard();
                if (k == symbolKeyboard) {
                    caseState = 2;
                } else if (k == alphaKeyboard) {
                    caseState = 1;
                } else if (k == symbolsKeyboard && composingText.length() > 0) {
                    char ch = composingText.charAt(0);
                    if (ch >= 'A' && ch <= 'Z') {
                        caseState = 1;
                    } else {
                        caseState = 0;
                    }
                }
            }
            // This list is cleared right after adjustSuggestions returns, so anything that must
            // outlive this call has to be copied there.
            ArrayList alternatives = new ArrayList<>();
            // Takes at most the first ten entries of rankList. A rank of 1 or more is a 1-based
            // index into WordStore entries, so rank 3 reads entry 2. Any other rank indexes
            // WordTable words directly. Duplicates are dropped ignoring case.
            if (isSymbolKey(code) && suggestionsEnabled && !hasSuggestions2) {
                if (finished) {
                    CaseFilter.remember(word);
                }
                if (trackRecentChars) {
                    InputConnection inputConnection = getCurrentInputConnection();
                    if (inputConnection != null) {
                        CharSequence txt = inputConnection.getTextBeforeCursor(2, 0);
                        // resetTouchState runs only when two characters precede the cursor. Near
                        // the start of a field, fewer come back and the reset is skipped.
                        if (txt != null && txt.length() == 2) {
                            resetTouchState();
                        }
                    }
                }
                int listSize = ClipboardWatcher.rankList.size();
                for (short i = 0; i < 10 && i < listSize; i = (short) (i + 1)) {
                    if (((Integer) ClipboardWatcher.rankList.get(i)).intValue() >= 1) {
                        String item = (String) WordStore.getInstance().getEntries().get(((Integer) ClipboardWatcher.rankList.get(i)).intValue() - 1);
                        int size = alternatives.size();
                        int idx = 0;
                        while (idx < size) {
                            if (((String) alternatives.get(idx)).equalsIgnoreCase(item)) {
                                break;
                            }
                            idx++;
                        }
                        if (idx == size) {
                            alternatives.add(item);
                        }
                    } else {
                        String item = WordTable.getInstance().getWords()[((Integer) ClipboardWatcher.rankList.get(i)).intValue()];
                        int size = alternatives.size();
                        int idx = 0;
                        while (idx < size) {
                            if (((String) alternatives.get(idx)).equalsIgnoreCase(item)) {
                                break;
                            }
                            idx++;
                        }
                        if (idx == size) {
                            alternatives.add(item);
                        }
                    }
                }
            } else if (!isSymbolKey(code)) {
                if (SoftKeyboard.inputMode == 3) {
                    // A lone apostrophe skips prediction. cand stays null, and the raw composing
                    // text becomes the only entry.
                    if (!word.equals("'")) {
                        cand = buildPredictionList();
                        // With hasSuggestions2 set, predictions go to the strip as they are and
                        // skip adjustSuggestions.
                        if (cand != null && hasSuggestions2) {
                            showCompletions(cand);
                            return;
                        }
                    }

                    // The merge order is the first two predictions, then matcher hits
                    // (deduplicated ignoring case), then the remaining predictions. For example,
                    // predictions [a,b,c,d] and hit x give [a,b,x,c,d].
                    if (cand != null && suggestionsEnabled) {
                        int size = cand.size();
                        int min = Math.min(size, 2);
                        for (int i = 0; i < min; i++) {
                            alternatives.add((String) cand.get(i));
                        }
                        int matchSize = SuggestionMatcher.findListMatches(cand);
                        for (int i = 0; i < matchSize; i++) {
                            int index = ClipboardWatcher.rankIndexes[i];
                            if (index >= 1) {
                                index--;
                                String item = (String) WordStore.getInstance().getEntries().get(index);
                                int lSize = alternatives.size();
                                int j;
                                for (j = 0; j < lSize && !((String) alternatives.get(j)).equalsIgnoreCase(item); j++) {
                                }
                                if (j == lSize) {
                                    alternatives.add(item);
                                }
                            } else {
                                String item = WordTable.getInstance().getWords()[ClipboardWatcher.rankIndexes[i]];
                                int lSize = alternatives.size();
                                int j;
                                for (j = 0; j < lSize && !((String) alternatives.get(j)).equalsIgnoreCase(item); j++) {
                                }
                                if (j == lSize) {
                                    alternatives.add(item);
                                }
                            }
                        }
                        // The size is taken once, so each remaining prediction is compared only
                        // with entries present before this loop, from index min on, and matched
                        // exactly.
                        int as = alternatives.size();
                        for (; skip < size; skip++) {
                            String item = (String) cand.get(skip);
                            int j;
                            for (j = min; j < as && !((String) alternatives.get(j)).equals(item); j++)
                                ;
                            if (j == as)
                                alternatives.add(item);
                        }
                    } else if (cand != null) {
                        int size = cand.size();
                        for (; start < size; start++) {
                            alternatives.add((String) cand.get(start));
                        }
                    } else {
                        alternatives.add(composingText.toString());
                    }
                } else {
                    // Outside inputMode 3, matcher hits come first. Only when there are fewer than
                    // five hits is the list filled from buildSuggestionList, stopping once it
                    // holds five entries. If that list is null, the raw composing text is added
                    // instead.
                    if (word.equals("'")) {
                        alternatives.add(word);
                    } else {
                        int matchCount = SuggestionMatcher.findMatches(composingText.toString());
                        for (int i = 0; i < matchCount; i++) {
                            String sugg;
                            int index = ClipboardWatcher.rankIndexes[i];
                            if (index >= 1) {
                                index--;
                                sugg = (String) WordStore.getInstance().getEntries().get(index);
                            } else {
                                sugg = WordTable.getInstance().getWords()[ClipboardWatcher.rankIndexes[i]];
                            }
                            int lSize = alternatives.size();
                            int idx = 0;
                            while (idx < lSize && !((String) alternatives.get(idx)).equalsIgnoreCase(sugg)) {
                                idx++;
                            }
                            if (idx == lSize) {
                                alternatives.add(sugg);
                            }
                        }
                        if (matchCount < 5) {
                            ArrayList extra = buildSuggestionList();
                            if (extra == null) {
                                alternatives.add(composingText.toString());
                            } else {
                                // lSize is fixed before the fill, so extra entries are checked
                                // only against the matcher hits, not against each other.
                                int lSize = alternatives.size();
                                int suggSize = extra.size();
                                int idx = 0;
                                while (idx < suggSize) {
                                    int j;
                                    for (j = 0; j < lSize && !((String) alternatives.get(j)).equalsIgnoreCase((String) extra.get(idx)); j++)
                                        ;
                                    if (j == lSize) {
                                        alternatives.add((String) extra.get(idx));
                                        if (alternatives.size() == 5)
                                            break;
                                    }
                                    idx++;
                                }
                            }
                        }
                    }
                }
            }

            adjustSuggestions(code, alternatives);
            alternatives.clear();
            return;
        }
    }

    /**
     * Rewrites suggestions in place to follow the current keyboard's case. It is skipped with no
     * view or in inputMode 2. The copy is taken before clearing so the loops still read the old
     * entries.
     */
    private void applyCapitalization() {
        int size;
        if (keyboardView == null || inputMode == 2) {
            return;
        }
        // URL and email keyboards uppercase only in caps mode; otherwise the entries stay as they
        // are.
        if (keyboardView.getKeyboard() == urlKeyboard) {
            if (isCapsMode) {
                ArrayList<String> suggCaps = new ArrayList<String>(suggestions);
                int sSize = suggestions.size();
                suggestions.clear();
                for (short i = 0; i < sSize; i = (short) (i + 1)) {
                    suggestions.add((suggCaps.get(i)).toUpperCase());
                }
            }
        } else {
            if (keyboardView.getKeyboard() == emailKeyboard) {
                if (isCapsMode) {
                    ArrayList<String> suggCaps = new ArrayList<String>(suggestions);
                    int sSize = suggestions.size();
                    suggestions.clear();
                    for (short i = 0; i < sSize; i = (short) (i + 1)) {
                        suggestions.add((suggCaps.get(i)).toUpperCase());
                    }
                }
            } else {
                ArrayList<String> suggCaps = new ArrayList<String>(suggestions);
                size = suggCaps.size();
                // Title case, so "hELLO" becomes "Hello". Entries must be non-empty here because
                // charAt(0) is read.
                if (keyboardView.getKeyboard() == alphaKeyboard) {
                    suggestions.clear();
                    for (short i = 0; i < size; i = (short) (i + 1)) {
                        String item = suggCaps.get(i);
                        suggestions.add(String.valueOf(item.charAt(0)).toUpperCase() + item.substring(1).toLowerCase());
                    }
                } else if (keyboardView.getKeyboard() == symbolKeyboard) {
                    // symbolKeyboard forces shiftState2 to 2 as well as uppercasing, so later
                    // passes on other keyboards uppercase too.
                    shiftState2 = 2;
                    suggestions.clear();
                    for (short i = 0; i < size; i = (short) (i + 1)) {
                        String item = suggCaps.get(i);
                        suggestions.add(item.toUpperCase());
                    }
                } else {
                    // symbolsKeyboard leaves entries untouched. Other keyboards use shiftState2: 1
                    // gives title case, 0 keeps the entry, and any other value gives uppercase.
                    if (keyboardView.getKeyboard() != symbolsKeyboard) {
                        suggestions.clear();
                        for (short i = 0; i < size; i = (short) (i + 1)) {
                            String item = suggCaps.get(i);
                            if (shiftState2 == 1) {
                                suggestions.add(String.valueOf(item.charAt(0)).toUpperCase() + item.substring(1).toLowerCase());
                            } else if (shiftState2 == 0) {
                                suggestions.add(item);
                            } else {
                                suggestions.add(item.toUpperCase());
                            }
                        }
                    }
                }
            }
        }
    }

    static PopupWindow getPopup(SoftKeyboard keyboard) {
        return keyboard.candidatePopup;
    }

    /**
     * Only once key_legal_checked is true is the input view rebuilt and input restarted on it.
     * Otherwise an alert shows the agree message for currentLanguage.
     */
    private void handleLegalCheck(View view) {
        if (prefs.getBoolean("key_legal_checked", false)) {
            setInputView(onCreateInputView());
            onStartInput(getCurrentInputEditorInfo(), false);
            onStartInputView(getCurrentInputEditorInfo(), false);
            showKeyboardView();
            if (LatinKeyboardView.currentLanguage != 22) {
                // For every language but 22, a dialog is shown that neither a touch outside nor
                // back can cancel, so code has to dismiss it.
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Changing Keypad...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                showLoadingDialog();
            }

            updateCandidates();
            showCompletions(suggestions);
            return;
        }
        LanguageUtils.showAlert(getApplicationContext(), keyboardView, "Swalekh", LanguageData.instance().agreeMessages[LatinKeyboardView.currentLanguage]);
    }

    /**
     * Does nothing with a null list, no candidate view, or the emoji palette shown. The clipboard
     * item is inserted into the caller's list itself, so that list must be mutable.
     */
    private void showCompletions(List list) {
        if (!emojiPaletteShown && candidateView != null && list != null) {
            if (showClipboardItem) {
                if (!list.contains(CandidateView.clipboardItem)) {
                    // [a,b,c] becomes [a,b,clip,c], and [a,b] becomes [clip,a,b]. An item already
                    // present is not added again.
                    if (list.size() > 2) {
                        list.add(2, CandidateView.clipboardItem);
                    } else {
                        list.add(0, CandidateView.clipboardItem);
                    }
                }
            }
            candidateView.setSuggestions(list);

        }
    }

    static void setPrevWord(SoftKeyboard keyboard, String word) {
        keyboard.currentWord = word;
    }

    /**
     * Created once; the language is set only at creation. resetEngines keeps it in step
     * afterwards.
     */
    private void initTransliteration() {
        if (transliterator == null) {
            transliterator = RevTransliteration.getInstance();
            transliterator.setLanguage((LatinKeyboardView.indicLanguage));
        }
    }

    /**
     * Capitalization is skipped while composing, so the strip then shows suggestions in their
     * stored case.
     */
    private void clearCompletions() {
        updateCandidates();
        if (!isComposing) {
            applyCapitalization();
        }
        showCompletions(suggestions);
    }

    static void applyInsetsTo(SoftKeyboard keyboard, View view) {
        keyboard.applyBottomInset(view);
    }

    /**
     * Created once, like the transliterator, with its language set only here. Later language
     * changes go through resetEngines.
     */
    private void initEngine() {
        if (suggestionEngine == null) {
            suggestionEngine = new PredictionEngine(this);
            suggestionEngine.setLanguage(LatinKeyboardView.indicLanguage);
        }
    }

    /**
     * Relabels keys of the keyboard currently shown, looking only at each key's first code. Code
     * -2 gets the greeting for indicLanguage.
     */
    private void updateKeyLabels() {
        List keys = (this.keyboardView).getKeyboard().getKeys();
        int size = keys.size();
        for (short i = 0; i < size; i = (short) (i + 1)) {
            BaseKeyboard.Key key = (BaseKeyboard.Key) keys.get(i);
            int keyCode = key.codes[0];
            if (keyCode == -2) {
                key.label = LanguageData.instance().greetings[LatinKeyboardView.indicLanguage];
            } else if (keyCode >= 2406 && keyCode <= 2415) {
                // Devanagari digit keys get the current script's digit
                key.label = ScriptData.instance().getDigitChar(key.codes[0]);
            }
        }

    }

    /**
     * Only the bottom padding is replaced; left, top and right keep their current values. The
     * insets are returned as received.
     */
    private void applyBottomInset(View view) {
        V_2.x0(view, (v, insets) -> {
            f_2 nav = insets.f(v0_2.n_2.d());
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), nav.d);
            return insets;
        });
        V_2.i0(view);
    }

    private q_2 resetAndGet() {
        reloadDictionaries();
        return q_2.a;
    }

    /**
     * Zero means no vibration. Any other value gives the same 30 ms pulse. From API 26 this uses
     * VibrationEffect at default amplitude, and below that the long overload.
     */
    private void vibrateKey(int duration) {
        if (duration == 0) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            VibrationEffect effect = VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE);
            vibrator.vibrate(effect);
        } else {
            vibrator.vibrate(30);
        }

    }

    /**
     * Returns null once the word is committed or nothing is composed. It returns the raw text when
     * clipboardChecked, ignoreFieldState or isComposing is set. Otherwise it tries a dictionary
     * match, then matches with first-letter variants, then transliteration. If all of these fail
     * it returns the composing text unchanged.
     */
    private String getTypedWord() {
        String typedWord;
        if (wordCommitted || composingText.length() <= 0) {
            return null;
        }
        if (clipboardChecked || ignoreFieldState || isComposing) {
            return composingText.toString();
        }

        String word = composingText.toString();
        StringBuilder sb2 = new StringBuilder();
        // Nuktas are stripped before lookup for every language except 4, which keeps them.
        if (LatinKeyboardView.currentLanguage != 4) {
            int size = composingText.length();
            for (int i = 0; i < size; i++) {
                char ch = composingText.charAt(i);
                if (ch != ScriptData.instance().nuktas[LatinKeyboardView.currentLanguage]) {
                    sb2.append(ch);
                }
            }
        } else {
            sb2.append(composingText);
        }
        String prefix = "";
        // The first character is shifted down by the script base. For example, base B and first
        // char B+5 give a prefix of char 5. The transliterated result is shifted back up by the
        // same base below.
        prefix += ((char) (composingText.charAt(0) - ScriptData.instance().scriptBases[LatinKeyboardView.currentLanguage]));
        String suggestion = findClosestWord(sb2.toString());

        if (suggestion != null) {
            return suggestion;
        }

        // Each variant replaces only position 0. Variants equal to the original first character or
        // '\0' are skipped, and nuktas are still removed from the rest.
        char[] variants = LanguageData.instance().findCharGroup(composingText.charAt(0));
        if (variants != null) {
            for (char variant : variants) {
                if (variant != composingText.charAt(0) && variant != '\0') {
                    sb2.setLength(0);
                    int length = composingText.length();
                    for (int i = 0; i < length; i++) {
                        char libCh = composingText.charAt(i);
                        if (i == 0) {
                            sb2.append(variant);
                        } else if (libCh != ScriptData.instance().nuktas[LatinKeyboardView.currentLanguage]) {
                            sb2.append(libCh);
                        }

                    }
                    String suggestionHope = findClosestWord(sb2.toString());
                    if (suggestionHope != null) {
                        return suggestionHope;
                    }

                }
            }
        }

        // Transliteration gets the original text with nuktas kept, not the stripped lookup form.
        sb2.setLength(0);
        sb2 = sb2.append(word);

        // transliterator must already exist here; initTransliteration has to run before this path
        // is reached.
        typedWord = transliterator.transliterate(prefix, sb2.toString(), LatinKeyboardView.indicLanguage);
        if (typedWord != null) {
            StringBuilder converted = new StringBuilder();
            int g = typedWord.length();
            for (int i = 0; i < g; i++) {
                converted.append((char) (typedWord.charAt(i) + ScriptData.instance().scriptBases[LatinKeyboardView.currentLanguage]));
            }
            word = converted.toString();
        }
        return word;
    }

    /**
     * Acts only in inputMode 2. Both engines are used without null checks, so initTransliteration
     * and initEngine must have run first.
     */
    private void resetEngines() {
        if (inputMode == 2) {
            transliterator.setLanguage((LatinKeyboardView.indicLanguage));
            suggestionEngine.setLanguage(LatinKeyboardView.indicLanguage);
            initKeysAndPrimary();
        }
    }
}
