package com.ralvalor.swalekh;

import android.animation.AnimatorSet;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.media.AudioManager;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsetsController;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ralvalor.swalekh.aosp.BaseKeyboard;
import com.ralvalor.swalekh.aosp.BaseKeyboardView;
import com.ralvalor.transliteration.RevTransliteration;
import com.ralvalor.voiceinput.RevVoiceInput;
import compat.BarsController;
import compat.ViewUtils;
import dictionary.WordStore;
import dictionary.WordTable;
import java.util.ArrayList;
import app.language.LanguageData;
import app.language.ScriptData;
import prediction.PredictionState;
import spell.dictionary.WordChecker;
import spell.dictionary.WordLookup;

/**
 * Input method service that also receives key presses from the on-screen keyboard view. Many
 * fields are static, so their state is shared by every instance and by other classes in the
 * package.
 */
public class SoftKeyboard extends InputMethodService implements BaseKeyboardView.KeyboardActionListener {

    public static AnimatorSet animatorSet;
    static char[] composingChars;
    public static ArrayList suggestionList;
    public static boolean emojiPaletteShown;
    public static PopupWindow activePopup;
    public static int inputMode;
    static ArrayList pendingWords = new ArrayList<>();

    static boolean composingEnabled = false;
    static boolean autoCorrect = false;
    static boolean capsLock = false;
    static boolean undoRedoEnabled = false;

    private AudioManager audioManager;
    private boolean isEnterKey;
    private int lastKeyCode;
    private boolean altKeyboardEnabled;
    private boolean vibrateOnKeyPress;
    private InputConnection inputConnection;
    private int keyboardState;
    private SharedPreferences prefs;
    private boolean isShiftLocked;
    private LatinKeyboardView keyboardView;
    private RevVoiceInput voiceInput;
    private LinearLayout candidateContainer2;
    TextView statusText;
    private CandidateView candidateView;
    ProgressBar progressBar;
    private RelativeLayout candidateContainer4;
    ImageView micIcon;
    private boolean commitOnlyOnEnter;
    private PopupWindow candidatePopup;
    private boolean suggestionsEnabled2;
    private boolean pendingUpdate;

    private LatinKeyboard alphaKeyboard;
    private LatinKeyboard symbolKeyboard;
    private LatinKeyboard symbolsKeyboard;
    private LatinKeyboard urlKeyboard2;

    private boolean hasSuggestions2 = false;
    private boolean suggestionsEnabled = false;
    private RevTransliteration transliterator = null;
    private int capsMode = 0;
    private boolean isComposing = false;
    private boolean hardwareKeyPressed = false;
    private StringBuilder composingText = new StringBuilder();
    private ArrayList defaultWords = new ArrayList<>();
    private int deleteComposingCharacter = 0;
    private boolean dictLoaded = false;
    private boolean symbolsPending = false;

    /**
     * Case-insensitive substring match on the package name. A missing editor info or package name
     * counts as no match.
     */
    private boolean isOldBrowserPackage(android.view.inputmethod.EditorInfo attribute) {
        if (attribute == null || attribute.packageName == null) {
            return false;
        }
        final String pkgName = attribute.packageName.toLowerCase();
        return pkgName.contains("oldbrowser")
                || pkgName.contains("legacywebview")
                || pkgName.contains("uc.browser");
    }

    public static void applyTheme(View decorView, boolean isLightTheme) {
        // From Android R on, the mask limits the change to the light navigation-bar flag, leaving
        // the other appearance flags as they are. Older versions go through the compat controller.
        // A missing controller is skipped silently.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController insetsController = decorView.getWindowInsetsController();
            if (insetsController != null) {
                insetsController.setSystemBarsAppearance(
                        isLightTheme ? WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS : 0,
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                );
            }
        } else {
            BarsController controller = ViewUtils.getBarsController(decorView);
            if (controller != null) {
                controller.setLightNavigationBars(isLightTheme);
            }
        }
    }

    static int getKeyboardState(SoftKeyboard keyboard) {
        return keyboard.keyboardState;
    }

    /**
     * Letters and digits are never punctuation. Any other character counts only in the listed
     * Unicode categories, so '_' or the euro sign count but a space does not.
     */
    private boolean isPunctuation(char codes){
        if(!Character.isLetterOrDigit(codes)){
            int chType = Character.getType(codes);
            switch(chType){
                case Character.DASH_PUNCTUATION:
                case Character.START_PUNCTUATION:
                case Character.END_PUNCTUATION:
                case Character.CONNECTOR_PUNCTUATION:
                case Character.OTHER_PUNCTUATION:
                case Character.MATH_SYMBOL:
                case Character.CURRENCY_SYMBOL:
                case Character.MODIFIER_SYMBOL:
                case Character.OTHER_SYMBOL:
                    return true;
            }
        }
        return false;
    }

    private void initCandidates() {
        candidateContainer4.setOnClickListener(this::showModePopup);
    }

    static InputConnection getInputConnection(SoftKeyboard keyboard) {
        return keyboard.inputConnection;
    }

    private boolean isSymbolKey(int c){

        switch (c){
            case '#':
            case '%':
            case '~':
            case 0xB1:
            case 0xD7:
            case 0xF7:
            case '\u2022' :
            case '\u00B0' :
            case '`':
            case '\u00B4':
            case '\u20AC':
            case '\u00A5':
            case '\u00A3':
            case '$':
            case '\u00AE':
            case '\u00A9':
            case '^':
            case '\u00A2':
            case '\\':
                return true;
            default :
                // Besides the fixed set, any character present in getPendingText() is treated as a
                // symbol.
                if(getPendingText().contains(String.valueOf(((char) c)))){
                    return true;
                }
        }
        return false;
    }

    private ArrayList buildTransliterationCandidates() {
        // Returns null when an update is pending, the composing text is empty, it holds any digit,
        // or it holds any of the characters below. Callers must handle null as "no transliteration
        // list".
        if (pendingUpdate || composingText.length() <= 0) {
            return null;
        }
        char[] unavailableCharactersAlpha = {
                '$', '%', '~',
                '\u00B1', '\u00D7', '\u00F7',
                '\u2022', '\u00B0', '`',
                '\u00B4', '\u00A9', '\u00A3', '\u20AC', '^', '\u00AE', '\u00A1', '\u00A2', '\\', '\u00BF'
        };
        int textLen = composingText.length();
        for (short i = 0; i < textLen; i++) {
            if (Character.isDigit(composingText.charAt(i))) {
                return null;
            }
        }
        for (short i = 0; i < textLen; i++) {
            for (short j = 0; j < unavailableCharactersAlpha.length; j++) {
                char c = unavailableCharactersAlpha[j];
                if (composingText.charAt(i) == c) {
                    return null;
                }
            }
        }
        // Index 0 always holds the raw composing text. All later loops start at 1, so that entry
        // is never shifted or compared.
        ArrayList results = new ArrayList();
        results.add(composingText.toString());
        int nIndx = results.size();

        for (short i = 1; i < nIndx; i++) {
            StringBuilder engStringBuilder = new StringBuilder();
            int textLenEng = ((String) results.get(i)).length();
            for (short j = 0; j < textLenEng; j++) {
                char c = ((String) results.get(i)).charAt(j);
                engStringBuilder.append((char) (c + ScriptData.getInstance().scriptOffsets[LatinKeyboardView.currentLanguage]));
            }
            results.set(i, engStringBuilder.toString());
        }
        if (suggestionsEnabled && results.size() < 8) {
            String[] suggestions = transliterator.suggestWords(composingText.toString(), 10);
            if (suggestions != null) {
                // A null entry ends the list, and entries after it are ignored.
                for (short i = 0; i < suggestions.length; i++) {
                    if (suggestions[i] == null) {
                        break;
                    }
                    boolean exists = false;
                    int sz = results.size();
                    // Checks for duplicates only among the suggestions added so far, so a
                    // suggestion equal to the raw text at index 0 is still added.
                    for (short j = 1; j < sz; j++) {
                        if (results.get(j).equals(suggestions[i])) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        results.add(suggestions[i]);
                    }
                }
            }
        }
        // Offset ASCII characters by the current language's script offset
        for (short j = 1; j < results.size(); j++) {
            // Only code units below 128 are shifted. For example, with an offset of 0x900, 'a'
            // (0x61) becomes 0x961, and characters already in the script stay as they are.
            StringBuilder offlineBuilder = new StringBuilder();
            int offSz = ((String) results.get(j)).length();
            for (short ch = 0; ch < offSz; ch++) {
                char c = ((String) results.get(j)).charAt(ch);
                if (c < 128) {
                    c = (char) (c + ScriptData.getInstance().scriptOffsets[LatinKeyboardView.currentLanguage]);
                }
                offlineBuilder.append(c);
            }
            results.set(j, offlineBuilder.toString());
        }
        return results;
    }

    static LinearLayout getCandidateContainer(SoftKeyboard keyboard) {
        return keyboard.candidateContainer2;
    }

    /**
     * i must be a valid index into candidateView.suggestions.
     */
    private boolean isPunctuationAt(int i) {
        return candidateView.suggestions.get(i).equals("-") || candidateView.suggestions.get(i).equals("@") || candidateView.suggestions.get(i).equals("'") || candidateView.suggestions.get(i).equals("!") || candidateView.suggestions.get(i).equals("?") || candidateView.suggestions.get(i).equals(",");
    }

    /**
     * Precondition: text is non-empty. On symbolKeyboard the first character is read without a
     * length check.
     */
    private String applyCase(String text) {
        LatinKeyboard current = (LatinKeyboard) keyboardView.getKeyboard();
        if (current == symbolKeyboard) {
            String first = String.valueOf(text.charAt(0)).toUpperCase();
            String rest = text.substring(1);
            return first + rest;
        } else if (current == symbolsKeyboard) {
            return text.toUpperCase();
        }
        return text;
    }

    static StringBuilder getComposingText(SoftKeyboard keyboard) {
        return keyboard.composingText;
    }

    /**
     * Sends a press and a release so the editor sees a complete keystroke. Does nothing when no
     * connection is bound.
     */
    private void sendKeyCode(int keyCode) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
    }

    private void loadSuggestionAlphabet(){
        defaultWords.clear();
        // The list stays empty unless inputMode is 3 or suggestions are on. The greeting row for
        // the current language needs at least three entries.
        if (inputMode == 3 || suggestionsEnabled) {
            defaultWords.add(LanguageData.getInstance().greetings[LatinKeyboardView.currentLanguage][0].toLowerCase());
            defaultWords.add(LanguageData.getInstance().greetings[LatinKeyboardView.currentLanguage][1].toLowerCase());
            defaultWords.add(LanguageData.getInstance().greetings[LatinKeyboardView.currentLanguage][2].toLowerCase());
        }
    }

    static SharedPreferences getPrefs(SoftKeyboard keyboard) {
        return keyboard.prefs;
    }

    private void updateCandidates(String candidates, int primaryCode, boolean hasRawSuggestions) {
        // Returns without touching the candidate strip. The ASCII check below does the same, while
        // the two disabled cases clear it through showCompletions(null).
        if ((hasSuggestions2 && inputMode != 0) || dictLoaded || emojiPaletteShown) {
            return;
        }
        ArrayList spellSuggestions = null;
        if (!suggestionsEnabled) {
            showCompletions(null);
            return;
        }
        int sz = 0;
        int cnd_length = candidates.length();
        for (int i = 0; i < cnd_length; i++) {
            if (!ScriptData.getInstance().isAsciiOrSymbol(candidates.charAt(i))) {
                return;
            }
        }
        if (!suggestionsEnabled2) {
            showCompletions(null);
            return;
        }

        // lastKeyCode must be read before it is overwritten below. Both prediction rules depend on
        // the key that came before this one.
        int prevKey = lastKeyCode;

        // A space followed by delete (-5) drops the pending word without committing it.
        if (prevKey == 32 && deleteComposingCharacter == -5 && PredictionState.wordPending) {
            PredictionState.wordPending = false;
        }

        // A space followed by any key other than delete commits the pending word. The pending
        // three-word context then becomes the current context.
        if (!hasSuggestions2 && prevKey == 32 && primaryCode != -5 && PredictionState.wordPending) {
            WordLookup.flushPending();
            PredictionState.wordPending = false;
            PredictionState.contextFirst = PredictionState.pendingFirst;
            PredictionState.contextSecond = PredictionState.pendingSecond;
            PredictionState.contextThird = PredictionState.pendingThird;
        }
        lastKeyCode = primaryCode;
        capsMode = 0;

        // Code -11 skips case detection and leaves capsMode at 0. Otherwise 2 means all caps, 1
        // means first letter capitalised and 0 means unchanged, matching applyCase.
        if (primaryCode != -11) {
            BaseKeyboard curr = keyboardView.getKeyboard();

            if (curr == symbolsKeyboard) {
                capsMode = 2;
            } else if (curr == symbolKeyboard) {
                capsMode = 1;
            } else if (curr == alphaKeyboard && composingText.length() > 0) {
                char firstLetter = composingText.charAt(0);
                if (firstLetter >= 'A' && firstLetter <= 'Z') {
                    capsMode = 1;
                } else {
                    capsMode = 0;
                }
            }
        }

        ArrayList results = new ArrayList();
        if (isSymbolKey(primaryCode) && !hasSuggestions2) {
            int cndlen = candidates.length();
            // A word wrapped in single quotes is unwrapped, so "'abc'" becomes "abc". A bare "''"
            // ends the update with nothing shown.
            if (cndlen > 1 && candidates.charAt(0) == '\'' && candidates.charAt(cndlen - 1) == '\'') {
                if (cndlen == 2) return;
                candidates = candidates.substring(1, cndlen - 1);
            }
            if (hasRawSuggestions) {
                WordLookup.processWord(candidates);
            }
            if (isShiftLocked) {
                InputConnection ic = getCurrentInputConnection();
                if (ic != null) {
                    CharSequence beforeCursor = ic.getTextBeforeCursor(1, 0);
                    if (beforeCursor != null && beforeCursor.length() == 1) {
                        setPunctuationState(beforeCursor.charAt(0));
                    }
                }
            }
            // Indices from 43431 on refer to the user dictionary, lower ones to the system dictionary
            int candidateCount = PredictionState.candidateIndices.size();
            // At most the first five prediction indices are used. A word already present, ignoring
            // case, is not added again.
            for (short i = 0; i < 5 && i < candidateCount; i++) {
                if (((Integer) PredictionState.candidateIndices.get(i)).intValue() >= 43431) {
                    int userDictIndx = ((Integer) PredictionState.candidateIndices.get(i)).intValue() - 43431;
                    String cpd = (String) WordStore.getInstance().getWords().get(userDictIndx);
                    int lenS = results.size();
                    int j = 0;
                    for (; j < lenS; j++) {
                        if (((String) results.get(j)).equalsIgnoreCase(cpd)) {
                            break;
                        }
                    }
                    if (j == lenS) results.add(cpd);
                } else {
                    String cpd = WordTable.getInstance().getWords()[((Integer) PredictionState.candidateIndices.get(i)).intValue()];
                    int lenS = results.size();
                    int j = 0;
                    for (; j < lenS; j++) {
                        if (((String) results.get(j)).equalsIgnoreCase(cpd)) {
                            break;
                        }
                    }
                    if (j == lenS) results.add(cpd);
                }
            }
        } else if (!isSymbolKey(primaryCode)) {
            // A lone apostrophe is not spell-checked and is shown as typed.
            if (!candidates.equals("'")) {
                spellSuggestions = SpellSuggester.getInstance().suggest(candidates, 5);
                if (spellSuggestions != null) sz = spellSuggestions.size();
            }

            if (sz == 0) {
                results.add(candidates);
            } else {
                // When spell suggestions exist, the typed text is kept only if WordChecker is
                // enabled or more than two characters are being composed.
                if (WordChecker.enabled || composingText.length() > 2) {
                    results.add(candidates);
                }

                // spellSuggestions is non-null here, because sz is only set above zero from it.
                if (!spellSuggestions.isEmpty()) {
                    results.addAll(spellSuggestions);
                }
            }
        }

        adjustSuggestions(primaryCode, results);
    }

    private void playKeySound(int primaryCode) {

        // Codes 0, -554 and -99 make no sound. Enter, space and delete map to AudioManager's
        // return, spacebar and delete key-press effects, and every other key to the standard one.
        if (primaryCode != 0 && primaryCode != -554 && primaryCode != -99) {

            int sound;
            switch (primaryCode) {
                case 10:
                    sound = 8;
                    break;
                case 32:
                    sound = 6;
                    break;
                case -5:
                    sound = 7;
                    break;
                default:
                    sound = 5;
                    break;
            }
            // The music stream is set to its maximum before playing, and that setting remains
            // after the call.
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
            audioManager.playSoundEffect(sound, (float) maxVolume);
        }
    }

    static RevVoiceInput getVoiceInput(SoftKeyboard keyboard) {
        return keyboard.voiceInput;
    }

}
