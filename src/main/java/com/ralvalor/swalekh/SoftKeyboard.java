package com.ralvalor.swalekh;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MetaKeyKeyListener;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.dictionary.DictionaryDatabase;
import app.dictionary.DictionaryDbHelper;
import app.language.Constants;
import app.language.LanguageData;
import app.language.LanguageSelector;
import app.language.LanguageUtils;
import app.language.ScriptData;
import app.suggest.CaseFilter;
import app.suggest.SuggestionMatcher;
import async.ResultSink;
import clipboard.ClipboardHelper;
import clipboard.ClipboardStore;
import clipboard.ClipboardWatcher;
import com.ralvalor.swalekh.aosp.BaseKeyboard;
import com.ralvalor.swalekh.aosp.BaseKeyboardView;
import com.ralvalor.transliteration.RevTransliteration;
import com.ralvalor.voiceinput.RevVoiceInput;
import com.ralvalor.voiceinput.VoiceInputListener;
import com.ralvalor.voiceinput.business.VoiceInputErrorResponseData;
import com.ralvalor.voiceinput.business.VoiceInputResultData;
import com.renverex.emojis.EmojiPalettesView;
import com.renverex.settings.SettingsPreferences;
import com.renverex.settings.SettingsView;
import dictionary.DictionaryRegistry;
import dictionary.WordStore;
import dictionary.WordTable;
import keys.KeyIndexMap;
import logging.Logger;
import spell.dictionary.WordChecker;
import spell.dictionary.WordLookup;
import state.KeyboardState;
import suggest.InputStats;
import suggest.SuggestionEngine;
import suggest.WordScorer;
import text.ngram.PredictionEngine;
import theme.ThemeDefaults;
import util.Lists;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Input method service that is also the action listener for its own keyboard view, so key presses
 * arrive here directly.
 * <p>
 * Input method service that turns key presses into editor text. When inputMode is 2, each script
 * gets its own rules in processCharacter; any other mode commits keys directly.
 * <p>
 * Input method service that also serves as the key-action listener for the keyboard view. Its
 * typing flags are static, so every instance of the service reads and writes the same values.
 * <p>
 * Input method service that also receives key presses from the on-screen keyboard view. Many
 * fields are static, so their state is shared by every instance and by other classes in the
 * package.
 * <p>
 * Input method service that is also the key-action listener of its own keyboard view. The static
 * getPopup, setPrevWord and applyInsetsTo methods let other classes in this package reach private
 * members without an instance accessor.
 * <p>
 * Input method service that drives the keyboard view, voice input and the
 * candidate and mode popups.
 * <p>
 * Input method that turns key codes from the keyboard view into text. It keeps the current word in
 * composingText, switches among the LatinKeyboard layouts and feeds the candidate bar. Static
 * fields are shared by every instance in the process.
 * <p>
 * This is the input method service, and it also receives key actions from the keyboard view. Its
 * static fields are shared with other classes in the app.
 */
public class SoftKeyboard extends InputMethodService implements BaseKeyboardView.KeyboardActionListener {
    public static AnimatorSet slideAnimator;
    public static AnimatorSet fadeInAnimator;
    public static AnimatorSet fadeOutAnimator;
    public static AnimatorSet candidateViewAnimator;
    static char[] composingChars;
    static char[] consonantChars;
    static char[] alphabetChars;
    public static ArrayList suggestionList;
    public static Integer[] codeArray;
    public static boolean animateKeyboard;
    public static boolean keyboardActive;
    public static PopupWindow candidatePopup2;
    public static int inputMode;
    public static int themeIndex;
    /** Set by the settings panel when its theme changed, and when its labels and toggles are to be drawn again. */
    public static boolean themeChanged, refreshSettings, refreshToggleGrid;
    /** The settings panel shares from inside the keyboard: its share text goes into the editor (key 421). */
    public static boolean shareViaKeyboard = true;
    /**
     * Only ever set to true by updateKeyboardForChar. No branch there clears it, so once a
     * consonant-range code is seen it stays true until other code resets it.
     */
    static boolean composingEnabled = false;
    static boolean consonantTyped;
    static boolean autoCorrect = false;
    static boolean autoCorrectEnabled = true;
    static ArrayList<Double[]> pendingWords = new ArrayList<>();
    public static boolean autoSpaceOn = false;
    public static boolean capsOn = false;
    static boolean capsLock = false;
    public static boolean inputViewStarted = false;
    static boolean numLockEnabled = false;
    static boolean composingEnabled2 = false;
    static boolean isPasswordField = false;
    static boolean clipboardChecked = false;
    static boolean undoRedoEnabled = false;
    public static boolean emojiPaletteShown = false;
    public static boolean candidateEnabled = true;
    public static boolean candidateHasFocus = false;
    private LatinKeyboard currentKeyboard;
    private AudioManager audioManager;
    private Vibrator vibrator;
    private boolean autoSpaceEnabled;
    private boolean isTyping;
    private String lastSavedText;
    private EmojiPalettesView emojiPalette;
    private LinearLayout emojiPaletteContainer;
    private boolean hasSuggestions;
    private LinearLayout candidatesView;
    private boolean isShiftLocked;
    private boolean isFieldCapsOff;
    private int shiftState;
    private boolean ignoreLongPress;
    private boolean isPressingShift;
    private InputConnection inputConnection;
    private int capsMode;
    private SharedPreferences preferences;
    private boolean isShiftMode;
    private LinearLayout topSection;
    private String currentWord2;
    private String lastSuggestion;
    private ProgressDialog progressDialog;
    private boolean isHandwritingMode;
    private LatinKeyboardView keyboardView;
    private RevVoiceInput voiceInput;
    private LinearLayout candidateContainer;
    View candidateHolder;
    private LinearLayout candidateContainer2;
    TextView statusText;
    private CandidateView candidateView;
    private TextView hintText;
    ProgressBar progressBar;
    TextView statusText2;
    private TextView hintText2;
    TextView titleText;
    private boolean isHandwriting;
    private CompletionInfo[] completions;
    ImageView micIcon;
    private boolean isCapsEnabled;
    private PopupWindow heightWindow;
    private boolean isCandidateOpen;
    private PredictionEngine suggestionEngine;
    private int toggleMode;
    private boolean suggestionsEnabled2;
    private LatinKeyboard alphaKeyboard;
    private boolean heightChanged;
    private boolean autoSpaceDisabled;
    private LatinKeyboard symbolsKeyboard;
    private int inputType = 1;
    GradientDrawable keyBackground;
    private LatinKeyboard numericKeyboard;
    private long lastComposeTime;
    private LatinKeyboard phoneKeyboard;
    private LatinKeyboard altKeyboard;
    private LatinKeyboard symbolKeyboard;
    private String lastTransliterated;
    private LatinKeyboard urlKeyboard;
    private LatinKeyboard urlKeyboard2;
    private LatinKeyboard emailKeyboard;
    private LatinKeyboard dateKeyboard;
    private LatinKeyboard dateKeyboard2;
    private LatinKeyboard calcKeyboard;
    private LatinKeyboard symbolKeyboard2;
    private LatinKeyboard altKeyboard2;
    private LatinKeyboard currentAltKeyboard;
    private boolean isComposing = false;
    private boolean suggestionsEnabled = false;
    private boolean dictLoaded = false;
    private RevTransliteration transliterator = null;
    private int currentMode = 1;
    private boolean isDelayed = false;
    private boolean isKeyPressed = false;
    private boolean altKeyboardEnabled = false;
    private boolean shiftLockState = false;
    private int composeMode = 1;
    private boolean ignoreFieldState = false;
    private boolean enterKeyEnabled = false;
    private ArrayList suggestions = new ArrayList();
    private boolean shiftHeld = false;
    private boolean isShiftPressed = false;
    private boolean inputFinished = false;
    private boolean allowPunctuation = false;
    private boolean cursorInCandidate = false;
    private boolean isShiftLatched = false;
    private boolean capsLock2 = false;
    private boolean isCapsMode = false;
    private StringBuilder composingText = new StringBuilder();
    private StringBuilder committedText = new StringBuilder();
    private ArrayList candidateWords = new ArrayList<>();
    private int candidateStartPos = 0;
    private int currentCharIndex = 0;
    private boolean candidatesShown = false;
    private boolean isShift = false;
    private boolean isMetaShiftActive = false;
    private boolean commitBeforeEnter = false;
    private boolean editorInfoAdded = false;
    private boolean autoCorrectFlag = false;
    private int lastSelectedIndex = 0;
    private int candidatePageIndex = 1;
    private String lastCommittedText = "";
    private boolean clipboardHasText = false;
	private String currentWord = "";
    private boolean isSoundAndVibrationEnabled = false;
    private boolean hasLanguageChanged = false;
    private boolean isSaveUndoState = false;
    private int selStart = -1;
    private int selEnd = -1;
    private int candStart = -1;
    private int candEnd = -1;
    public boolean isKeyboardVisible = true;
    private boolean candidatesVisible = false;
    private boolean isEmojiEnabled = false;
    private final Handler handler = new Handler();
    private volatile boolean isLoading = false;
    private final ClipboardManager.OnPrimaryClipChangedListener clipListener;
    private int shiftState2 = 0;
    private boolean vibrateOn = false;
	private LatinKeyboard dateMode;
    private LatinKeyboard candidateListener;
    private PopupWindow candidatePopup;
    private TextView headerTextView;
    private SharedPreferences prefs;
    public static boolean animated = false;
    /** The last location fix that LocationFinderActivity got. */
    public static android.location.Location currentLocation;
	static boolean hardKeyboard = false;
	private LatinKeyboard extraShiftedKeyboard;
	private boolean commitOnlyOnEnter;
	private boolean isEnterKey;
	private String currentLanguage;
	private LatinKeyboard auxKeyboard;
	private LatinKeyboard auxShiftedKeyboard;
	private LatinKeyboard extraKeyboard;
	private boolean hasSuggestions2 = false;
	private boolean autoCap = false;
	private final ArrayList pendingKeys = new ArrayList<>();
	private boolean hardwareKeyPressed = false;
	private boolean clipboardCheckPending = false;
	private boolean autoCorrect2 = false;
	private boolean hasSymbolsPending = false;
	private int lastPrimaryCode = 0;
	static boolean hasSpecialKey = false;
	private boolean autoCapsEnabled = false;
	private RelativeLayout candidateContainer4;
	private boolean inited = false;
	private boolean spaceToggle = false;
    static char[] charTable;
    public static AnimatorSet animatorSet;
    public static PopupWindow activePopup;
    private int lastKeyCode;
    private boolean vibrateOnKeyPress;
    private int keyboardState;
    private boolean pendingUpdate;
    private ArrayList defaultWords = new ArrayList<>();
    private int deleteComposingCharacter = 0;
    private boolean symbolsPending = false;
    public static AnimatorSet keyAnimator;
    static char[] sharedChars;
    public static ArrayList sharedWords;
    public static Integer[] languageKeys;
    public static boolean inputActive;
    public static boolean suggestionsAllowed = true;
    public static boolean popupShowing = false;
    private boolean wordCommitted;
    private int candidateIndex;
    private int caseState = 0;
    private boolean shiftPending = false;
    private boolean composing = false;
    private boolean dictionaryLoaded = false;
    /**
     * Compared against inputMode; context analysis runs only in this mode.
     */
    private static final int TEXT_MODE = 2;
    private boolean autoCommitEnabled;
    private boolean fieldRestarted;
    private String pendingText;
    private boolean voiceReady;
    private long metaState;
    private boolean previewShown = false;
    TextView toggleCandidatesView;
    TextView gifText;
    TextView suggestionLabel;
    private LinearLayout candidateContainer3;
    private int hueColor;
    private boolean inSpecialField = false;
    private int pendingDeleteCount = 0;
    private boolean isAutoPunctuate = false;
    private boolean configChanged = false;
    private boolean isVoiceListening;
    private LinearLayout emojiContainer;
    private int pendingCount = 0;
    private int inputEnd;
    private int candidateAnchorX;
    private boolean enterIsAction;
    // ----------------------------------------------------------------
    //  Constants
    // ----------------------------------------------------------------
    public static final int MODE_ALPHA_HUE = 0;
    /**
     * Mode values are compared with inputMode, which is read from the "mode" preference.
     */
    public static final int MODE_URL = 2;
    public static final int MODE_NUMBER = 3;
    public static boolean animateOnShow;
    static boolean startupFlag = true;
    static boolean clipboardEnabled = false;
    public static boolean candidateViewOnly = false;
    public static PopupWindow popupWindow;
    private LatinKeyboard otherKeyboard;
    private LatinKeyboard spareKeyboard;
    private RevTransliteration transliteration = null;
    private int fillerCount = 0;
    private boolean isBackspaceDone = false;
    private boolean lastKeyDeleted = false;
    private boolean inSplitWindow = false;
    private int symbolState = 0;
    private boolean soundOn = false;
    private boolean hideKeyboard = false;
    private int lastActionId = -1; // sentinel: -1 means no action received yet
	public static boolean keypadVisible;
	public static boolean switchModeOnClose = false;
	public static boolean defaultKeypadVisible = true;
	private boolean autoSpaceBlocked;
	private boolean spaceAfterUndoDisabled;
	private int lastCommitCode;
	/**
	 * Length of the last auto-correction; -5 deletes this many characters plus one.
	 */
	private int caretOffset;
	private boolean undoDisabled = false;
	private int conjunctLength = 1;
	private boolean pressedInOtherMode = false;
	private boolean isWebField = false;
	private boolean symbolTyped = false;
	private int keyType = -1;
	private boolean soundOnValue = false;
	static boolean hardKeyboard2 = false;
    public static boolean popupShown = false;
    public static boolean firstRun = true;
    private boolean keyboardCreated = false;
    private boolean pendingSpace = false;
    private int lastSpecialKey = 0;
    private String lastInput = "";

    public SoftKeyboard() {
        // The listener is created once in the constructor, so the same instance can be both
        // registered and unregistered.
        clipListener = this::checkClipboard;
    }

    /**
     * Backspace while composing. The order matters: a cursor inside the composing region comes
     * first, then a selection, then the last composing character, then text before the cursor.
     */
    private void deleteComposingCharacter() {
        InputConnection ic = getCurrentInputConnection();

        int len = composingText.length();
        // When the cursor sits inside the composing region, delete the character before it there
        if (len > 0 && selStart >= candStart && selStart <= candEnd) {
            // Clamped to 0..len. With candStart 10, selStart 13 and len 5, localSel is 3, index 2
            // is removed and the cursor moves to 12.
            int localSel = Math.max(0, Math.min(len, selStart - candStart));
            // A cursor at the very start of the composing region has nothing before it there, so
            // this falls through to the other cases.
            if (localSel > 0) {
                composingText.delete(localSel - 1, localSel);
                if (ic != null) {
                    ic.setComposingText(composingText, 1);
                    // A failed cursor move is ignored because the character has already been
                    // removed from the buffer and the editor.
                    try {
                        ic.setSelection(candStart + localSel - 1, candStart + localSel - 1);
                    } catch (Throwable ignored) {
                    }
                }
                // Returning here stops the trailing-character branch below from deleting a second
                // character.
                return;
            }
        }

        if (ic != null) {
            CharSequence selected = ic.getSelectedText(0);
            if (selected != null && selected.length() > 0) {
                // Committing an empty string replaces the whole selection, so one backspace clears
                // all of it.
                ic.commitText("", 1);
                return;
            }
        }

        // With more than one character, only the last is trimmed and composing goes on.
        if (len > 1) {
            composingText.delete(len - 1, len);
            if (ic != null) ic.setComposingText(composingText, 1);
        } else if (len > 0) {
            // The last composing character is gone, so the buffer is cleared and an empty commit
            // ends the composition.
            composingText.setLength(0);
            if (ic != null) ic.commitText("", 0);
        } else {

            if (ic != null) {
                CharSequence selected = ic.getSelectedText(0);
                if (selected != null && selected.length() != 0) {
                    ic.commitText("", 1);
                } else {
                    // Two characters are read so that a surrogate pair before the cursor can be
                    // recognised.
                    CharSequence before = ic.getTextBeforeCursor(2, 0);
                    if (before != null && before.length() > 0) {
                        // A surrogate pair is removed as a whole
                        boolean deleteTwo = (before.length() == 2 && Character.isSurrogatePair(before.charAt(0), before.charAt(1)));
                        ic.deleteSurroundingText(deleteTwo ? 2 : 1, 0);
                    }
                }
            } else {
                // With no connection, a raw key event is sent instead. 67 is KeyEvent.KEYCODE_DEL.
                sendKeyCode(67);
            }
        }
    }

    /**
     * Puts the clipboard watcher's static state back to zero, with watching turned off.
     */
    private void resetTouchState() {
        ClipboardWatcher.watching = false;
        ClipboardWatcher.startOffset = 0;
        ClipboardWatcher.endOffset = 0;
        ClipboardWatcher.changeCount = 0;
    }

    /**
     * Backspace that trims composing text first and only then touches committed text. It does
     * nothing without an input connection.
     */
    private void deleteCommittedCharacter() {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;

        int composingLen = composingText.length();
        if (composingLen > 1) {
            composingText.delete(composingLen - 1, composingLen);
            ic.setComposingText(composingText, 1);
        } else if (composingLen > 0) {

            composingText.setLength(0);
            ic.commitText("", 0);
        } else {

            // Looks back at most 200 characters.
            CharSequence before = ic.getTextBeforeCursor(200, 0);
            if (before != null && before.length() > 0) {
                String lastWord = extractLastWord(before.toString(), true, true);
                if (lastWord.isEmpty()) {
                    char lastChar = before.charAt(before.length() - 1);
                    String one = String.valueOf(lastChar);
                }
                ic.deleteSurroundingText(1, 0);
            } else {
                // Nothing lies before the cursor, so a delete key event is sent and the editor
                // decides what to do.
                sendKeyCode(KeyEvent.KEYCODE_DEL);
            }
        }
    }

    /**
     * Fills currentWord2 with the text since the last sentence break, plus newChar unless it is
     * -1. It is left empty when suggestions are off or nothing is found.
     */
    private void captureWordBeforeCursor(int newChar) {

        // Cleared first, so every early return leaves it empty.
        currentWord2 = "";

        // && binds tighter than ||. This returns when suggestionsEnabled2 is off, or when
        // suggestionsEnabled is off and inputMode is not 3.
        if (!suggestionsEnabled2 || !suggestionsEnabled && inputMode != 3)
            return;

        // Collect the text back to the previous sentence break, skipping the last character
        StringBuilder word = new StringBuilder();
        InputConnection ic = inputConnection;
        // Looks back at most 500 characters.
        CharSequence textBefore = ic.getTextBeforeCursor(500, 0);
        if (textBefore != null) {
            // Example: for "ok. hello" it reads 'l','l','e','h',' ' and stops at '.'. Reversed
            // this gives " hell", and with newChar 'p' the result is " hellp". The leading space
            // is kept.
            for (int i = textBefore.length() - 2; i >= 0; i--) {
                char c = textBefore.charAt(i);
                if (c == '.' || c == '!' || c == '?' || c == ':' || c == '\n' || c == '।')
                    break;
                word.append(c);
            }
        }

        // If nothing was collected, newChar is dropped too and currentWord2 stays empty.
        if (word.length() > 0) {
            if (newChar != -1) {
                currentWord2 = word.reverse().toString() + (char) newChar;
            } else {
                currentWord2 = word.reverse().toString();
            }
        }
    }

    /**
     * Inserts one key code into the current editor. Which branch runs depends on inputMode, the
     * current language, whether the key is in that script's set, and whether suggestions are
     * enabled.
     */
    private void processCharacter(final int key) {
        final InputConnection ic = getCurrentInputConnection();
        // With no input connection the key is dropped and no state changes.
        if (ic == null) return;
        // Read before anything is committed, so it is the text in front of this key. Only one char
        // is fetched, so only the char directly before the cursor can trigger the zero-width
        // non-joiner.
        final CharSequence lastChar = ic.getTextBeforeCursor(1, 0);
        // An empty buffer means no word is in progress. Any composing span the editor still holds
        // is finished first, so the next composing update cannot overwrite it.
        if (composingText.length() == 0)
            ic.finishComposingText();
        // Realigns the editor's composing span with the buffer before it grows. For example,
        // candStart 10 with 3 buffered chars gives the region 10 to 13.
        if (composingText.length() > 0 && candStart >= 0) {
            final int end = candStart + composingText.length();
            // Any failure here is ignored, and the key is still inserted below.
            try {
                ic.setComposingRegion(candStart, end);
            } catch (Throwable throwable) {
            }
        }

        // Outside mode 2, letters, digits and symbols go through commitCharacter, but only while
        // suggestions are on. Every other key is committed as a single char.
        if (inputMode != 2) {
            if (ScriptData.getInstance().isLetterOrDigitOrSymbol(key) && suggestionsEnabled2) {
                commitCharacter(key, ic);
            } else {
                ic.commitText(String.valueOf((char) key), 1);
            }
        } else {
            // A vowel typed right after a virama is separated from it by a zero-width non-joiner (8204)
            switch (LatinKeyboardView.currentLanguage) {
                // Cases 21 and 20 build on the composing buffer and add no non-joiner. After each
                // char, onEditorStart is rerun with the current EditorInfo.
                case 21:
                    if (ScriptData.getInstance().isSantaliChar(key) && suggestionsEnabled2) {
                        composingText.append((char) key);
                        ic.setComposingText(composingText, 1);
                        onEditorStart(getCurrentInputEditorInfo());
                        break;
                    } else {
                        ic.commitText(String.valueOf((char) key), 1);
                        break;
                    }
                case 20:
                    if (ScriptData.getInstance().isUrduChar(key) && suggestionsEnabled2) {
                        composingText.append((char) key);
                        ic.setComposingText(composingText, 1);
                        onEditorStart(getCurrentInputEditorInfo());
                        break;
                    } else {
                        ic.commitText(String.valueOf((char) key), 1);
                        break;
                    }
                case 19:
                    if (ScriptData.getInstance().isExtraLanguageChar(key) && suggestionsEnabled2) {
                        // The virama is looked up by LatinKeyboardView.indicLanguage, not by the
                        // currentLanguage the switch tests. Both must point at the same script for
                        // this check to apply. A null or empty lastChar, as at the start of a
                        // field, never adds the non-joiner.
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            handleCharacter(8204, ic);
                        handleCharacter(key, ic);
                        break;
                    } else {
                        // When the key is outside the script set or suggestions are off, nothing
                        // is composed. The non-joiner and the vowel are committed together in one
                        // call.
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            ic.commitText('\u200C' + String.valueOf((char) key), 1);
                        else
                            ic.commitText(String.valueOf((char) key), 1);
                        break;
                    }
                // Cases 18 down to 0 repeat the pattern of case 19. Only the ScriptData set test
                // differs between them.
                case 18:
                    if (ScriptData.getInstance().isHindiLetter(key) && suggestionsEnabled2) {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            handleCharacter(8204, ic);
                        handleCharacter(key, ic);
                        break;
                    } else {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            ic.commitText('\u200C' + String.valueOf((char) key), 1);
                        else
                            ic.commitText(String.valueOf((char) key), 1);
                        break;
                    }
                case 17:
                    if (ScriptData.getInstance().isBengaliOtherChar(key) && suggestionsEnabled2) {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            handleCharacter(8204, ic);
                        handleCharacter(key, ic);
                        break;
                    } else {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            ic.commitText('\u200C' + String.valueOf((char) key), 1);
                        else
                            ic.commitText(String.valueOf((char) key), 1);
                        break;
                    }
                case 16:
                    if (ScriptData.getInstance().isMarathiChar(key) && suggestionsEnabled2) {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            handleCharacter(8204, ic);
                        handleCharacter(key, ic);
                        break;
                    } else {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            ic.commitText('\u200C' + String.valueOf((char) key), 1);
                        else
                            ic.commitText(String.valueOf((char) key), 1);
                        break;
                    }
                case 15:
                    if (ScriptData.getInstance().isSanskritChar(key) && suggestionsEnabled2) {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            handleCharacter(8204, ic);
                        handleCharacter(key, ic);
                        break;
                    } else {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            ic.commitText('\u200C' + String.valueOf((char) key), 1);
                        else
                            ic.commitText(String.valueOf((char) key), 1);
                        break;
                    }
                case 14:
                    if (ScriptData.getInstance().isHindiVowelChar(key) && suggestionsEnabled2) {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            handleCharacter(8204, ic);
                        handleCharacter(key, ic);
                        break;
                    } else {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            ic.commitText('\u200C' + String.valueOf((char) key), 1);
                        else
                            ic.commitText(String.valueOf((char) key), 1);
                        break;
                    }
                case 13:
                    if (ScriptData.getInstance().isDevanagariCharAlt(key) && suggestionsEnabled2) {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            handleCharacter(8204, ic);
                        handleCharacter(key, ic);
                        break;
                    } else {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            ic.commitText('\u200C' + String.valueOf((char) key), 1);
                        else
                            ic.commitText(String.valueOf((char) key), 1);
                        break;
                    }
                case 12:
                    if (ScriptData.getInstance().isDevanagariChar(key) && suggestionsEnabled2) {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            handleCharacter(8204, ic);
                        handleCharacter(key, ic);
                        break;
                    } else {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            ic.commitText('\u200C' + String.valueOf((char) key), 1);
                        else
                            ic.commitText(String.valueOf((char) key), 1);
                        break;
                    }

                case 11:
                    if (ScriptData.getInstance().isDevanagariMark(key) && suggestionsEnabled2) {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            handleCharacter(8204, ic);
                        handleCharacter(key, ic);
                        break;
                    } else {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            ic.commitText('\u200C' + String.valueOf((char) key), 1);
                        else
                            ic.commitText(String.valueOf((char) key), 1);
                        break;
                    }
                case 10:
                    if (ScriptData.getInstance().isDevanagariExtChar(key) && suggestionsEnabled2) {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            handleCharacter(8204, ic);
                        handleCharacter(key, ic);
                        break;
                    } else {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            ic.commitText('\u200C' + String.valueOf((char) key), 1);
                        else
                            ic.commitText(String.valueOf((char) key), 1);
                        break;
                    }

                case 9:
                    if (ScriptData.getInstance().isBengaliChar(key) && suggestionsEnabled2) {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            handleCharacter(8204, ic);
                        handleCharacter(key, ic);
                        break;
                    } else {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            ic.commitText('\u200C' + String.valueOf((char) key), 1);
                        else
                            ic.commitText(String.valueOf((char) key), 1);
                        break;
                    }
                case 8:
                    if (ScriptData.getInstance().isBengaliExtChar(key) && suggestionsEnabled2) {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            handleCharacter(8204, ic);
                        handleCharacter(key, ic);
                        break;
                    } else {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            ic.commitText('\u200C' + String.valueOf((char) key), 1);
                        else
                            ic.commitText(String.valueOf((char) key), 1);
                        break;
                    }
                case 7:
                    if (ScriptData.getInstance().isOriyaChar(key) && suggestionsEnabled2) {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            handleCharacter(8204, ic);
                        handleCharacter(key, ic);
                        break;
                    } else {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            ic.commitText('\u200C' + String.valueOf((char) key), 1);
                        else
                            ic.commitText(String.valueOf((char) key), 1);
                        break;
                    }
                case 6:
                    if (ScriptData.getInstance().isKannadaChar(key) && suggestionsEnabled2) {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            handleCharacter(8204, ic);
                        handleCharacter(key, ic);
                        break;
                    } else {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            ic.commitText('\u200C' + String.valueOf((char) key), 1);
                        else
                            ic.commitText(String.valueOf((char) key), 1);
                        break;
                    }
                case 5:
                    if (ScriptData.getInstance().isTeluguChar(key) && suggestionsEnabled2) {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            handleCharacter(8204, ic);
                        handleCharacter(key, ic);
                        break;
                    } else {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            ic.commitText('\u200C' + String.valueOf((char) key), 1);
                        else
                            ic.commitText(String.valueOf((char) key), 1);
                        break;
                    }
                case 4:
                    if (ScriptData.getInstance().isTamilChar(key) && suggestionsEnabled2) {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            handleCharacter(8204, ic);
                        handleCharacter(key, ic);
                        break;
                    } else {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            ic.commitText('\u200C' + String.valueOf((char) key), 1);
                        else
                            ic.commitText(String.valueOf((char) key), 1);
                        break;
                    }
                case 3:
                    if (ScriptData.getInstance().isMalayalamChar(key) && suggestionsEnabled2) {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            handleCharacter(8204, ic);
                        handleCharacter(key, ic);
                        break;
                    } else {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            ic.commitText('\u200C' + String.valueOf((char) key), 1);
                        else
                            ic.commitText(String.valueOf((char) key), 1);
                        break;
                    }
                case 2:
                    if (ScriptData.getInstance().isPunjabiChar(key) && suggestionsEnabled2) {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            handleCharacter(8204, ic);
                        handleCharacter(key, ic);
                        break;
                    } else {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            ic.commitText('\u200C' + String.valueOf((char) key), 1);
                        else
                            ic.commitText(String.valueOf((char) key), 1);
                        break;
                    }
                case 1:
                    if (ScriptData.getInstance().isGujaratiChar(key) && suggestionsEnabled2) {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            handleCharacter(8204, ic);
                        handleCharacter(key, ic);
                        break;
                    } else {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            ic.commitText('\u200C' + String.valueOf((char) key), 1);
                        else
                            ic.commitText(String.valueOf((char) key), 1);
                        break;
                    }
                case 0:
                    if (ScriptData.getInstance().isHindiBase(key) && suggestionsEnabled2) {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            handleCharacter(8204, ic);
                        handleCharacter(key, ic);
                        break;
                    } else {
                        if (lastChar != null && lastChar.length() > 0 && lastChar.charAt(0) == ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] &&
                                ScriptData.getInstance().isVowel(key))
                            ic.commitText('\u200C' + String.valueOf((char) key), 1);
                        else
                            ic.commitText(String.valueOf((char) key), 1);
                        break;
                    }
                // A language value outside 0 to 21 in mode 2 inserts nothing, and the key is lost.
                default:
                    break;
            }
        }
    }

    /**
     * releaseResources is wrapped and handed to SuggestionHelper's scheduler rather than run here.
     * getKeyboardState is passed as a method reference, so it is evaluated by the scheduler, not
     * at this call.
     */
    private void saveUserDictionary() {
        SuggestionHelper.INSTANCE.schedule(wrapCandidates(Lists.listOf(this::releaseResources)), this::resetKeyboardState);
    }

    /**
     * Commits whatever is being composed, then asks the system to hide the keyboard. Popups are
     * closed as well, because hiding the window does not close them here.
     */
    private void commitAndHide() {
        if (inputMode != 2) {
            commitComposing(getCurrentInputConnection());
            requestHideSelf(0);
            keyboardView.closePopups();
        } else {
            final InputConnection inputConnection = getCurrentInputConnection();
            // The buffer is committed as it stands. It must be cleared only after the commit, or
            // empty text would be committed.
            inputConnection.commitText(composingText, 1);
            composingText.setLength(0);
            // Rebuilt after clearing, so the suggestion list matches an empty buffer before the
            // keyboard hides.
            buildSuggestionList();
            requestHideSelf(0);
            keyboardView.closePopups();
        }
    }

    /**
     * Saves which layout is showing and both shift states, so they can be restored later. The
     * keyboards are compared by identity (==), so if two fields hold the same instance, the first
     * match in this chain wins.
     */
    private void updateKeyboardLayout() {
        int i;
        // These four layouts are never saved. Returning early keeps the type and shift values from
        // the last saved layout.
        if (currentKeyboard == urlKeyboard || currentKeyboard == emailKeyboard || currentKeyboard == dateMode || currentKeyboard == dateKeyboard) {
            return;
        }
        if (currentKeyboard == symbolsKeyboard) {
            // -1 also covers any keyboard not listed below, so a stored -1 cannot tell
            // symbolsKeyboard apart from an unknown layout.
            i = -1;
        } else if (currentKeyboard == alphaKeyboard) {
            i = 0;
        } else if (currentKeyboard == symbolKeyboard) {
            i = 1;
        } else if (currentKeyboard == numericKeyboard) {
            i = 2;
        } else if (currentKeyboard == dateKeyboard2) {
            i = 3;
        } else if (currentKeyboard == altKeyboard2) {
            i = 4;
        } else if (currentKeyboard == candidateListener) {
            i = 5;
        } else if (currentKeyboard == calcKeyboard) {
            i = 6;
        } else if (currentKeyboard == altKeyboard) {
            i = 7;
        } else {
            // phoneKeyboard maps to 8 and urlKeyboard2 to 9. Any other keyboard falls back to -1.
            i = currentKeyboard == phoneKeyboard ? 8 : currentKeyboard == urlKeyboard2 ? 9 : -1;
        }
        // The type and shift keys go into one editor and are applied together, so the stored type
        // and shift states always describe the same moment.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("type", i);
        editor.putInt("shift", shiftState2);
        editor.putInt("shift_in", shiftState);
        // apply() writes to disk asynchronously. A read from the same SharedPreferences still sees
        // the new values at once.
        editor.apply();
    }

	/**
	 * After a cursor move, marks the token before the cursor as the composing
	 * region and refreshes the composing buffer and keyboard state.
	 */
	private void refreshComposingWord(InputConnection connection, int selStart, int selEnd, int candidatesStart,
			int candidatesEnd) {
		// Nothing to do when the cursor sits at the end of the composing region
		if (!(selStart == candidatesEnd && selEnd == candidatesEnd)) {

			boolean atCursor = true;
			// Refresh is skipped when the char before the cursor is in U+2000–U+27FF or
			// U+DC00–U+DFFF, the trailing half of a surrogate pair. A missing or empty result
			// keeps atCursor true.
			CharSequence nextChar = connection.getTextBeforeCursor(1, 0);
			if (nextChar != null && nextChar.length() == 1) {
				char currentChar = nextChar.charAt(0);
				boolean highSurrogate = currentChar >= '\u2000' && currentChar <= '\u27FF'
						|| currentChar >= '\uDC00' && currentChar <= '\uDFFF';
				if (highSurrogate) {
					atCursor = false;
				} else {
					atCursor = true;
				}
			}

			if (!emojiPaletteShown && atCursor && suggestionsEnabled2 && keyboardView != null && !inputFinished) {
				ExtractedTextRequest req = new ExtractedTextRequest();
				// Asks for the whole field text. Flags 0 requests a one-off snapshot with no
				// monitoring.
				req.hintMaxChars = Integer.MAX_VALUE;
				req.flags = 0;
				ExtractedText et = connection.getExtractedText(req, 0);
				// A null result, or a null text, is treated as an empty field.
				CharSequence text = (et == null || et.text == null) ? "" : et.text;
				// Clamps selStart into [0, length]. For example, -1 becomes 0, and 50 in a 20-char
				// text becomes 20.
				int cursorPos = Math.max(0, Math.min(selStart, text.length()));
				CharSequence textBefore = cursorPos > 0 ? text.subSequence(0, cursorPos) : "";
				String globalWord = extractWordBefore(text.toString().trim());

				if (textBefore != null && textBefore.length() > 0) {
					String word2 = extractLastWord(textBefore.toString(), true, false);
					if (!word2.isEmpty()) {
						// The token is taken as ending at the cursor. For example, "hello wor"
						// with the cursor at 9 and token "wor" gives start 6.
						int start = cursorPos - word2.length();
						boolean needsUpdate = !(candidatesStart == start && candidatesEnd == cursorPos);
						// The region is only set when the editor reports no composing region (-1).
						// An existing region is never moved here, even when it does not match the
						// token.
						if (needsUpdate && ((candidatesStart == -1 || candidatesEnd == -1) || candidatesStart < 0)) {
							// The try/finally clears isLoading even if setComposingRegion throws,
							// so later selection updates are not mistaken for this one.
							isLoading = true;
							try {
								connection.setComposingRegion(start, cursorPos);
							} finally {
								isLoading = false;
							}
						}
						composingText.setLength(0);
						composingText.append(word2.trim());
						// One-shot flag, cleared before the update so it runs once per set.
						if (hardwareKeyPressed) {
							hardwareKeyPressed = false;
							ClipboardHelper.update();
						}
					} else if (textBefore.length() > 0
							&& isSymbolKey(textBefore.charAt(textBefore.length() - 1))) {
						composingText.setLength(0);
					}

				} else {
					if (globalWord.trim().isEmpty()) {
						suggestions.clear();
						clearCompletions();
					}
					isDelayed = false;
					composingText.setLength(0);
				}
				isDelayed = false;
				// The keyboard is refreshed on both paths unless shift is locked or Enter (10) was
				// just typed with autoCap on.
				if (!LatinKeyboard.shiftLocked && (lastPrimaryCode != 10 || !autoCap)) {
					updateKeyboardForCursor();
				}
			} else {
				isDelayed = false;
				if (!LatinKeyboard.shiftLocked && (lastPrimaryCode != 10 || !autoCap)) {
					updateKeyboardForCursor();
				}
			}
		}
	}

	/**
	 * Commits the word followed by the typed key. Digits are sent as key events;
	 * Enter either runs the editor action, picks the word or commits and sends Enter.
	 */
	private void commitKeyOrAction(int primaryCode, String finalWord) {
		// Code 10 is '\n', the Enter key.
		if (primaryCode == 10) {
			// Without the hint, only the editor action runs and finalWord is not committed.
			if (!LatinKeyboard.hintShown) {
				sendDefaultEditorAction(false);
			} else {
				if (enterKeyEnabled && !isEnterKey) {
					composingText.setLength(0);
					composingText.append(finalWord);
					// finalWord is loaded into the composing buffer first so the -555 handler acts
					// on it.
					onKey(-555, null);
				} else if (isEnterKey && hardKeyboard) {

					composingText.setLength(0);
					composingText.append(finalWord);
					onKey(-555, null);
				} else if (isEnterKey) {
					// The word and a newline go in as one commitText, not as a key event.
					getCurrentInputConnection().commitText(finalWord + ((char) primaryCode), 1);
				} else {
					if (commitBeforeEnter) {
						// Here an empty word is not committed. The last branch commits
						// unconditionally.
						if (!finalWord.isEmpty())
							getCurrentInputConnection().commitText(finalWord, 1);
						sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER);
					} else if (commitOnlyOnEnter) {
						if (!finalWord.isEmpty())
							getCurrentInputConnection().commitText(finalWord, 1);
						sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER);
					} else {
						getCurrentInputConnection().commitText(finalWord, 1);
						sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER);
					}
				}
			}
		} else {
			// For example, '5' (53) is sent as keycode 12.
			if (primaryCode >= 48 && primaryCode <= 57) {
				// '0'..'9' map to KeyEvent.KEYCODE_0..KEYCODE_9
				sendKeyCode(primaryCode - 41);
			} else {
				// The word and the typed character are committed together in one edit.
				getCurrentInputConnection().commitText(finalWord + ((char) primaryCode), 1);
			}
		}
	}

	/**
	 * Like refreshComposingWord, but skips tokens that end in a symbol key and
	 * refreshes the composing context in numeric input mode.
	 */
	private void refreshComposingWordLenient(InputConnection connection, int selStart, int selEnd, int candidatesStart,
			int candidatesEnd) {
		// Nothing to do when the cursor sits at the end of the composing region
		if (!(selStart == candidatesEnd && selEnd == candidatesEnd)) {

			boolean atCursor = true;
			CharSequence nextChar = connection.getTextBeforeCursor(1, 0);
			if (nextChar != null && nextChar.length() == 1) {
				char currentChar = nextChar.charAt(0);
				boolean highSurrogate = currentChar >= '\u2000' && currentChar <= '\u27FF'
						|| currentChar >= '\uDC00' && currentChar <= '\uDFFF';
				if (highSurrogate) {
					atCursor = false;
				} else {
					atCursor = true;
				}
			}

			if (!emojiPaletteShown && atCursor && suggestionsEnabled2 && keyboardView != null && !inputFinished) {
				ExtractedTextRequest req = new ExtractedTextRequest();
				req.hintMaxChars = Integer.MAX_VALUE;
				req.flags = 0;
				ExtractedText et = connection.getExtractedText(req, 0);
				CharSequence text = (et == null || et.text == null) ? "" : et.text;
				int cursorPos = Math.max(0, Math.min(selStart, text.length()));
				CharSequence textBefore = cursorPos > 0 ? text.subSequence(0, cursorPos) : "";
				String globalWord = extractWordBefore(text.toString().trim());

				if (textBefore != null && textBefore.length() > 0) {
					String word2 = extractLastWord(textBefore.toString(), false, false);
					boolean hasCandidate = !word2.isEmpty();
					char lastCharBefore = textBefore.charAt(textBefore.length() - 1);
					boolean lastIsSymbol = isSymbolKey(lastCharBefore);
					if (hasCandidate && !lastIsSymbol) {
						int start = cursorPos - word2.length();
						boolean needsUpdate = !(candidatesStart == start && candidatesEnd == cursorPos);
						if (needsUpdate && ((candidatesStart == -1 || candidatesEnd == -1) || candidatesStart < 0)) {
							isLoading = true;
							try {
								connection.setComposingRegion(start, cursorPos);
							} finally {
								isLoading = false;
							}
						}
						composingText.setLength(0);
						composingText.append(word2.trim());
						if (clipboardCheckPending) {
							clipboardCheckPending = false;
							ClipboardWatcher.check();
						}
					} else if (textBefore.length() > 0
							&& isSymbolKey(textBefore.charAt(textBefore.length() - 1))) {
						composingText.setLength(0);
					}

				} else {
					if (globalWord.trim().isEmpty()) {
						clearCompletions();
					}
					isDelayed = false;
					composingText.setLength(0);
				}
				if (!LatinKeyboard.shiftLocked) {
					if (inputMode == 2) {
						updateComposingContext();
					} else if (lastPrimaryCode != 10 || !autoCap) {
						updateKeyboardForCursor();
					}
				}
			} else {
				if (!LatinKeyboard.shiftLocked) {
					if (inputMode == 2) {
						updateComposingContext();
					} else if (lastPrimaryCode != 10 || !autoCap) {
						updateKeyboardForCursor();
					}

				}

			}
		}
	}

	/**
	 * Fills suggestions with the first three greetings of the current language, only in inputMode
	 * 3 or when suggestions are on. The row must hold at least three entries.
	 */
	private void loadDefaultCandidates() {
		suggestions.clear();

		if (inputMode != 3 && !suggestionsEnabled)
			return;

		suggestions.add(LanguageData.getInstance().greetings[LatinKeyboardView.currentLanguage][0]);
		suggestions.add(LanguageData.getInstance().greetings[LatinKeyboardView.currentLanguage][1]);
		suggestions.add(LanguageData.getInstance().greetings[LatinKeyboardView.currentLanguage][2]);
	}

	/**
	 * In inputMode 2, this swaps within numeric/date/extra/aux pairs. Otherwise alpha goes to
	 * symbol, and symbol goes to alpha, or to symbols when shiftState2 is 2. capsMode records 0, 1
	 * or 2 for alpha, symbol or symbols.
	 */
	private void toggleKeyboardLayout() {
		if (keyboardView == null)
			return; // Prevent null pointer

		BaseKeyboard currentKb = keyboardView.getKeyboard();

		if (inputMode != 2) {
			// Toggle between alphaKeyboard and symbolKeyboard
			if (alphaKeyboard == currentKb) {
				// Switch to symbolKeyboard
				isCapsMode = false;
				alphaKeyboard.setShifted(false);
				keyboardView.setKeyboard(symbolKeyboard);
				symbolKeyboard.setShifted(true);
				capsMode = 1;
			} else if (symbolKeyboard == currentKb) {
				if (shiftState2 != 2) {
					// Switch back to alphaKeyboard
					isCapsMode = false;
					symbolKeyboard.setShifted(false);
					keyboardView.setKeyboard(alphaKeyboard);
					alphaKeyboard.setShifted(false);
					capsMode = 0;
				} else {
					isCapsMode = true;
					keyboardView.setKeyboard(symbolsKeyboard);
					symbolsKeyboard.setShifted(true);
					capsMode = 2;
				}
			} else if (symbolsKeyboard == currentKb) {
				isCapsMode = false;
				symbolsKeyboard.setShifted(false);
				keyboardView.setKeyboard(alphaKeyboard);
				alphaKeyboard.setShifted(false);
				capsMode = 0;
			} else if (urlKeyboard == currentKb) {
				urlKeyboard.setShifted(true);
				keyboardView.setKeyboard(emailKeyboard);
				emailKeyboard.setShifted(true);
			} else if (emailKeyboard == currentKb) {
				emailKeyboard.setShifted(false);
				keyboardView.setKeyboard(urlKeyboard);
				urlKeyboard.setShifted(false);
			}
		} else {
			if (numericKeyboard == currentKb) {
				numericKeyboard.setShifted(true);
				keyboardView.setKeyboard(candidateListener);
				candidateListener.setShifted(true);
			} else if (candidateListener == currentKb) {
				candidateListener.setShifted(false);
				keyboardView.setKeyboard(numericKeyboard);
				numericKeyboard.setShifted(false);
			} else if (dateKeyboard2 == currentKb) {
				dateKeyboard2.setShifted(true);
				keyboardView.setKeyboard(calcKeyboard);
				calcKeyboard.setShifted(true);
			} else if (calcKeyboard == currentKb) {
				calcKeyboard.setShifted(false);
				keyboardView.setKeyboard(dateKeyboard2);
				dateKeyboard2.setShifted(false);
			} else if (extraKeyboard == currentKb) {
				extraKeyboard.setShifted(true);
				keyboardView.setKeyboard(extraShiftedKeyboard);
				extraShiftedKeyboard.setShifted(true);
			} else if (extraShiftedKeyboard == currentKb) {
				extraShiftedKeyboard.setShifted(false);
				keyboardView.setKeyboard(extraKeyboard);
				extraKeyboard.setShifted(false);
			} else if (auxKeyboard == currentKb) {
				auxKeyboard.setShifted(true);
				keyboardView.setKeyboard(auxShiftedKeyboard);
				auxShiftedKeyboard.setShifted(true);
			} else if (auxShiftedKeyboard == currentKb) {
				auxShiftedKeyboard.setShifted(false);
				keyboardView.setKeyboard(auxKeyboard);
				auxKeyboard.setShifted(false);
			}
		}

		// The alt keyboard is rebuilt from whatever is now shown, even when no branch matched.
		keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
	}

	/**
	 * Rewrites arrayList in place before showing it.
	 */
	private void adjustSuggestions(final int primaryCode, final ArrayList arrayList) {
		if (emojiPaletteShown) {
			return;
		}
		final int korean = inputMode;
		// candidateView must be non-null here.
		if (!suggestionsEnabled && (korean != 3)) {
			candidateView.setSuggestions(null);
			return;
		}
		// In inputMode 0, a symbol key with pending suggestions shows pendingKeys, and all case
		// handling below is skipped.
		if (suggestionsEnabled && isSymbolKey(primaryCode) && hasSuggestions2 && (inputMode == 0)) {
			showCompletions(pendingKeys);
			return;
		}
		final boolean devanagari = inputMode == 0;

		if (devanagari) {
			final int n = arrayList.size();
			if (!isSymbolKey(primaryCode) || capsMode == 1) {
				if (capsMode == 1) {
					for (int index = 0; index < n; ++index) {
						// capsMode 1 title-cases each entry. For example, "hELLO" becomes "Hello".
						String suggestion = (String) arrayList.get(index);
						arrayList.set(index, String.valueOf(suggestion.charAt(0)).toUpperCase()
								+ ((String) arrayList.get(index)).substring(1).toLowerCase());
					}
				} else if (capsMode == 2) {
					for (int index = 0; index < n; ++index) {
						String suggestion = (String) arrayList.get(index);
						arrayList.set(index, suggestion.toUpperCase());
					}
				}
			}

			// capsMode 2 upper-cases even after a symbol key.
			if (capsMode == 2) {
				for (int index = 0; index < n; ++index) {
					String suggestion = (String) arrayList.get(index);
					arrayList.set(index, suggestion.toUpperCase());
				}
			}

			// -11 lowercases last, so it overrides any casing above.
			if (primaryCode == -11) {
				for (int index = 0; index < n; ++index) {
					String suggestion = (String) arrayList.get(index);
					arrayList.set(index, suggestion.toLowerCase());
				}
			}
		} else {
			// Mode 3 adjusts only the first entry.
			if (inputMode == 3) {
				if (!isSymbolKey(primaryCode) || capsMode == 1) {
					if (capsMode == 1) {
						arrayList.set(0,
								String.valueOf(((String) arrayList.get(0)).charAt(0)).toUpperCase()
										+ ((String) arrayList.get(0)).substring(1).toLowerCase());
					} else if (capsMode == 2) {
						arrayList.set(0, ((String) arrayList.get(0)).toUpperCase());
					}
				}

				if (capsMode == 2) {
					arrayList.set(0, ((String) arrayList.get(0)).toUpperCase());
				}

				if (primaryCode == -11) {
					arrayList.set(0, ((String) arrayList.get(0)).toLowerCase());
				}
			}
		}

		// A lone "i" puts "I" first, and a lone "I" puts "i" first. For example,
		// ["in","it","i","is"] becomes ["I","in","it","is"]. With no "i" entry the last one drops
		// off: ["a","b"] becomes ["I","a"].
		if (composingText.length() == 1 && composingText.toString().equalsIgnoreCase("i")) {
			String string = (String) arrayList.get(0);
			if (composingText.charAt(0) == 'i') {
				arrayList.set(0, "I");
			} else {
				arrayList.set(0, "i");
			}

			// Shift the other suggestions down by one until the former "i" entry is reached
			if (!string.equalsIgnoreCase("i")) {
				for (int index2 = 1, n2 = arrayList.size(); index2 < n2; ++index2) {
					final String string2 = ((String) arrayList.get(index2));
					if (!string2.equalsIgnoreCase("i")) {
						arrayList.set(index2, string);
						string = string2;
					} else {
						arrayList.set(index2, string);
						break;
					}
				}
			}
		}

		// Swaps the top two unless in mode 3 or autoCorrect2 is set. This runs after the "i" step,
		// so "I" ends up second: ["I","in"] becomes ["in","I"].
		if (arrayList.size() >= 2 && inputMode != 3 && !autoCorrect2) {
			final String string3 = (String) arrayList.get(0);
			arrayList.set(0, (String) arrayList.get(1));
			arrayList.set(1, string3);
		}

		showCompletions(arrayList);
	}

	/**
	 * Recreates the three main layouts and keeps showing the same kind of layout. Matching is by
	 * identity, so the shown keyboard is captured before the fields are reassigned.
	 */
	private void rebuildKeyboards() {
		// The cast assumes the view holds a LatinKeyboard.
		currentKeyboard = (LatinKeyboard) keyboardView.getKeyboard();
		if (currentKeyboard == alphaKeyboard) {
			alphaKeyboard = new LatinKeyboard(this, R.xml.qwerty, 0);
			symbolKeyboard = new LatinKeyboard(this, R.xml.symbols, 1);
			symbolsKeyboard = new LatinKeyboard(this, R.xml.symbols_shift, 2);
			currentKeyboard = alphaKeyboard;
		} else if (currentKeyboard == symbolKeyboard) {
			alphaKeyboard = new LatinKeyboard(this, R.xml.qwerty, 0);
			symbolKeyboard = new LatinKeyboard(this, R.xml.symbols, 1);
			symbolsKeyboard = new LatinKeyboard(this, R.xml.symbols_shift, 2);
			currentKeyboard = symbolKeyboard;
		} else if (currentKeyboard == symbolsKeyboard) {
			alphaKeyboard = new LatinKeyboard(this, R.xml.qwerty, 0);
			symbolKeyboard = new LatinKeyboard(this, R.xml.symbols, 1);
			symbolsKeyboard = new LatinKeyboard(this, R.xml.symbols_shift, 2);
			currentKeyboard = symbolsKeyboard;
		} else {
			// Any other keyboard stays shown as the existing instance and is not recreated.
			alphaKeyboard = new LatinKeyboard(this, R.xml.qwerty, 0);
			symbolKeyboard = new LatinKeyboard(this, R.xml.symbols, 1);
			symbolsKeyboard = new LatinKeyboard(this, R.xml.symbols_shift, 2);
		}
		// The Enter label follows the editor's imeOptions. An editor must be attached.
		currentKeyboard.updateLabel(this.getResources(), this.getCurrentInputEditorInfo().imeOptions,
				enterKeyEnabled);
		keyboardView.setKeyboard(currentKeyboard);
		keyboardView.setAltKeyboard(this.createAltKeyboard(keyboardView.getKeyboard()));
		keyboardView.refreshKeyboard();
	}

	private void rebuildKeyboard(boolean reload) {
		// The visible keyboard is compared by reference, so it is read before any field is
		// replaced with a new instance.
		currentKeyboard= (LatinKeyboard)keyboardView.getKeyboard();
		if (currentKeyboard== alphaKeyboard) {
			resetKeyboardState();
			// For the alpha and symbol layouts the view ends up holding the newly built instance,
			// not the old one.
			alphaKeyboard = new LatinKeyboard(this, R.xml.qwerty, 0);
			symbolKeyboard = new LatinKeyboard(this, R.xml.symbols, 1);
			symbolsKeyboard = new LatinKeyboard(this, R.xml.symbols_shift, 2);
			if(reload) {
				urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
				emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
				dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
				dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
				phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
				urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
			}
			currentKeyboard = alphaKeyboard;
		}
		else if (currentKeyboard== symbolKeyboard) {
			resetKeyboardState();
			alphaKeyboard = new LatinKeyboard(this, R.xml.qwerty, 0);
			symbolKeyboard = new LatinKeyboard(this, R.xml.symbols, 1);
			symbolsKeyboard = new LatinKeyboard(this, R.xml.symbols_shift, 2);
			if(reload) {
				urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
				emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
				dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
				dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
				phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
				urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
			}
			currentKeyboard = symbolKeyboard;
		}
		else if (currentKeyboard== symbolsKeyboard) {
			resetKeyboardState();
			alphaKeyboard = new LatinKeyboard(this, R.xml.qwerty, 0);
			symbolKeyboard = new LatinKeyboard(this, R.xml.symbols, 1);
			symbolsKeyboard = new LatinKeyboard(this, R.xml.symbols_shift, 2);
			if(reload) {
				urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
				emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
				dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
				dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
				phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
				urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
			}
			currentKeyboard = symbolsKeyboard;
		}
		else {
			alphaKeyboard = new LatinKeyboard(this, R.xml.qwerty, 0);
			symbolKeyboard = new LatinKeyboard(this, R.xml.symbols, 1);
			symbolsKeyboard = new LatinKeyboard(this, R.xml.symbols_shift, 2);
			// These layouts are never rebuilt here; the same instance is shown again and only the
			// three main layouts and, with reload, the form layouts are recreated.
			if(currentKeyboard==numericKeyboard){
				if(reload) {
					urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
					emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
					dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
					dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
					phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
					urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
				}
				resetKeyboardState();
				currentKeyboard = numericKeyboard;
			}

			else if(currentKeyboard==dateKeyboard2){
				if(reload) {
					urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
					emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
					dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
					dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
					phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
					urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
				}
				resetKeyboardState();
				currentKeyboard = dateKeyboard2;
			}

			else if(currentKeyboard==altKeyboard2){
				if(reload) {
					urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
					emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
					dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
					dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
					phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
					urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
				}
				resetKeyboardState();
				currentKeyboard = altKeyboard2;
			}
			else if(currentKeyboard==candidateListener){
				if(reload) {
					urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
					emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
					dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
					dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
					phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
					urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
				}
				resetKeyboardState();
				currentKeyboard = candidateListener;
			}
			else if(currentKeyboard==calcKeyboard){
				if(reload) {
					urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
					emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
					dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
					dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
					phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
					urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
				}
				resetKeyboardState();
				currentKeyboard = calcKeyboard;
			}
			else if(currentKeyboard==altKeyboard){
				if(reload) {
					urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
					emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
					dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
					dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
					phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
					urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
				}
				resetKeyboardState();
				currentKeyboard = altKeyboard;
			}
			else {
				resetKeyboardState();
				// Without reload, the keyboard on screen stays the existing instance.
				if(reload) {
					// Each check runs before that field is reassigned, so the match is made
					// against the instance on screen, which is then swapped for its rebuilt copy.
					if(currentKeyboard==urlKeyboard) {
						urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
						emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
						dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
						dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
						phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
						urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
						currentKeyboard = urlKeyboard;
					}
					else if(currentKeyboard==emailKeyboard) {
						urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
						emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
						dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
						dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
						phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
						urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
						currentKeyboard = emailKeyboard;
					}
					else if(currentKeyboard==dateMode) {
						urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
						emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
						dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
						dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
						phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
						urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
						currentKeyboard = dateMode;
					}
					else if(currentKeyboard==dateKeyboard) {
						urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
						emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
						dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
						dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
						phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
						urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
						currentKeyboard = dateKeyboard;
					}
					else if(currentKeyboard==phoneKeyboard) {
						urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
						emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
						dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
						dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
						phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
						urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
						currentKeyboard = phoneKeyboard;
					}
					else if(currentKeyboard==urlKeyboard2) {
						urlKeyboard= new LatinKeyboard(this, R.xml.url, 3);
						emailKeyboard= new LatinKeyboard(this, R.xml.email, 3);
						dateMode= new LatinKeyboard(this, R.xml.date_mode, 3);
						dateKeyboard= new LatinKeyboard(this, R.xml.date, 3);
						phoneKeyboard= new LatinKeyboard(this, R.xml.phone, 3);
						urlKeyboard2= new LatinKeyboard(this, R.xml.url2, 3);
						currentKeyboard = urlKeyboard2;
					}
				}
			}
		}
		
		// The enter key label follows the imeOptions of the field being edited at the time of the
		// rebuild.
		currentKeyboard.updateLabel(getResources(), getCurrentInputEditorInfo().imeOptions, enterKeyEnabled);
		
		keyboardView.setKeyboard(currentKeyboard);
		// The alt keyboard is derived from whichever instance was just set, so it must come after
		// setKeyboard.
		keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
		
		keyboardView.refreshKeyboard();
	}

    private void initObjects() {
        animateKeyboard = false;

        prefs = PreferenceManager.getDefaultSharedPreferences(SoftKeyboard.this);
        
		Runnable[] initTasks = { new Runnable() {@Override
		public void run() {
			createDatabase();
		} }, new Runnable() {@Override
		public void run() {
			initTransliteration();
		} }, new Runnable() {@Override
		public void run() {
			initEngine();
		} } };
		List list = Arrays.asList(initTasks);
		// resetAndGet is passed as the callback to run after the three init tasks.
		SuggestionHelper.instance.runTasks(wrapCandidates(list), new Runnable() {@Override
        public void run() {
            resetAndGet();
        }
		});

        // A spell suggester failure is only logged; the rest of initialization still runs.
        try{
        	SpellSuggester.getInstance().init();
    	}
        catch(IOException e)
        {
	   	    Log.e("SoftKeyboard","Exception in initObjects: ",e);
        }
        try{
        LanguageSelector.getInstance().initLanguages();
        // The connection is captured once here and is not refreshed by this method.
        inputConnection = getCurrentInputConnection();
         LatinKeyboardView.currentLanguage = prefs.getInt("Lang", 22);
         LatinKeyboardView.indicLanguage  = prefs.getInt("IndicLang", 0);
        inputMode = prefs.getInt("mode", 0);
        undoRedoEnabled = prefs.getBoolean("undoredo", false);
        numLockEnabled = prefs.getBoolean("numlock", false);
        themeIndex=prefs.getInt("theme1",2);
        // A height preference of 1 sets 0; any other value sets 10.
        LatinKeyboard.hasSpecialKey=prefs.getInt("height",1)==1?0:10;
		// Mode 1 is never kept across starts: it is reset to 0 and written back.
		if(inputMode == 1) {
			inputMode = 0;
			 SettingsPreferences.getInstance().saveMode(SoftKeyboard.this);
		}

		inited =true;
      
		audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		currentLanguage = getResources().getString(R.string.languageName);

		}catch(Exception e){
			 Log.e("SoftKeyboard","Exception in initObjects: ",e);
		}
    }

	private void initTouchListeners(){
		headerTextView.setOnTouchListener(new View.OnTouchListener(){@Override
				public boolean onTouch(View v, MotionEvent event){
					return setSpaceTouchFeedback(v, event);

				}
			});

		headerTextView.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					toggleSettingsPopup(view);
				}
			});
	}

	private void commitCharacter(int primaryCode, final InputConnection ic) {
		// The cast keeps only the low 16 bits of the key code, so each call adds exactly one char.
		final char ch = (char) primaryCode;
		if (ic == null)
			return;

		// Stays true only for the duration of the batch edit; a null connection returns before it
		// is set.
		isLoading = true;
		try {
			// A failed beginBatchEdit does not stop the character from being committed.
			ic.beginBatchEdit();
		} catch (Throwable ignored) {}

		try {
			boolean handled = false;
			try {
				// With an active selection in the editor, typing replaces it.
				CharSequence selTextProbe = ic.getSelectedText(0);
				boolean hasSelection = selTextProbe != null && selTextProbe.length() > 0;

				if (hasSelection) {
					// If selection lies inside our candidate range, edit only the selected portion.
					if (candStart >= 0 && candEnd >= candStart && selStart >= candStart && selEnd <= candEnd
							&& composingText.length() == candEnd - candStart) {
						// compute offsets inside composingText
						int offStart = selStart - candStart;
						int offEnd = selEnd - candStart;
						// Both offsets are clamped to the buffer so delete and insert cannot go
						// out of range even if the tracked selection is stale.
						offStart = Math.max(0, Math.min(composingText.length(), offStart));
						offEnd = Math.max(0, Math.min(composingText.length(), offEnd));

						// A tracked selection of zero width inside the span is not handled here
						// and falls through to the restart path below.
						if (offEnd > offStart) {
							// replace selected substring with this character
							composingText.delete(offStart, offEnd);
							composingText.insert(offStart, ch);

							// Place caret right after the inserted character (do not select)
							int newAbsPos = candStart + offStart + 1;

							// Update editor: set composing text (replaces the selection)
							ic.setComposingText(composingText, 1);

							try {
								ic.setSelection(newAbsPos, newAbsPos);
							} catch (Throwable ignored) {}

							// update selection/candidate tracking
							selStart = newAbsPos;
							selEnd = newAbsPos;
							candEnd = candStart + composingText.length();
							handled = true;
						}
					}

					if (!handled) {
						// Selection outside the candidate: restart composing with this character
						ic.commitText("", 1);

						composingText.setLength(0);
						composingText.append(ch);
						ic.setComposingText(composingText, 1);
						handled = true;
					}
				}
			} catch (Throwable ignored) {
				// fall back to inserting at the caret
			}

			// Returning here still runs the finally block, so the batch edit is always closed and
			// isLoading cleared.
			if (handled)
				return;

			// The first character starts a fresh composing span; candidate tracking is not set on
			// this path.
			if (composingText.length() == 0) {
				composingText.append(ch);
				ic.setComposingText(composingText, 1);
				return;
			}

			int start = candStart;
			int end = candEnd;
			int caret = selStart;
			// Inserts inside the candidate only when the caret lies within the tracked span; unset
			// tracking (-1) goes to the append branch. Example: candStart=10, buffer "helo", caret
			// 13 gives offset 3, buffer "hello", caret 14 and candEnd 15.
			if (start >= 0 && end >= start && caret >= start && caret <= end) {
				// insert the character at the caret position inside the candidate
				int offset = Math.max(0, Math.min(composingText.length(), caret - start));
				composingText.insert(offset, ch);
				ic.setComposingText(composingText, 1);
				try {
					// Pins the composing region to start at candStart after the buffer grows.
					ic.setComposingRegion(start, start + composingText.length());
				} catch (Throwable ignored) {}
				int newAbsPos = offset + start + 1;
				try {
					ic.setSelection(newAbsPos, newAbsPos);
				} catch (Throwable ignored) {}
				selStart = newAbsPos;
				selEnd = newAbsPos;
				candStart = start;
				candEnd = start + composingText.length();
			} else {
				composingText.append(ch);
				ic.setComposingText(composingText, 1);
			}
		} finally {
			try {
				ic.endBatchEdit();
			} catch (Throwable ignored) {}
			isLoading = false;
		}
	}

	/**
	 * The list is always cleared first and ends with exactly three entries when both suggestion
	 * flags are on, otherwise empty.
	 */
	private void updateCandidates(){

		suggestions.clear();

		if(suggestionsEnabled && suggestionsEnabled2) {
			if (  inputMode==0) {

				// Greetings keep their case only when autoCap is on and nothing is being composed;
				// otherwise they are lowercased.
				if(autoCap && !isComposing) {
					
					// When clipboard text is present it takes the third slot in place of the third
					// greeting, and it is never lowercased.
					if(clipboardHasText && CandidateView.clipboardItem != null) {
						
						suggestions.add(LanguageData.getInstance().greetings[LatinKeyboardView.currentLanguage][0]);
						suggestions.add(LanguageData.getInstance().greetings[LatinKeyboardView.currentLanguage][1]);
						suggestions.add(CandidateView.clipboardItem);
					}
					else {
						
						suggestions.add(LanguageData.getInstance().greetings[LatinKeyboardView.currentLanguage][0]);
						suggestions.add(LanguageData.getInstance().greetings[LatinKeyboardView.currentLanguage][1]);
						suggestions.add(LanguageData.getInstance().greetings[LatinKeyboardView.currentLanguage][2]);
					}
				}
				else {
					if(clipboardHasText && CandidateView.clipboardItem != null) {
						suggestions.add(LanguageData.getInstance().greetings[LatinKeyboardView.currentLanguage][0].toLowerCase());
						suggestions.add(LanguageData.getInstance().greetings[LatinKeyboardView.currentLanguage][1].toLowerCase());
						suggestions.add(CandidateView.clipboardItem);
					}
					else { 
						suggestions.add(LanguageData.getInstance().greetings[LatinKeyboardView.currentLanguage][0].toLowerCase());
						suggestions.add(LanguageData.getInstance().greetings[LatinKeyboardView.currentLanguage][1].toLowerCase());
						suggestions.add(LanguageData.getInstance().greetings[LatinKeyboardView.currentLanguage][2].toLowerCase());
					}
				}
			}
			else {

				// Outside input mode 0 the greetings are looked up by the indic language index and
				// added without case changes.
				suggestions.add(LanguageData.getInstance().greetings[LatinKeyboardView.indicLanguage][0]);
				suggestions.add(LanguageData.getInstance().greetings[LatinKeyboardView.indicLanguage][1]);
				suggestions.add(LanguageData.getInstance().greetings[LatinKeyboardView.indicLanguage][2]);
			}
		}
	}

	/**
	 * Languages 20 and 21 always transliterate; other languages need a composed word and the alt
	 * keyboard off.
	 */
	private boolean shouldTransliterate(){
		if((LatinKeyboardView.currentLanguage == 20) || (LatinKeyboardView.currentLanguage == 21)) return true;

		if(!altKeyboardEnabled && composingText.length() > 0) {
			StringBuilder sb1 = new StringBuilder();
			int len = composingText.length();
			for(short i=0;i<len;i++)
				sb1.append((char)(composingText.charAt(i) - ScriptData.getInstance().scriptBases[LatinKeyboardView.currentLanguage]));
			return transliterator.isValidWord(sb1.toString(), composingText.toString(), LatinKeyboardView.indicLanguage);
		}
		return false;
	}

    /**
     * Switches to the vowel, consonant or default layout depending on which
     * class the typed character belongs to in the current language's script.
     */
    private void updateKeyboardForChar(char c) {
        // Reset first so that every path which never assigns it ends with trimming off. That
        // covers the vowel and fallback branches, the consonant branch of cases 3 to 6, and any
        // language index outside 0 to 19.
        keyboardView.trimEnabled = false;
        // There is no default case. An index outside 0 to 19 changes only trimEnabled, and leaves
        // the keyboards, currentKeyboard and the flags as they were.
        switch (LatinKeyboardView.currentLanguage) {
            case 0:
                // The bounds are decimal UTF-16 code units compared against the char; for example,
                // 2309 is 0x0905. The conditions are tested in order, so a code in both this set
                // and the next goes to this branch. A surrogate half (55296 and above) matches no
                // script range and takes the last branch.
                if ((c >= 2309 && c <= 2324) || (c >= 2366 && c <= 2380) || (c >= 2400 && c <= 2403)) {
                    // The assignment happens before the comparison, so currentKeyboard is updated
                    // on every call. The view is only touched when it shows a different keyboard,
                    // so typing several vowels in a row does not rebuild the alt keyboard each
                    // time.
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        // Must follow setKeyboard, because the alt keyboard is built from whatever
                        // getKeyboard returns. Swapping these two lines would build it from the
                        // previous layout.
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        // Runs after both the main and the alt keyboard are set, so the refresh
                        // sees the pair together.
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2325 && c <= 2364) || (c >= 2392 && c <= 2399)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    // Never reset to false in this method; vowels and other characters leave it as
                    // it is.
                    composingEnabled = true;
                    // Only codes that already passed the consonant test reach here. 2364 and 2392
                    // to 2398 turn trimming on. 2399 is in the consonant range but not in this
                    // set, so it selects altKeyboard2 with trimming off.
                    if (c == 2364 || (c >= 2392 && c <= 2398)) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    // Digits, punctuation, spaces and codes from any other script all land here.
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    // Only this branch clears capsLock; a vowel-range character keeps it.
                    capsLock = false;
                }
                break;
            case 1:
                if ((c >= 2693 && c <= 2708) || (c >= 2750 && c <= 2764) || (c >= 2784 && c <= 2787)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2709 && c <= 2748) || (c >= 2780 && c <= 2783)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    if (c == 2748) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 2:
                // Besides the two main vowel ranges, the single codes 2641 and 2677 also select
                // dateKeyboard2.
                if ((c >= 2565 && c <= 2580) || (c >= 2622 && c <= 2636) || c == 2641 || c == 2677) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2581 && c <= 2620) || (c >= 2652 && c <= 2655)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    // Only codes 2581 to 2620 and 2652 to 2655 reach this test. Trimming therefore
                    // turns on for 2620 and for 2652 to 2654, while 2655 switches keyboards with
                    // trimming off.
                    if (c == 2620 || (c >= 2648 && c <= 2654)) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            // In cases 3 to 6 the consonant branch never sets trimEnabled, so it stays false from
            // the reset at the top.
            case 3:
                if ((c >= 3333 && c <= 3348) || (c >= 3390 && c <= 3404) || c == 3415 || (c >= 3424 && c <= 3427)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 3349 && c <= 3388) || (c >= 3420 && c <= 3423)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 4:
                if ((c >= 2949 && c <= 2964) || (c >= 3006 && c <= 3020)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2965 && c <= 3004) || (c >= 3036 && c <= 3039)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 5:
                if ((c >= 3077 && c <= 3092) || (c >= 3134 && c <= 3148) || c == 3084 || c == 3140 || (c >= 3168 && c <= 3171)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 3093 && c <= 3132) || (c >= 3164 && c <= 3167) || c == 3160 || c == 3161) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 6:
                if ((c >= 3205 && c <= 3220) || (c >= 3262 && c <= 3276) || (c >= 3296 && c <= 3299)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 3221 && c <= 3260) || (c >= 3292 && c <= 3295)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 7:
                if ((c >= 2821 && c <= 2836) || (c >= 2878 && c <= 2892) || (c >= 2912 && c <= 2915)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2837 && c <= 2876) || (c >= 2904 && c <= 2911) || c == 2929) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    if (c == 2876 || (c >= 2904 && c <= 2910)) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 8:
                // Cases 8, 9 and 17 use the same vowel ranges; they differ only in the consonant
                // branch.
                if ((c >= 2437 && c <= 2452) || (c >= 2494 && c <= 2508) || (c >= 2528 && c <= 2531)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2453 && c <= 2492) || (c >= 2524 && c <= 2527)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    // Only codes 2453 to 2492 and 2524 to 2527 reach this test. Trimming therefore
                    // turns on for 2492 and for 2524 to 2526, and stays off for 2527.
                    if (c == 2492 || (c >= 2520 && c <= 2526)) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 9:
                if ((c >= 2437 && c <= 2452) || (c >= 2494 && c <= 2508) || (c >= 2528 && c <= 2531)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2453 && c <= 2492) || (c >= 2524 && c <= 2527) || (c == 2544 || c == 2545)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    if (c == 2492 || (c >= 2520 && c <= 2526)) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 10:
                // Cases 10 and 14 add the single code 2418 to the vowel set of case 0.
                if ((c >= 2309 && c <= 2324) || (c >= 2366 && c <= 2380) || (c >= 2400 && c <= 2403) || c == 2418) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2325 && c <= 2364)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    if (c == 2364 || (c >= 2392 && c <= 2398)) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 11:
                // Cases 11, 12, 13, 16 and 18 use exactly the same ranges and trim set as case 0.
                if ((c >= 2309 && c <= 2324) || (c >= 2366 && c <= 2380) || (c >= 2400 && c <= 2403)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2325 && c <= 2364) || (c >= 2392 && c <= 2399)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    if (c == 2364 || (c >= 2392 && c <= 2398)) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 12:
                if ((c >= 2309 && c <= 2324) || (c >= 2366 && c <= 2380) || (c >= 2400 && c <= 2403)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2325 && c <= 2364) || (c >= 2392 && c <= 2399)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    if (c == 2364 || (c >= 2392 && c <= 2398)) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 13:
                if ((c >= 2309 && c <= 2324) || (c >= 2366 && c <= 2380) || (c >= 2400 && c <= 2403)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2325 && c <= 2364) || (c >= 2392 && c <= 2399)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    if (c == 2364 || (c >= 2392 && c <= 2398)) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 14:
                if ((c >= 2309 && c <= 2324) || (c >= 2366 && c <= 2380) || (c >= 2400 && c <= 2403) || c == 2418) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2325 && c <= 2364) || (c >= 2392 && c <= 2399)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    if (c == 2364 || (c >= 2392 && c <= 2398)) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 15:
                // This vowel set adds 2385 to 2391 and 2418 to 2423. Of the range 2400 to 2403 it
                // keeps only 2400, so 2401 to 2403 fall through to numericKeyboard.
                if ((c >= 2309 && c <= 2324) || (c >= 2366 && c <= 2380) || (c >= 2385 && c <= 2391) || (c >= 2418 && c <= 2423) || c == 2400) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2325 && c <= 2364) || (c >= 2392 && c <= 2399)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    if (c == 2364 || (c >= 2392 && c <= 2398)) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 16:
                if ((c >= 2309 && c <= 2324) || (c >= 2366 && c <= 2380) || (c >= 2400 && c <= 2403)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2325 && c <= 2364) || (c >= 2392 && c <= 2399)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    if (c == 2364 || (c >= 2392 && c <= 2398)) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 17:
                if ((c >= 2437 && c <= 2452) || (c >= 2494 && c <= 2508) || (c >= 2528 && c <= 2531)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2453 && c <= 2492) || (c >= 2524 && c <= 2527)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    if (c == 2492 || (c >= 2520 && c <= 2526)) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 18:
                if ((c >= 2309 && c <= 2324) || (c >= 2366 && c <= 2380) || (c >= 2400 && c <= 2403)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2325 && c <= 2364) || (c >= 2392 && c <= 2399)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    if (c == 2364 || (c >= 2392 && c <= 2398)) keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
            case 19:
                if ((c >= 2309 && c <= 2324) || (c >= 2366 && c <= 2380) || (c >= 2400 && c <= 2403)) {
                    if ((currentKeyboard = dateKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(dateKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                } else if ((c >= 2325 && c <= 2364) || (c >= 2392 && c <= 2399) || (c >= 2425 && c <= 2431)) {
                    if ((currentKeyboard = altKeyboard2) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(altKeyboard2);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = true;
                    composingEnabled = true;
                    if (c == 2364 || (c >= 2392 && c <= 2398) || (c >= 2425 && c <= 2431))
                        keyboardView.trimEnabled = true;
                    else keyboardView.trimEnabled = false;
                } else {
                    if ((currentKeyboard = numericKeyboard) != keyboardView.getKeyboard()) {
                        keyboardView.setKeyboard(numericKeyboard);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        keyboardView.refreshKeyboard(false);
                    }
                    consonantTyped = false;
                    capsLock = false;
                }
                break;
        }
    }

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
            WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(decorView);
            if (controller != null) {
                controller.setAppearanceLightNavigationBars(isLightTheme);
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
    /** A mark that combines with the letter before it (an Indic vowel sign, virama or nukta). */
    private boolean isCombiningChar(char c) {
        int type = Character.getType(c);
        return type == Character.NON_SPACING_MARK || type == Character.COMBINING_SPACING_MARK
                || type == Character.ENCLOSING_MARK;
    }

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
        if (prevKey == 32 && deleteComposingCharacter == -5 && ClipboardHelper.pendingFlush) {
            ClipboardHelper.pendingFlush = false;
        }

        // A space followed by any key other than delete commits the pending word. The pending
        // three-word context then becomes the current context.
        if (!hasSuggestions2 && prevKey == 32 && primaryCode != -5 && ClipboardHelper.pendingFlush) {
            WordLookup.flushPending();
            ClipboardHelper.pendingFlush = false;
            ClipboardHelper.contextFirst = ClipboardHelper.pendingFirst;
            ClipboardHelper.contextSecond = ClipboardHelper.pendingSecond;
            ClipboardHelper.contextThird = ClipboardHelper.pendingThird;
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
            int candidateCount = ClipboardHelper.selectedIndices.size();
            // At most the first five prediction indices are used. A word already present, ignoring
            // case, is not added again.
            for (short i = 0; i < 5 && i < candidateCount; i++) {
                if (((Integer) ClipboardHelper.selectedIndices.get(i)).intValue() >= 43431) {
                    int userDictIndx = ((Integer) ClipboardHelper.selectedIndices.get(i)).intValue() - 43431;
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
                    String cpd = WordTable.getInstance().getWords()[((Integer) ClipboardHelper.selectedIndices.get(i)).intValue()];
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
                    case 9:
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
                    case 8:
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
                    case 6:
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
                    case 10:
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
                    case 11:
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
                    case 1:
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
                    case 7:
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
                    case 2:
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
                    case 14:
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
                    case 18:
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
                    case 0:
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
                    case 16:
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
                    case 4:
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
                    case 5:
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
                    case 3:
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
                    case 20:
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
                    case 15:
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
            if (!suggestionsEnabled2) {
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
                if (isShiftLocked) {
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
                // Shift once (symbolKeyboard) gives title case, so "hELLO" becomes "Hello". Entries
                // must be non-empty here because charAt(0) is read.
                if (keyboardView.getKeyboard() == symbolKeyboard) {
                    suggestions.clear();
                    for (short i = 0; i < size; i = (short) (i + 1)) {
                        String item = suggCaps.get(i);
                        suggestions.add(String.valueOf(item.charAt(0)).toUpperCase() + item.substring(1).toLowerCase());
                    }
                } else if (keyboardView.getKeyboard() == symbolsKeyboard) {
                    // Caps lock (symbolsKeyboard) forces shiftState2 to 2 as well as uppercasing,
                    // so later passes on other keyboards uppercase too.
                    shiftState2 = 2;
                    suggestions.clear();
                    for (short i = 0; i < size; i = (short) (i + 1)) {
                        String item = suggCaps.get(i);
                        suggestions.add(item.toUpperCase());
                    }
                } else {
                    // The lower-case alphaKeyboard leaves entries untouched. Other keyboards use
                    // shiftState2: 1 gives title case, 0 keeps the entry, and any other value gives uppercase.
                    if (keyboardView.getKeyboard() != alphaKeyboard) {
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
            if (clipboardHasText) {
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
                key.label = LanguageData.instance().greetings[LatinKeyboardView.indicLanguage][0];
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
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            androidx.core.graphics.Insets nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), nav.bottom);
            return insets;
        });
        ViewCompat.requestApplyInsets(view);
    }

    private KeyboardState resetAndGet() {
        reloadDictionaries();
        return KeyboardState.DONE;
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

    private void initVoiceInput() {
        // A one-element array lets the listener replace the held partial text, since a captured
        // local must stay effectively final.
        final String[] text = {""};
        voiceInput.setListener(new VoiceInputListener() {
            @Override
            public void onError(VoiceInputErrorResponseData voiceInputErrorResponseData) {
                Logger.tag("Swalekh Voice").log(voiceInputErrorResponseData.getError());
                // After logging, the session is cancelled if getVoiceInput returns one.
                if (getVoiceInput(SoftKeyboard.this) != null) {
                    getVoiceInput(SoftKeyboard.this).cancel();
                }
            }

            @Override
            public void onRecordingEnd(boolean b) {
                progressBar.setVisibility(View.GONE);
                statusText.setText(getResources().getString(R.string.recording_stopped));
                if (SoftKeyboard.themeIndex==1){
                    statusText2.setTextColor(hueColor);
                    keyBackground.setColor(ContextCompat.getColor(SoftKeyboard.this,R.color.wallpaperColor2));
                }else {
                    statusText2.setTextColor(hueColor);
                    keyBackground.setColor(ContextCompat.getColor(SoftKeyboard.this,R.color.wallpaperColor1));
                }
                // Both branches set the same text colour; only the key background depends on the
                // theme.
                isKeyboardVisible = false;

            }

            @Override
            public void onRecordingStart(boolean recordingStatus) {
                if (SoftKeyboard.themeIndex==1){
                    candidateHolder.findViewById(R.id.candidate_container).setBackgroundColor(ContextCompat.getColor(SoftKeyboard.this, R.color.smVoiceNewColor));
                }
                statusText.setText(getResources().getString(R.string.listening));
                progressBar.setVisibility(View.VISIBLE);
                statusText2.setTextColor(ContextCompat.getColor(SoftKeyboard.this,R.color.wallpaperColor2));
                keyBackground.setColor(hueColor);
                hintText.setTextColor(hueColor);
            }

            @Override
            public void onResult(VoiceInputResultData voiceInputResultData) {
                // Results that arrive while the getPopup window is not showing are dropped.
                if (voiceInputResultData != null && getPopup(SoftKeyboard.this).isShowing()) {
                    String result=voiceInputResultData.getDisplayText();
                    if (voiceInputResultData.getFinal()){
                        // A blank final result falls back to the last partial text. The stored
                        // word and the committed text are both trimmed, and the commit ends with a
                        // space.
                        setPrevWord(SoftKeyboard.this, !result.trim().isEmpty() ? result.trim(): text[0]);
                        getInputConnection(SoftKeyboard.this).commitText(!result.trim().isEmpty() ? result.trim()+" ": text[0]+" ",1);
                        text[0] ="";
                        // Clearing the held partial, finishing composing and emptying the
                        // composing buffer leave nothing from this utterance for the next one.
                        getInputConnection(SoftKeyboard.this).finishComposingText();
                        getComposingText(SoftKeyboard.this).setLength(0);
                    }else {
                        if (!result.isEmpty()){
                            // The previous partial joined to the current one is shown as composing
                            // text. An empty partial shows nothing new but still clears the held
                            // text below.
                            String outputText =text[0]+" "+result.trim();
                            getInputConnection(SoftKeyboard.this).setComposingText(outputText.trim()+" ",1);
                        }
                        text[0] =result;
                    }
                }
            }
        });
    }

    private void updateComposingContext() {
        // Phone, URL and date layouts, lastKeyCode -99, and any inputMode other than TEXT_MODE
        // skip the analysis. The static char arrays then keep their old contents.
        if (keyboardView == null || keyboardView.getKeyboard() == phoneKeyboard
                || keyboardView.getKeyboard() == urlKeyboard2
                || lastKeyCode == -99 || inputMode != TEXT_MODE
                || keyboardView.getKeyboard() == dateMode || keyboardView.getKeyboard() == dateKeyboard) {
            return;
        }
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // This leaves room for the 500 characters requested below. When a composing buffer is
            // used, the array is resized to its length plus one, so the zero written at index
            // count still fits.
            char[] chars = new char[5000];

            // One character is enough to tell whether the cursor is at the start of the field.
            // Only the longer window, or the composing buffer, is analysed.
            CharSequence extractedText2 = ic.getTextBeforeCursor(1, 0);
            CharSequence extractedText = ic.getTextBeforeCursor(500, 0);
            // The composing buffer replaces the field text, so the cluster is taken from what is
            // being composed. The empty-field test below still uses the real field.
            if (composingText.length() > 0) {
                extractedText = composingText;
                chars = new char[extractedText.length() + 1];
            }

            if (extractedText2 != null && extractedText2.length() != 0) {

                keyboardView.trimEnabled = false;
                composingEnabled = false;
                capsLock = true;
                autoCorrect = false;

                updateKeyboardForChar(extractedText2.charAt(0));
            } else {
                // With nothing before the cursor, the createEmojiMode layout is used, the flags
                // are cleared and analysis stops. The shown keyboard is replaced only when it
                // differs.
                currentKeyboard = createEmojiMode();
                if (currentKeyboard!=keyboardView.getKeyboard()){
                    keyboardView.setKeyboard(currentKeyboard);
                    keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                    keyboardView.updateKeys(false);
                }
                capsLock = false;
                composingEnabled = false;
                keyboardView.trimEnabled = false;
                allowPunctuation = keyboardView.getKeyboard() == altKeyboard2;
                return;
            }

            if (extractedText == null || extractedText.length() == 0) {
                return;
            }
            int count = extractedText.length();
            for (int i = 0; i < count; i++) {
                if (i < chars.length) {
                    chars[i] = extractedText.charAt(i);
                }
            }
            count = extractedText.length();
            if (count < chars.length) {
                chars[count] = 0;
            }

            // Length of the trailing character cluster
            if (count == 1) {
                inputType = 1;
            } else if (count > 1) {
                // On exit, i is the number of trailing characters taken as one cluster. A break on
                // the first pass gives 1, a break on the third gives 3, and reaching the start of
                // a 4-character text gives 4.
                int i = 1;
                do {
                    // Walks back from the last character one step per pass. The masks keep only
                    // the low seven bits, the offset within a 128-character block, so one test
                    // serves every script block. Since i starts at 1 with count at least 2, and
                    // the loop body runs only while count - i is non-zero, chars[count - i - 1]
                    // never goes below index zero.
                    if ((((chars[count - i] & 0x7f) > 0x03 && (chars[count - i] & 0x7f) < 0x3a)
                            || ((chars[count - i] & 0x7f) >= 0x58 && (chars[count - i] & 0x7f) <= 0x5f)
                            || ((chars[count - i]) & 0xff00) == 0x0000)
                            && ((((chars[count - i - 1]) & 0x7f) != 0x4d)
                            || (((chars[count - i] & 0x7f) <= 0x14 || (chars[count - i] & 0x7f) >= 0x3a)
                            && ((chars[count - i] & 0x7f) < 0x58 || (chars[count - i] & 0x7f) > 0x5f)))
                            || count - i == 0) {
                        break;
                    }
                    i++;
                } while (count - i != 0);

                // count still equals extractedText.length() here, so this is simply i.
                inputType = extractedText.length()-(count-i);
            }
            // Does the trailing cluster start with a consonant of the current script?
            if (extractedText.length() != 0 && inputType > 0 && extractedText.length() - inputType >= 0 && extractedText.length() - inputType < extractedText.length()) {
                // autoCorrect was set false above, so cases 3 to 6 and any language with no case
                // here, such as 22, leave it false.
                switch (LatinKeyboardView.currentLanguage) {
                    case 0:
                        autoCorrect = (extractedText.charAt(extractedText.length() - inputType) >= 0x0915 && extractedText.charAt(extractedText.length() - inputType) <= 0x0939) || (extractedText.charAt(extractedText.length() - inputType) >= 0x0958 && extractedText.charAt(extractedText.length() - inputType) <= 0x095F);
                        break;
                    case 1:
                        autoCorrect = (extractedText.charAt(extractedText.length() - inputType) >= 0x0A95 && extractedText.charAt(extractedText.length() - inputType) <= 0x0AB9);
                        break;
                    case 2:
                        autoCorrect = (extractedText.charAt(extractedText.length() - inputType) >= 0x0A15 && extractedText.charAt(extractedText.length() - inputType) <= 0x0A39) || (extractedText.charAt(extractedText.length() - inputType) >= 0x0A58 && extractedText.charAt(extractedText.length() - inputType) <= 0x0A5F);
                        break;

                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        autoCorrect = false;
                        break;

                    case 7:
                        autoCorrect = (extractedText.charAt(extractedText.length() - inputType) >= 0x0B15 && extractedText.charAt(extractedText.length() - inputType) <= 0x0B39)
                                || (extractedText.charAt(extractedText.length() - inputType) >= 0x0B58 && extractedText.charAt(extractedText.length() - inputType) <= 0x0B5F);
                        break;
                    case 8:
                        autoCorrect = (extractedText.charAt(extractedText.length() - inputType) >= 0x0995 && extractedText.charAt(extractedText.length() - inputType) <= 0x09B9) || (extractedText.charAt(extractedText.length() - inputType) >= 0x09D8 && extractedText.charAt(extractedText.length() - inputType) <= 0x09DF);
                        break;
                    case 9:
                        autoCorrect = (extractedText.charAt(extractedText.length() - inputType) >= 0x0995 && extractedText.charAt(extractedText.length() - inputType) <= 0x09B9) || (extractedText.charAt(extractedText.length() - inputType) >= 0x09D8 && extractedText.charAt(extractedText.length() - inputType) <= 0x09DF ||
                                extractedText.charAt(extractedText.length() - inputType) >= 0x09F0 && extractedText.charAt(extractedText.length() - inputType) <= 0x09F1);
                        break;
                    case 10:
                        autoCorrect = (extractedText.charAt(extractedText.length() - inputType) >= 0x0915 && extractedText.charAt(extractedText.length() - inputType) <= 0x0939) || (extractedText.charAt(extractedText.length() - inputType) >= 0x0958 && extractedText.charAt(extractedText.length() - inputType) <= 0x095F);
                        break;
                    case 11:
                        autoCorrect = (extractedText.charAt(extractedText.length() - inputType) >= 0x0915 && extractedText.charAt(extractedText.length() - inputType) <= 0x0939) || (extractedText.charAt(extractedText.length() - inputType) >= 0x0958 && extractedText.charAt(extractedText.length() - inputType) <= 0x095F);
                        break;
                    case 12:
                        autoCorrect = (extractedText.charAt(extractedText.length() - inputType) >= 0x0915 && extractedText.charAt(extractedText.length() - inputType) <= 0x0939) || (extractedText.charAt(extractedText.length() - inputType) >= 0x0958 && extractedText.charAt(extractedText.length() - inputType) <= 0x095F);
                        break;
                    case 13:
                        autoCorrect = (extractedText.charAt(extractedText.length() - inputType) >= 0x0915 && extractedText.charAt(extractedText.length() - inputType) <= 0x0939) || (extractedText.charAt(extractedText.length() - inputType) >= 0x0958 && extractedText.charAt(extractedText.length() - inputType) <= 0x095F);
                        break;
                    case 14:
                        autoCorrect = (extractedText.charAt(extractedText.length() - inputType) >= 0x0915 && extractedText.charAt(extractedText.length() - inputType) <= 0x0939) || (extractedText.charAt(extractedText.length() - inputType) >= 0x0958 && extractedText.charAt(extractedText.length() - inputType) <= 0x095F);
                        break;
                    case 15:
                    case 16:
                        autoCorrect = (extractedText.charAt(extractedText.length() - inputType) >= 0x0915 && extractedText.charAt(extractedText.length() - inputType) <= 0x0939) || (extractedText.charAt(extractedText.length() - inputType) >= 0x0958 && extractedText.charAt(extractedText.length() - inputType) <= 0x095F);
                        break;
                    case 17:
                        autoCorrect = (extractedText.charAt(extractedText.length() - inputType) >= 0x0995 && extractedText.charAt(extractedText.length() - inputType) <= 0x09B9) || (extractedText.charAt(extractedText.length() - inputType) >= 0x09D8 && extractedText.charAt(extractedText.length() - inputType) <= 0x09DF);

                        break;

                    case 18:
                    case 19:
                        autoCorrect = (extractedText.charAt(extractedText.length() - inputType) >= 0x0915 && extractedText.charAt(extractedText.length() - inputType) <= 0x0939) || (extractedText.charAt(extractedText.length() - inputType) >= 0x0958 && extractedText.charAt(extractedText.length() - inputType) <= 0x095F);
                        break;

                }

            }

            // Remember the last one or two characters
            if (composingEnabled || !autoCorrect) {
                if (extractedText.length() > 0) {

                    consonantChars = new char[1];
                    consonantChars[0] = extractedText.charAt(extractedText.length() - 1);
                }

            } else {
                if (extractedText.length() >= 2) {
                    consonantChars = new char[2];
                    consonantChars[0] = extractedText.charAt(extractedText.length() - 2);
                    consonantChars[1] = extractedText.charAt(extractedText.length() - 1);
                }
            }

            // Keep the trailing cluster
            if (inputType > 0) {
                if (autoCorrect) {
                    // This is copied only for consonant-led clusters; otherwise composingChars
                    // keeps its previous contents.
                    composingChars = new char[inputType];
                    for (int i = 0, n = composingChars.length; i < n; i++) {
                        composingChars[i] = extractedText.charAt(i + extractedText.length() - inputType);
                    }
                }
                // This reads from the field even when the cluster came from the composing buffer.
                // If the field returns fewer than inputType characters, the tail of alphabetChars
                // stays zero.
                CharSequence extractedText_ = ic.getTextBeforeCursor(inputType, 0);
                if (extractedText_ != null) {
                    alphabetChars = new char[inputType];
                    for (int i = 0, n = extractedText_.length(); i < n; i++) {
                        alphabetChars[i] = extractedText_.charAt(i);
                    }
                }


            }
            // Records whether altKeyboard2 is the layout shown after the steps above.
            allowPunctuation = keyboardView.getKeyboard() == altKeyboard2;
        }
    }

    private KeyboardState onClearInput() {

        applyKeyboard();
        return KeyboardState.DONE;
    }

    private void switchToDefaultLanguage() {

        // Language 22 and its mapped index are set together and persisted under "Lang" before the
        // layout is rebuilt.
        LatinKeyboardView.languageIndex = LanguageSelector.getInstance().getMappedIndex(22);
        LatinKeyboardView.currentLanguage = 22;

        // Save the current keyboard language
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("Lang", LatinKeyboardView.currentLanguage);
        editor.apply();

        shiftState = 0;
        // symbolKeyboard with shiftState2 1 is the pairing updateKeyboardForCursor uses at a
        // sentence start. It is chosen only when altKeyboardEnabled and autoCap are on and nothing
        // is being composed.
        if (altKeyboardEnabled && autoCap && !isComposing) {
            shiftState2 = 1;
            currentKeyboard = symbolKeyboard;
        } else {
            shiftState2 = 0;
            currentKeyboard = alphaKeyboard;
        }

        keyboardView.setKeyboard(currentKeyboard);
        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
        keyboardView.updateKeys(false);
        this.keyboardView.refreshLanguage();

        showKeyboardView();
    }

    private void revertToDefaultKeyboard() {
        // Acts only in language 22, when shiftState2 is not 2 and neither the URL nor the email
        // layout is shown. It returns to alphaKeyboard and clears the shift.
        if (LatinKeyboardView.currentLanguage == 22 && shiftState2 != 2
        && keyboardView.getKeyboard() != urlKeyboard && keyboardView.getKeyboard() != emailKeyboard
        ) {
            if (alphaKeyboard != keyboardView.getKeyboard()) {
                keyboardView.setKeyboard(alphaKeyboard);
                keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
            }
            shiftState2 = 0;
        }

    }

    private KeyboardState onRestoreKeyboard() {

        updateSuggestionsFromCursor();
        return KeyboardState.DONE;
    }

    private void applySelectedLanguage() {
        // Copies the chosen indic language into the active one and persists it, then shows
        // numericKeyboard as the base layout.
        LatinKeyboardView.currentLanguage = LatinKeyboardView.indicLanguage;
        LatinKeyboardView.languageIndex = LanguageSelector.getInstance().getMappedIndex(LatinKeyboardView.indicLanguage);

        // Save the current keyboard language
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("Lang", LatinKeyboardView.currentLanguage);
        editor.apply();

        currentKeyboard = numericKeyboard;

        keyboardView.setKeyboard(currentKeyboard);
        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
        keyboardView.updateKeys(false);
        this.keyboardView.refreshLanguage();

        showKeyboardView();
    }

    private void updateKeyboardForCursor() {
    // Any of these flags, or a phone, URL, symbols or email layout, leaves the layout alone.
    if (keyboardView == null
            || isPasswordField
            || clipboardChecked
            || ignoreFieldState
            || isFieldCapsOff
            || composingEnabled2
            || autoCommitEnabled
            ||keyboardView.getKeyboard() == phoneKeyboard
            ||keyboardView.getKeyboard() == urlKeyboard2
            ||keyboardView.getKeyboard() == symbolsKeyboard
            ||keyboardView.getKeyboard() == urlKeyboard
            ||keyboardView.getKeyboard() == emailKeyboard
    ) return;

    InputConnection ic = getCurrentInputConnection();
    if (ic != null) {
        // Two characters are enough to see a sentence mark followed by a space.
        CharSequence before = ic.getTextBeforeCursor(2, 0);
        // After a newline with autoCap on, symbolKeyboard is shown but shiftState2 is left
        // unchanged.
        if (autoCap && before != null && before.length() > 0 &&
                before.charAt(before.length() - 1) == '\n') {

            if (symbolKeyboard != keyboardView.getKeyboard()) {
                keyboardView.setKeyboard(symbolKeyboard);
                keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
            }
            return;
        } else if (before != null && before.length() > 0) {
            if (before.length() >= 2) {
                // Only ". ", "! " or "? " (or the same mark followed by char 16) turns on the
                // shift. A shiftState2 already above 0 is kept as it is.
                if (autoCap && (before.charAt(1) == ' ' || before.charAt(1) == 16)) {
                    if (before.charAt(0) == '.' || before.charAt(0) == '!' || before.charAt(0) == '?') {
                        if (shiftState2 == 0) {
                            shiftState2 = 1;
                        }
                        if (symbolKeyboard != keyboardView.getKeyboard()) {
                            keyboardView.setKeyboard(symbolKeyboard);
                            keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        }
                        return;
                    }
                }
                // Any other two-character context clears the shift.
                shiftState2 = 0;

                if (alphaKeyboard != keyboardView.getKeyboard()) {
                    keyboardView.setKeyboard(alphaKeyboard);
                    keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                }
            } else if (alphaKeyboard != keyboardView.getKeyboard()) {
                keyboardView.setKeyboard(alphaKeyboard);
                keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
            }

        } else {
            // A null or empty result counts as the field start. shiftState2 becomes 1 even when
            // autoCap is off and alphaKeyboard is shown.
            shiftState2 = 1;
            if (autoCap) {
                if (symbolKeyboard != keyboardView.getKeyboard()) {
                    keyboardView.setKeyboard(symbolKeyboard);
                    keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                }
            } else if (alphaKeyboard != keyboardView.getKeyboard()) {
                keyboardView.setKeyboard(alphaKeyboard);
                keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
            }
        }
    }

    }

    private void releaseResources(){
        // Errors from flush are printed and swallowed, so the caller carries on.
        try {
            suggestionEngine.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These are the same steps as switchToDefaultLanguage, and the two must change together to
     * stay consistent.
     */
    private void resetToDefaultLanguage() {

        LatinKeyboardView.languageIndex = LanguageSelector.getInstance().getMappedIndex(22);
        LatinKeyboardView.currentLanguage = 22;

        // Save the current keyboard language
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("Lang", LatinKeyboardView.currentLanguage);
        editor.apply();

        shiftState = 0;
        if (altKeyboardEnabled && autoCap && !isComposing) {
            shiftState2 = 1;
            currentKeyboard = symbolKeyboard;
        } else {
            shiftState2 = 0;
            currentKeyboard = alphaKeyboard;
        }

        keyboardView.setKeyboard(currentKeyboard);
        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
        keyboardView.updateKeys(false);
        this.keyboardView.refreshLanguage();

        showKeyboardView();
    }

    /**
     * Checks whether the device shows a navigation bar; in strict mode it has to be taller than 50 px.
     */
    private boolean hasNavigationBar(boolean strict) {
        boolean result = false;

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getCurrentWindowMetrics();
            WindowInsets windowInsets = windowMetrics.getWindowInsets();
            // Insets are taken ignoring visibility, so a bar that is currently hidden still
            // counts.
            android.graphics.Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars());
            if (strict) {

                int navBarHeight = insets.bottom;
                result = navBarHeight > 50;

            } else {
                int navBarHeight = insets.bottom;
                result = navBarHeight > 0;
            }
        } else {

            Context context = getApplicationContext();
            Resources resources = context.getResources();

            // getIdentifier returns 0 when the dimension is absent, and the result then stays
            // false.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");


            if (resourceId > 0) {
                int navigationBarHeight = resources.getDimensionPixelSize(resourceId);

                if (strict) {

                    result = navigationBarHeight > 50;

                } else {

                    result = navigationBarHeight > 0;

                }
            }

        }
        return result;
    }

    private KeyboardState resetKeyboardState() {
        // Clears isTyping and returns the shared KeyboardState singleton.
        isTyping = false;
        return KeyboardState.INSTANCE;
    }

    private void showKeyboardView() {
        TextView candidateLabelLeft = candidateContainer2.findViewById(R.id.candidate_label_left);
        TextView candidateLabelRight = candidateContainer2.findViewById(R.id.candidate_label_right);

        candidateLabelLeft.setTextColor(hueColor);
        candidateLabelRight.setTextColor(hueColor);
        if(inputMode == 0) {
            candidateLabelLeft.setText(LanguageData.getInstance().arrowLabels[LatinKeyboardView.indicLanguage]);
            hintText2.setText("ABC");
            // Index 1 of split("[()]") is the text between the first pair of parentheses, so "Name
            // (Native)" yields "Native". Every label reached here must have text after an opening
            // parenthesis, or the index throws.
            candidateLabelRight.setText(LanguageData.getInstance().languageLabels[LatinKeyboardView.indicLanguage].split("[()]")[1]);
        }else if(inputMode == 3){
            candidateLabelLeft.setText("ABC");
            hintText2.setText(LanguageData.getInstance().arrowLabels[LatinKeyboardView.indicLanguage]);
            candidateLabelRight.setText(LanguageData.getInstance().languageLabels[LatinKeyboardView.indicLanguage].split("[()]")[1]);
        }else {
            candidateLabelLeft.setText("ABC");
            hintText2.setText(LanguageData.getInstance().languageLabels[LatinKeyboardView.indicLanguage].split("[()]")[1]);
            candidateLabelRight.setText(LanguageData.getInstance().arrowLabels[LatinKeyboardView.indicLanguage]);
        }
        capsOn = true;
        if (keyboardView != null) {
            keyboardView.altSuppressed = false;
        }
    }

    private void addSpaceIfNeeded() {
        // A null result means the connection could not be read, and no space is added. An empty
        // result means the cursor is at the field start.
        CharSequence beforeText = inputConnection.getTextBeforeCursor(1, 0);

        boolean shouldAddSpace = (beforeText != null) &&
                !beforeText.equals("") &&
                !beforeText.equals(" ");

        if (shouldAddSpace) {
            // Whatever composingText already holds is committed together with the space.
            composingText.append(" ");
            inputConnection.commitText(composingText, 1);
        }
    }

    private boolean setSpaceTouchFeedback(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                headerTextView.setBackgroundColor(hueColor);
                headerTextView.setAlpha(0.7F);
                break;
            case MotionEvent.ACTION_UP:
                headerTextView.setBackgroundColor(hueColor);
                headerTextView.setAlpha(1.0F);
                break;
        }
        // Returning false leaves the event unconsumed, so click handling still runs.
        return false;
    }

    private void updateComposingText(int key,InputConnection inputConnection) {

        if (isSymbolKey(key))
            return;

        // At most 500 characters before the cursor are read when finding the current word.
        CharSequence beforeText = inputConnection.getTextBeforeCursor(500 , 0);
        if (beforeText == null || beforeText.length() <= 0)
            return;

        String word = "";
        if(inputMode != 2)
       word = extractLastWord(beforeText.toString(), true , false);
        else
            word = extractWordBefore(beforeText.toString(), false);

        if(word.contains("@") || word.contains(".") || word.contains("#")){
            composingText.setLength(0);
            // The composing region covers the last word.length characters before the cursor. With
            // 9 characters before the cursor and a 3-character word it spans 6 to 9. Words holding
            // "@", "." or "#" are kept as composing text without touching completions.
            inputConnection.setComposingRegion(beforeText.length() - word.length(), beforeText.length());
            composingText.append(word);
            return;
        }
        // No word before the cursor clears the composing region. Completions are cleared only when
        // the last character is not a space.
        if (word.equals("")) {
            composingText.setLength(0);
            inputConnection.setComposingRegion(0, 0);
            if (!(beforeText.charAt(beforeText.length() - 1) == ' '))
                clearCompletions();
        } else if (word.length() > 0) {
            composingText.setLength(0);
            inputConnection.setComposingRegion(beforeText.length() - word.length(), beforeText.length());
            composingText.append(word);
        }
    }

    private boolean hasRecordAudioPermission() {
        int perm1 = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

        return perm1 == PackageManager.PERMISSION_GRANTED;
    }

    private void toggleSettingsPopup(View v) {
        if (candidatePopup2 != null && candidatePopup2.isShowing()) {
            candidatePopup2.dismiss();
        } else {
            // Once this flag is set below, later calls return here until something else clears it.
            // This keeps a second tap from opening the panel twice.
            if (autoSpaceDisabled)
                return;

            animated = candidateEnabled;
            autoSpaceDisabled = true;

            // The settings panel is shown only when none of the one-shot flags is set. Otherwise
            // the input view is rebuilt from scratch.
            boolean showSettings = !configChanged && candidateContainer3 != null &&
                    !isAutoPunctuate && !heightChanged && !isCandidateOpen && !animateKeyboard;

            if (showSettings) {
                slideAnimator.setTarget(candidateContainer2);
                slideAnimator.start();
                fadeOutAnimator.setTarget(candidateContainer3);
                fadeOutAnimator.start();
                setInputView(candidateContainer3);
                // candidateContainer3 must be a SettingsView, or this cast throws.
                SettingsView settingsView = (SettingsView) candidateContainer3;
                settingsView.refresh();
                settingsView.restoreColorSelection();
                // The panel is given at least the keyboard container's height.
                settingsView.setMinimumHeight(candidateContainer2.getHeight());
            } else {
                View view = onCreateInputView();
                setInputView(view);

            }

            // These one-shot flags are cleared on both branches, so each only affects the next
            // opening.
            configChanged = false;
            isCandidateOpen = false;
            heightChanged = false;
            autoSpaceOn = false;
            animateKeyboard = false;
        }
    }

    private void refreshSuggestions()
    {
        if(getWindow() == null || getWindow().getWindow() == null)
            return;

        // isEmojiEnabled is true only in landscape. It selects the key height used for the popup.
        isEmojiEnabled = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        candidateHolder = getLayoutInflater().inflate(R.layout.candidate_holder, null);

        progressBar = candidateHolder.findViewById(R.id.progress_bar);
        gifText = candidateHolder.findViewById(R.id.gif);
        suggestionLabel = candidateHolder.findViewById(R.id.candidate_label);
        micIcon = candidateHolder.findViewById(R.id.mic_icon);
        toggleCandidatesView = candidateHolder.findViewById(R.id.toggle_candidates);
        statusText = toggleCandidatesView; statusText2 = suggestionLabel; hintText = gifText;

        keyBackground = (GradientDrawable) suggestionLabel.getBackground();

        suggestionLabel.setOnClickListener(v -> toggleCandidates(v));
        micIcon.setOnClickListener(v -> onDismissClicked(v));
        gifText.setOnClickListener(v -> onOptionsClicked(v));
        gifText.setOnTouchListener((v, event) -> onRepeatTouch(v, event));

        candidatePopup = new PopupWindow(candidateHolder,  LinearLayout.LayoutParams.MATCH_PARENT,computeKeyHeight(isEmojiEnabled) , true);

        candidatePopup.setOutsideTouchable(true);
        // This overrides the focusable flag passed to the constructor, so the editor keeps input
        // focus while the popup is up.
        candidatePopup.setFocusable(false);

        candidatePopup.setOnDismissListener(() -> clearLongPress());

        View parent = getWindow().getWindow().getDecorView();
        if(parent != null) {
            // The popup is shown in a posted task, which runs after the decor view is attached. A
            // popup shown against an unattached view has no window token.
            parent.post(() -> showPopupAtBottom(parent));
        }
    }

    private void handleCharacter(int code, InputConnection inputConnection) {

        CharSequence beforeText = null;
        try {
            beforeText = inputConnection.getTextBeforeCursor(1, 0);
        } catch (Throwable e) {
        }
        // A code for which isMark is true, typed with nothing composing right after a non-mark
        // character, is committed directly onto that character. Everything else goes through
        // commitCharacter, and the editor-start handling runs again.
        if (composingText.length() == 0 && ScriptData.getInstance().isMark(code) && beforeText != null && beforeText.length() > 0
                && !ScriptData.getInstance().isMark(beforeText.charAt(0)))
            inputConnection.commitText(String.valueOf((char) code), 1);
        else {
            commitCharacter(code, inputConnection);
            onEditorStart(getCurrentInputEditorInfo());
        }
    }

    private void onLatinModeSelected(View v) {
        // The mode popup's content is removed from the keyboard container before any switch.
        candidateContainer2.removeView(emojiContainer);

        if (inputMode != 0) {
            // Caps mode 2 drops to 1 when switching to mode 0.
            if (capsMode == 2)
                capsMode = 1;
            inputMode = 0;
            resetToDefaultLanguage();
            SettingsPreferences.getInstance().saveMode(this);
            if (!hasSuggestions2)
                ClipboardStore.getInstance().updateMode(inputMode);
            // candidatePopup2 is non-null here because this handler is only attached in
            // showModePopup, right before the popup is created.
            candidatePopup2.dismiss();
            updateKeyboardForCursor();

            if (!(suggestionsEnabled)) {
                showCompletions(null);
            } else if ((!isPasswordField && !clipboardChecked && !ignoreFieldState && (!inSpecialField && !isDelayed)) || isComposing)
            {
                if (composingText.length() > 0)
                {
                    updateCandidates(composingText.toString(), 97, true);
                } else
                    resetComposing();
            }
            updateKeyboardLayout();

        } else
            candidatePopup2.dismiss();
    }

    private void keepRepeating() {
        if (isVoiceListening) {
            deleteComposingCharacter();
            // While voice input is listening, one composing character is deleted every 50 ms, 20
            // per second. Clearing isVoiceListening ends the loop at the next tick.
            handler.postDelayed(this::keepRepeating, 50L);
        }
    }

    private void commitComposing(InputConnection inputConnection) {
        if(inputMode != 2) {
            if (composingText.length() > 0) {
                // With no candidate selected, the raw composing text is committed and suggestions
                // are refreshed for an empty word. A selected candidate replaces the composing
                // text on commit.
                if (candidateView.selectedWord.isEmpty()) {
                    inputConnection.commitText(composingText, composingText.length());
                    composingText.setLength(0);
                    updateSuggestions(composingText.toString(), 97, true);
                } else if (composingText != null && candidateView != null) {
                    // Mode 3 refreshes suggestions after committing a candidate, while the other
                    // non-2 modes do not.
                    if (inputMode == 3) {
                        composingText = new StringBuilder();
                        composingText.append(candidateView.selectedWord);
                        inputConnection.commitText(composingText, 1);
                        composingText.setLength(0);
                        updateSuggestions(composingText.toString(), 97, true);
                    } else {
                        composingText.setLength(0);
                        composingText.append(candidateView.selectedWord);
                        inputConnection.commitText(composingText, 1);
                        composingText.setLength(0);
                    }
                }
            }
        }else {
            if (composingText.length() > 0) {
                if (!candidateView.selectedWord.isEmpty()) {
                    composingText.setLength(0);
                    composingText.append(candidateView.selectedWord);
                    inputConnection.commitText(composingText, 1);
                    composingText.setLength(0);
                    // In mode 2 a committed candidate returns without refreshing suggestions.
                    return;
                } else {
                    inputConnection.commitText(composingText, 1);
                    composingText.setLength(0);
                    updateSuggestions(composingText.toString(), 97, true);
                }
            }
        }
    }

    private void onSymbolModeSelected(View v) {
        if (inputMode != 3) {
            inputMode = 3;
            switchToDefaultLanguage();
            SettingsPreferences.getInstance().saveMode(this);
            if (!hasSuggestions2)
                ClipboardStore.getInstance().updateMode(inputMode);
            candidatePopup2.dismiss();
            updateKeyboardForCursor();
            if (!(suggestionsEnabled)) {
                showCompletions(null);
            } else if ((!isPasswordField && !clipboardChecked && !ignoreFieldState && (!inSpecialField && !isDelayed)) || isComposing)
            {
                if (composingText.length() > 0)
                {
                    updateSuggestions(composingText.toString(), 97, true);
                } else
                    refreshSuggestions2();
            } updateKeyboardLayout();
        } else
            candidatePopup2.dismiss();
    }

    private void startVoiceRecognition() {
        // The separating space goes in first so recognised text does not join the previous word.
        addSpaceIfNeeded();

        String engine = "generic";

        boolean modernOnly = false;


        voiceInput.startRecognition(
                getApplicationContext(),
                modernOnly,
                engine,
                 LanguageUtils.getLanguageCode(inputMode == 0 ? 22 : LatinKeyboardView.indicLanguage)
        );
    }

    private void createDatabase() {
        DictionaryDbHelper helper = new DictionaryDbHelper(this, 4);
        try {
            helper.initialize();
        }
        catch (Error e) {
            // A failed copy is rethrown as an Error of its own, so a failed database setup is not
            // recovered here.
            throw new Error("Unable to create database");
        }
    }

    private void onPhoneModeSelected(View v) {
        if(inputMode != 2){
        inputMode = 2;
        applySelectedLanguage();
        SettingsPreferences.getInstance().saveMode(this);
        if (!hasSuggestions2)
            ClipboardStore.getInstance().updateMode(inputMode);
        candidatePopup2.dismiss();
        updateComposingContext();
        if (!(suggestionsEnabled)) {
            showCompletions(null);
        } else if ((!isPasswordField && !clipboardChecked && !ignoreFieldState && (!inSpecialField && !isDelayed)) || isComposing)
        {

            if (composingText.length() > 0)
            {
                updateSuggestions(composingText.toString(), 97, true);
            }
            else
                refreshSuggestions2();
        }
            updateKeyboardLayout();
    } else
        candidatePopup2.dismiss();
    }

    private void requestAudioPermission() {
        // This only hands this service to LanguageUsage as its context. No permission request
        // happens here.
        LanguageUsage.setContext(this);
    }

    private void initKeyboardModes() {

        int lang = LatinKeyboardView.indicLanguage;

        // Language 21 builds only layout 0, language 20 builds layouts 0 and 1, and all others
        // build layouts 0 to 5. Each resIds row must hold at least that many entries. Fields not
        // rebuilt keep their earlier values.
        switch (lang) {
            case 21:
                numericKeyboard = new LatinKeyboard(this, LanguageData.getInstance().resIds[LatinKeyboardView.indicLanguage][0], 1);
                break;

            case 20:
                numericKeyboard = new LatinKeyboard(this, LanguageData.getInstance().resIds[LatinKeyboardView.indicLanguage][0], 1);
                candidateListener = new LatinKeyboard(this, LanguageData.getInstance().resIds[LatinKeyboardView.indicLanguage][1], 0);
                break;

            default:
                numericKeyboard = new LatinKeyboard(this, LanguageData.getInstance().resIds[LatinKeyboardView.indicLanguage][0], 1);
                candidateListener = new LatinKeyboard(this, LanguageData.getInstance().resIds[LatinKeyboardView.indicLanguage][1], 0);
                dateKeyboard2 = new LatinKeyboard(this, LanguageData.getInstance().resIds[LatinKeyboardView.indicLanguage][2], 1);
                calcKeyboard = new LatinKeyboard(this, LanguageData.getInstance().resIds[LatinKeyboardView.indicLanguage][3], 0);
                altKeyboard2 = new LatinKeyboard(this, LanguageData.getInstance().resIds[LatinKeyboardView.indicLanguage][4], 1);
                altKeyboard = new LatinKeyboard(this, LanguageData.getInstance().resIds[LatinKeyboardView.indicLanguage][5], 0);
                break;
        }
    }

    private void restoreMicBackground() {

        candidateContainer4.setBackgroundColor(hueColor);
        candidateContainer4.setAlpha(1.0F);
    }

    private void loadPredictions() {

        // Voice input is cancelled and composing text finished before new predictions are read.
        if (voiceInput != null) {
            voiceInput.cancel();
            inputConnection.finishComposingText();
        }
        suggestions.clear();
        // the last argument tells whether the current text is a single word
        suggestions = suggestionEngine.getSuggestions(currentWord, inputMode == 0 ? 22 : LatinKeyboardView.indicLanguage, currentWord.trim().split(" ").length == 1);
        suggestions = CaseFilter.filter(suggestions);
    }

    private void initKeysAndPrimary() {

        // This is the same per-language rule as initKeyboardModes, but keyed by currentLanguage.
        // It always makes the first layout current.
        switch (LatinKeyboardView.currentLanguage) {
            case 21:
                numericKeyboard = new LatinKeyboard(this, LanguageData.getInstance().resIds[LatinKeyboardView.currentLanguage][0], 1);
                currentKeyboard = numericKeyboard;
                break;

            case 20:
                numericKeyboard = new LatinKeyboard(this, LanguageData.getInstance().resIds[LatinKeyboardView.currentLanguage][0], 1);
                candidateListener = new LatinKeyboard(this, LanguageData.getInstance().resIds[LatinKeyboardView.currentLanguage][1], 0);
                currentKeyboard = numericKeyboard;
                break;

            default:
                numericKeyboard = new LatinKeyboard(this, LanguageData.getInstance().resIds[LatinKeyboardView.currentLanguage][0], 1);
                candidateListener = new LatinKeyboard(this, LanguageData.getInstance().resIds[LatinKeyboardView.currentLanguage][1], 0);
                dateKeyboard2 = new LatinKeyboard(this, LanguageData.getInstance().resIds[LatinKeyboardView.currentLanguage][2], 1);
                calcKeyboard = new LatinKeyboard(this, LanguageData.getInstance().resIds[LatinKeyboardView.currentLanguage][3], 0);
                altKeyboard2 = new LatinKeyboard(this, LanguageData.getInstance().resIds[LatinKeyboardView.currentLanguage][4], 1);
                altKeyboard = new LatinKeyboard(this, LanguageData.getInstance().resIds[LatinKeyboardView.currentLanguage][5], 0);
                currentKeyboard = numericKeyboard;
                break;
        }
    }

    private void showModePopup(View v) {
        candidateContainer4.setBackgroundColor(hueColor);
        candidateContainer4.setAlpha(0.7F);

        // Any earlier popup is dismissed before the field is replaced. Otherwise it would stay on
        // screen with nothing left to dismiss it.
        if (candidatePopup2 != null && candidatePopup2.isShowing())
            candidatePopup2.dismiss();

        emojiContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.emoji, null);
        LinearLayout emojiContainer2 = emojiContainer.findViewById(R.id.candidate_container2);
        LinearLayout emojiContainer3 = emojiContainer.findViewById(R.id.candidate_container3);

        // For languages 20 and 21 the mode-3 tile is hidden. These are the same languages for
        // which fewer layouts are built in initKeyboardModes.
        if (LatinKeyboardView.indicLanguage == 20 || LatinKeyboardView.indicLanguage == 21) {
            emojiContainer3.setVisibility(View.GONE);
        }


        LinearLayout emojiContainer4 = emojiContainer.findViewById(R.id.emoji_container);

        TextView emojiLabel = emojiContainer3.findViewById(R.id.emoji_label);
        emojiLabel.setText(LanguageData.getInstance().arrowLabels[LatinKeyboardView.indicLanguage]);

        TextView vowelLabel = emojiContainer4.findViewById(R.id.vowel_label);
        vowelLabel.setText(LanguageData.getInstance().vowelPairs[LatinKeyboardView.indicLanguage]);

        TextView symbolIcon = emojiContainer4.findViewById(R.id.symbol_icon);
        symbolIcon.setText(LanguageData.getInstance().languageNames[LatinKeyboardView.indicLanguage]);

        emojiContainer4.findViewById(R.id.vowel_label).setSelected(true);
        emojiContainer4.findViewById(R.id.symbol_icon).setSelected(true);
        emojiContainer3.findViewById(R.id.emoji_icon).setSelected(true);

        TextView latinLabel = emojiContainer2.findViewById(R.id.latin_label);
        TextView latinIcon = emojiContainer2.findViewById(R.id.latin_icon);
        TextView emojiIcon = emojiContainer3.findViewById(R.id.emoji_icon);

        // The tile of the current mode (0, 3, otherwise 2) gets the hue fill with white text. The
        // other tiles get a fixed fill per theme with hue text.
        if(themeIndex == 1) {
            if (inputMode == 0) {
                ((GradientDrawable) emojiContainer2.getBackground()).setColor(hueColor);
                latinLabel.setTextColor(Color.WHITE);
                latinIcon.setTextColor(Color.WHITE);

                ((GradientDrawable) emojiContainer3.getBackground()).setColor(0xFF191919);
                emojiLabel.setTextColor(hueColor);
                emojiIcon.setTextColor(hueColor);

                ((GradientDrawable) emojiContainer4.getBackground()).setColor(0xFF191919);
                vowelLabel.setTextColor(hueColor);
                symbolIcon.setTextColor(hueColor);

            } else if (inputMode == 3) {

                ((GradientDrawable) emojiContainer3.getBackground()).setColor(hueColor);
                emojiLabel.setTextColor(Color.WHITE);
                emojiIcon.setTextColor(Color.WHITE);

                ((GradientDrawable) emojiContainer2.getBackground()).setColor(0xFF191919);
                latinLabel.setTextColor(hueColor);
                latinIcon.setTextColor(hueColor);

                ((GradientDrawable) emojiContainer4.getBackground()).setColor(0xFF191919);
                vowelLabel.setTextColor(hueColor);
                symbolIcon.setTextColor(hueColor);
            } else {
                ((GradientDrawable) emojiContainer4.getBackground()).setColor(hueColor);
                vowelLabel.setTextColor(Color.WHITE);
                symbolIcon.setTextColor(Color.WHITE);

                ((GradientDrawable) emojiContainer3.getBackground()).setColor(0xFF191919);
                emojiLabel.setTextColor(hueColor);
                emojiIcon.setTextColor(hueColor);

                ((GradientDrawable) emojiContainer2.getBackground()).setColor(0xFF191919);
                latinLabel.setTextColor(hueColor);
                latinIcon.setTextColor(hueColor);

            }
        } else {
            if (inputMode == 0) {
                ((GradientDrawable) emojiContainer2.getBackground()).setColor(hueColor);
                latinLabel.setTextColor(Color.WHITE);
                latinIcon.setTextColor(Color.WHITE);

                ((GradientDrawable) emojiContainer3.getBackground()).setColor(0xFFE6E6E6);
                emojiLabel.setTextColor(hueColor);
                emojiIcon.setTextColor(hueColor);

                ((GradientDrawable) emojiContainer4.getBackground()).setColor(0xFFE6E6E6);
                vowelLabel.setTextColor(hueColor);
                symbolIcon.setTextColor(hueColor);

            } else if (inputMode == 3) {

                ((GradientDrawable) emojiContainer3.getBackground()).setColor(hueColor);
                emojiLabel.setTextColor(Color.WHITE);
                emojiIcon.setTextColor(Color.WHITE);

                ((GradientDrawable) emojiContainer2.getBackground()).setColor(0xFFE6E6E6);
                latinLabel.setTextColor(hueColor);
                latinIcon.setTextColor(hueColor);

                ((GradientDrawable) emojiContainer4.getBackground()).setColor(0xFFE6E6E6);
                vowelLabel.setTextColor(hueColor);
                symbolIcon.setTextColor(hueColor);
            } else {
                ((GradientDrawable) emojiContainer4.getBackground()).setColor(hueColor);
                vowelLabel.setTextColor(Color.WHITE);
                symbolIcon.setTextColor(Color.WHITE);

                ((GradientDrawable) emojiContainer3.getBackground()).setColor(0xFFE6E6E6);
                emojiLabel.setTextColor(hueColor);
                emojiIcon.setTextColor(hueColor);

                ((GradientDrawable) emojiContainer2.getBackground()).setColor(0xFFE6E6E6);
                latinLabel.setTextColor(hueColor);
                latinIcon.setTextColor(hueColor);
            }
        }

        emojiContainer2.setOnClickListener(view -> onLatinModeSelected(view));
        emojiContainer3.setOnClickListener(view -> onSymbolModeSelected(view));
        emojiContainer4.setOnClickListener(view -> onPhoneModeSelected(view));

        isEmojiEnabled = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        candidatePopup2 = new PopupWindow(this);
        // Dismissing restores the full alpha that was lowered to 0.7 as press feedback above.
        candidatePopup2.setOnDismissListener(() -> restoreMicBackground());
        candidatePopup2.setOutsideTouchable(false);
        candidatePopup2.setContentView(emojiContainer);
        // The popup is 10 px taller than a key row.
        candidatePopup2.setHeight(computeKeyHeight(isEmojiEnabled) + 10);
        // The popup is 30 px wider when popupAtLeft is set.
        candidatePopup2.setWidth(keyboardView.popupAtLeft ? (keyboardView.getWidth() + 30) : (keyboardView.getWidth()));
        candidatePopup2.setAnimationStyle(R.style.PopupAnimation);
        candidatePopup2.setBackgroundDrawable(null);
        // Gravity 80 is Gravity.BOTTOM. With a navigation bar the popup is lifted to 10 px above
        // the keyboard view's top. Without one it sits on the bottom edge.
        candidatePopup2.showAtLocation(keyboardView, 80, 0, hasNavigationBar(isEmojiEnabled) ? (int) keyboardView.getY() - 10 : 0);
    }

    private boolean updateSuggestions2() {
        capsLock = false;
        suggestions.clear();
        // Every pending entry becomes one row of the array given to the recognizer, and the shared
        // list is emptied so the next gesture starts fresh.
        Double[][] wordData = new Double[pendingWords.size()][2];
        pendingWords.toArray(wordData);
        pendingWords.clear();
        SuggestionEngine.skippedIndexes.clear();
        SuggestionEngine.keyOffsets.clear();

        WordScorer wordScorer = new WordScorer();
        String word = wordScorer.recognize(wordData);
        // Only words of 2 to 40 characters get suggestions; anything else clears the suggestion
        // state and returns false.
        if (word.length() >= 2 && word.length() <= 40) {
            ArrayList<String> candidates = SuggestionEngine.suggest(word.toUpperCase(), (ArrayList) candidateView.suggestions);
            if (inputMode == 0) {
                // Mode 0 takes up to five candidates with case applied. Other modes take up to
                // four, transliterate each, and drop duplicates produced by transliteration.
                int limit = Math.min(5, candidates.size());
                for (int i = 0; i < limit; i++) {
                    suggestions.add(applyCase(candidates.get(i)));
                }
            } else {
                int limit = Math.min(4, candidates.size());
                for (int i = 0; i < limit; i++) {
                    String converted = transliterator.transliterate(candidates.get(i), LatinKeyboardView.indicLanguage, 1)[0];
                    boolean exists = false;
                    for (int j = 0; j < suggestions.size(); j++) {
                        if (converted.equals(suggestions.get(j))) {
                            exists = true;
                        }
                    }
                    if (!exists) {
                        suggestions.add(converted);
                    }
                }
            }

            if (suggestions != null && suggestions.size() > 0) {
                dictLoaded = true;

                // With no pending word, a space is inserted only when the char before the cursor
                // is '.', '!', '?', char 2404 or a non-space symbol, so the new word does not run
                // into it. A pending word is committed first, followed by a space.
                if (composingText.toString().length() == 0 || composingText.toString().charAt(composingText.length() - 1) == ' ') {
                    CharSequence textBefore = inputConnection.getTextBeforeCursor(1, 0);
                    if (textBefore != null && textBefore.length() > 0 && (textBefore.charAt(0) == '.'
                            || textBefore.charAt(0) == '!' || textBefore.charAt(0) == '?'
                            || textBefore.charAt(0) == 2404 || isSymbolKey(textBefore.charAt(0))
                            && textBefore.charAt(0) != ' ')) {
                        inputConnection.commitText(" ", 1);
                    }
                } else {
                    inputConnection.commitText(composingText, 1);
                    inputConnection.commitText(" ", 1);
                    composingText.setLength(0);
                }

                // The best candidate becomes the new composing text and is removed from the list,
                // so only the alternatives are offered in the strip.
                composingText.append((String) suggestions.get(0));
                inputConnection.setComposingText(composingText, 1);
                suggestions.remove(0);

                if (suggestions.size() > 0 && suggestionsEnabled2) {
                    hasSuggestions = true;
                    showCompletions(suggestions);
                } else {
                    hasSuggestions = false;
                    suggestions.clear();
                }
                return true;
            }
            return false;
        }
        dictLoaded = false;
        hasSuggestions = false;
        return false;
    }

    private void resetComposing() {
        if (composingText.length() > 0) {
            updateCandidates(composingText.toString(), 97, true);
            return;
        }

        CharSequence textBefore = inputConnection.getTextBeforeCursor(500, 0);
        if (textBefore == null || textBefore.length() <= 0 || textBefore.charAt(textBefore.length() - 1) != ' ') {
            clearCompletions();
            return;
        }

        String prevWord = extractWordBefore(textBefore);
        if (prevWord.trim().isEmpty()) {
            suggestions.clear();
            clearCompletions();
            applyCapitalization();
        } else {
            CharSequence charBefore = inputConnection.getTextBeforeCursor(1, 0);
            // Suggestions for the previous text are fetched only right after a space key with a
            // single space before the cursor. The last argument tells the engine whether that text
            // is a single word.
            if (lastKeyCode == 32 && charBefore != null && charBefore.length() == 1 && charBefore.equals(" ")) {
                if (lastKeyCode == '.' || lastKeyCode == '!' || lastKeyCode == '?'
                        || lastKeyCode == ':' || lastKeyCode == '\n' || lastKeyCode == 2404) {
                    suggestions = suggestionEngine.getSuggestions(prevWord + (char) lastKeyCode, inputMode == 0 ? 22 : LatinKeyboardView.indicLanguage,
                            prevWord.trim().split(" ").length == 1);
                } else {
                    suggestions = suggestionEngine.getSuggestions(prevWord, inputMode == 0 ? 22 : LatinKeyboardView.indicLanguage,
                            prevWord.trim().split(" ").length == 1);
                }
                suggestions = WordLookup.findWords(suggestions);
            }
        }
        showCompletions(suggestions);
    }

    private void toggleCandidates(View anchorView) {
        if (isKeyboardVisible == true) {
            isKeyboardVisible = false;
            loadPredictions();
        } else {
            isKeyboardVisible = true;
            startVoiceRecognition();
        }
    }

    private void toggleEmojiPalette() {
        if (!emojiPaletteShown) {
            emojiPaletteShown = true;
            emojiPalette.setVisibility(View.VISIBLE);
            // The palette keeps at least the current height of candidateContainer2 while it
            // replaces the other container.
            emojiPalette.setMinimumHeight(candidateContainer2.getHeight());
            emojiPaletteContainer.setVisibility(View.GONE);
            showKeyboardView();
        } else {
            emojiPaletteShown = false;
            emojiPalette.setVisibility(View.GONE);
            emojiPalette.invalidate();
            emojiPaletteContainer.setVisibility(View.VISIBLE);
            showKeyboardView();
            clearCompletions();
        }
    }

    private void refreshSuggestions2() {
        if (composingText.length() > 0) {
            updateSuggestions(composingText.toString(), 97, true);
            return;
        }

        // With suggestions off, the strip is given null, and the text before the cursor is not
        // read.
        if (!suggestionsEnabled) {
            showCompletions(null);
            return;
        }

        CharSequence textBefore = inputConnection.getTextBeforeCursor(500, 0);
        // When the cursor does not follow a space, the current list is shown again instead of
        // being recomputed.
        if (textBefore == null || textBefore.length() <= 0 || textBefore.charAt(textBefore.length() - 1) != ' ') {
            clearCompletions();
            showCompletions(suggestions);
            return;
        }

        String prevWord = extractWordBefore(textBefore);
        if (prevWord.trim().isEmpty()) {
            suggestions.clear();
            clearCompletions();
        } else {
            CharSequence charBefore = inputConnection.getTextBeforeCursor(1, 0);
            if (lastKeyCode == 32 && charBefore != null && charBefore.length() == 1 && charBefore.equals(" ")) {
                if (lastKeyCode == '.' || lastKeyCode == '!' || lastKeyCode == '?'
                        || lastKeyCode == ':' || lastKeyCode == '\n' || lastKeyCode == 2404) {
                    suggestions = suggestionEngine.getSuggestions(prevWord + (char) lastKeyCode, inputMode == 0 ? 22 : LatinKeyboardView.indicLanguage,
                            prevWord.trim().split(" ").length == 1);
                } else {
                    suggestions = suggestionEngine.getSuggestions(prevWord, inputMode == 0 ? 22 : LatinKeyboardView.indicLanguage,
                            prevWord.trim().split(" ").length == 1);
                }
                suggestions = CaseFilter.apply(suggestions);
            }
        }
        showCompletions(suggestions);
    }

    private void onDismissClicked(View anchorView) {
        loadPredictions();
        dismissKeyPopup();
    }

    private boolean handleMetaKey(int keyCode, KeyEvent event) {
        metaState = MetaKeyKeyListener.handleKeyDown(metaState, keyCode, event);
        int altState = MetaKeyKeyListener.getMetaState(metaState);
        int unicode = event.getUnicodeChar(altState);
        // The meta state must be adjusted after every key press, or a one-shot Shift or Alt would
        // stay applied to the following keys.
        metaState = MetaKeyKeyListener.adjustMetaAfterKeypress(metaState);

        InputConnection ic = getCurrentInputConnection();
        if (unicode != 0 && ic != null) {
            // getUnicodeChar sets the top bit for a dead (combining accent) key; masking with
            // Integer.MAX_VALUE keeps only the accent's character, so it can be merged with the
            // next key below.
            if ((KeyCharacterMap.COMBINING_ACCENT & unicode) != 0) {
                unicode &= Integer.MAX_VALUE;
            }
            // Combine a pending dead key with the new character
            if (composingText.length() > 0) {
                char lastChar = composingText.charAt(composingText.length() - 1);
                // getDeadChar returns 0 when the accent and the last composed character do not
                // combine, and the first character itself for a repeat or a space; only a real
                // combination drops that character and replaces it with the merged one.
                int deadChar = KeyEvent.getDeadChar(lastChar, unicode);
                if (deadChar != 0 && deadChar != lastChar) {
                    unicode = deadChar;
                    composingText.setLength(composingText.length() - 1);
                }
            }
            onKey(unicode, null);
            return true;
        }
        return false;
    }

    private void dismissKeyPopup() {
        if (candidatePopup != null && candidatePopup.isShowing()) {
            candidatePopup.dismiss();
            candidatePopup = null;
        }
    }

    private void onOptionsClicked(View anchorView) {
        deleteComposingCharacter();
    }

    private void deleteLastWord() {
        UndoStack undoStack = UndoStack.getInstance();
        String deletedWord;
        String remaining;
        boolean pushed;

        if (composingText.length() > 0) {
            String current = composingText.toString();
            String lastWord = lastWord(current);
            remaining = previousWordOf(composingText.toString());
            // With composing text, previousWordOf's result is committed and the last word goes on
            // the undo stack.
            inputConnection.commitText(remaining, 1);
            pushed = undoStack.push(lastWord);
        } else {
            remaining = "";
            CharSequence textBefore = inputConnection.getTextBeforeCursor(500, 0);

            if (textBefore == null || textBefore.length() <= 0) {
                pushed = false;
            } else {
                // A high surrogate before the last char means the text ends with an emoji
                if (textBefore.length() > 1 && (textBefore.charAt(textBefore.length() - 2) == 55356
                        || textBefore.charAt(textBefore.length() - 2) == 55357)) {
                    deletedWord = String.valueOf(textBefore.subSequence(textBefore.length() - 2, textBefore.length() - 1));
                } else if (inputMode == 0) {
                    String precedingText = textBefore.subSequence(0, textBefore.length() - 1).toString();
                    deletedWord = extractLastWord(precedingText, true, false);
                } else {
                    String precedingText = textBefore.subSequence(0, textBefore.length() - 1).toString();
                    deletedWord = extractWordBefore(precedingText, false);
                }

                // The undo entry is the removed word plus the single character that follows it,
                // and deleteSurroundingText removes exactly that many chars (length + 1). Nothing
                // is deleted if the push is refused.
                pushed = undoStack.push(deletedWord + textBefore.charAt(textBefore.length() - 1));
                if (pushed) {
                    // The batch edit makes the editor apply the deletion as one change.
                    inputConnection.beginBatchEdit();
                    inputConnection.deleteSurroundingText(deletedWord.length() + 1, 0);
                    inputConnection.endBatchEdit();
                }
            }
        }

        if (pushed) {
            composingText.setLength(0);
            composingText.append(remaining);
        }
    }

    // metadata[0] tells which high surrogate, if any, precedes the code
    private boolean commitEmojiCode(int code, int[] metadata) {
        // Types 1 and 2 prefix code with the high surrogate 55356 (0xD83C) or 55357 (0xD83D) to
        // form one supplementary character; type 0 commits code as a single char. Any other type
        // commits nothing and returns false.
        int type = metadata[0];
        switch (type) {
            case 0:
                // A code of -1 means the palette's selected emoji, committed together with a
                // trailing space.
                if (code != -1) {
                    inputConnection.commitText(String.valueOf((char) code), 1);
                } else {
                    composingText.append(EmojiPalettesView.selectedEmoji);
                    composingText.append(" ");
                    inputConnection.commitText(composingText, 1);
                    composingText.setLength(0);
                }
                return true;
            case 1:
                composingText.append((char) 55356);
                composingText.append((char) code);
                inputConnection.commitText(composingText, 1);
                composingText.setLength(0);
                return true;
            case 2:
                composingText.append((char) 55357);
                composingText.append((char) code);
                InputConnection ic = getCurrentInputConnection();
                ic.commitText(composingText, 1);
                composingText.setLength(0);
                return true;
            default:
                return false;
        }
    }

    private boolean onRepeatTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            // Down (0) schedules keepRepeating after 300 ms; up (1) and cancel (3) stop it.
            // Returning false lets the view's own touch handling run as well.
            case 0:
                isVoiceListening = true;
                handler.postDelayed(() -> keepRepeating(), 300L);
                return false;
            case 1:
            case 3:
                isVoiceListening = false;
                // A null token removes every pending callback and message on this handler, not
                // only the repeat.
                handler.removeCallbacksAndMessages(null);
                return false;
            default:
                return false;
        }
    }

    private ArrayList buildSuggestionList() {
        if (inputMode == 2) {
            if (!altKeyboardEnabled && composingText.length() > 0) {
                int textLength = composingText.length();
                // Text containing a digit or any of these symbols gets no suggestion list in mode
                // 2.
                char[] symbols = {36, 37, 126, 177, 215, 247, 8226, 176, 96, 180, 169, 163, 8364,
                        94, 174, 161, 162, 92, 191};
                for (int i = 0; i < textLength; i++) {
                    if (Character.isDigit(composingText.charAt(i))) {
                        return null;
                    }
                }
                for (int i = 0; i < textLength; i++) {
                    for (int j = 0; j < symbols.length; j++) {
                        if (composingText.charAt(i) == symbols[j]) {
                            return null;
                        }
                    }
                }

                ArrayList numeralItems = new ArrayList();
                // Index 0 is always the text as typed; additions start at index 1, and the
                // duplicate checks and the script shift below skip index 0.
                numeralItems.add(composingText.toString());
                int count = numeralItems.size();

                for (int i = 1; i < count; i = (short) (i + 1)) {
                    StringBuilder numeralString = new StringBuilder();
                    int length = ((String) numeralItems.get(i)).length();

                    for (int j = 0; j < length; j = (short) (j + 1)) {
                        int charVal = ((String) numeralItems.get(i)).charAt(j) + ScriptData.getInstance().scriptBases[LatinKeyboardView.currentLanguage];
                        numeralString.append((char) charVal);
                    }
                    numeralItems.set(i, numeralString.toString());
                }

                if (suggestionsEnabled && numeralItems.size() < 8) {
                    // Up to 10 transliterated words are requested; a null entry ends the list.
                    String[] words = transliterator.transliterateNumerals(composingText.toString(), 10, LatinKeyboardView.indicLanguage);
                    if (words != null) {
                        int wordsLength = words.length;
                        for (int i = 0; i < wordsLength && words[i] != null; i = (short) (i + 1)) {
                            boolean exists = false;
                            int itemsSize = numeralItems.size();
                            for (int k = 1; k < itemsSize; k = (short) (k + 1)) {
                                if (((String) numeralItems.get(k)).equals(words[i])) {
                                    exists = true;
                                    break;
                                }
                            }
                            if (!exists) {
                                numeralItems.add(words[i]);
                            }
                        }
                    }
                }

                // Shift ASCII characters into the current script's range
                count = numeralItems.size();
                // Only chars below 128 are shifted, by adding the script base of the current
                // language; with a base of 100, '5' (53) would become 153. Chars that are already
                // non-ASCII pass through unchanged.
                for (int i = 1; i < count; i++) {
                    StringBuilder sb = new StringBuilder();
                    String item = (String) numeralItems.get(i);
                    int length = item.length();

                    for (int j = 0; j < length; j++) {
                        char ch = item.charAt(j);
                        if (ch < 128) {
                            ch += ScriptData.getInstance().scriptBases[LatinKeyboardView.currentLanguage];
                        }
                        sb.append(ch);
                    }
                    numeralItems.set(i, sb.toString());
                }
                return numeralItems;
            }
        } else if (!altKeyboardEnabled) {
            if (composingText.length() <= 0) {
                return null;
            }

            int textLength = composingText.length();
            for (int i = 0; i < textLength; i++) {
                if (!ScriptData.getInstance().isAsciiLetter(composingText.charAt(i))) {
                    if (inputMode == 3) {
                        // In mode 3, text with any non-ASCII-letter char goes to
                        // buildTransliterationCandidates; other modes return null for it.
                        return buildTransliterationCandidates();
                    }
                    return null;
                }
            }

            if (inputMode == 3) {
                ArrayList matches = new ArrayList();
                // The typed text is listed first, followed by each non-empty transliteration, up
                // to 10.
                String[] tokens = transliterator.transliterate(composingText.toString(), LatinKeyboardView.indicLanguage, 10);
                matches.add(composingText.toString());
                if (tokens != null) {
                    int tokenCount = tokens.length;
                    for (int i = 0; i < tokenCount; i++) {
                        String token = tokens[i];
                        if (token != null && token.length() > 0) {
                            matches.add(token);
                        }
                    }
                }
                return matches;
            }
        }
        return null;
    }

    // Returns the keyboard paired with the given one for the alternate-layout toggle
    private LatinKeyboard createAltKeyboard(BaseKeyboard keyboard) {
        // The pairs go both ways except here: numericKeyboard maps to candidateListener unless
        // language 21 is active, while candidateListener always maps back. A keyboard not in any
        // pair gets null.
        if (keyboard == numericKeyboard && LatinKeyboardView.currentLanguage != 21) {
            return candidateListener;
        } else if (keyboard == dateKeyboard2) {
            return calcKeyboard;
        } else if (keyboard == altKeyboard2) {
            return altKeyboard;
        } else if (keyboard == candidateListener) {
            return numericKeyboard;
        } else if (keyboard == calcKeyboard) {
            return dateKeyboard2;
        } else if (keyboard == altKeyboard) {
            return altKeyboard2;
        } else if (keyboard == symbolKeyboard || keyboard == symbolsKeyboard) {
            return alphaKeyboard;
        } else if (keyboard == alphaKeyboard) {
            return symbolKeyboard;
        } else if (keyboard == phoneKeyboard) {
            return urlKeyboard2;
        } else {
            return keyboard == urlKeyboard2 ? phoneKeyboard : null;
        }
    }

    private void clearLongPress() {
        candidatesVisible = false;
    }

    private ArrayList buildPredictionList() {
        // Nothing is produced while handwriting or when there is no composing text.
        if (!altKeyboardEnabled && composingText.length() > 0 && !isHandwriting) {
            boolean hasNonAscii = false;
            int length = composingText.length();

            for (int i = 0; i < length; i = (short) (i + 1)) {
                if (!ScriptData.getInstance().isAsciiLetter(composingText.charAt(i))) {
                    hasNonAscii = true;
                    break;
                }
            }

            if (hasNonAscii) {
                return buildTransliterationCandidates();
            } else {
                ArrayList candidateList = new ArrayList();
                String[] wordArray = transliterator.transliterate(composingText.toString(), LatinKeyboardView.indicLanguage, 10);
                candidateList.add(composingText.toString());
                if (wordArray != null) {
                    int wordCount = wordArray.length;
                    for (int i = 0; i < wordCount; i++) {
                        String word = wordArray[i];
                        if (word != null && word.length() > 0) {
                            candidateList.add(word);
                        }
                    }
                }
                return candidateList;
            }
        }
        return null;
    }

    private String findClosestWord(String input) {
        ArrayList dictWords = DictionaryRegistry.getInstance().getWords();
        String closestMatch = null;
        int dictSize = dictWords.size();

        for (int i = 0; i < dictSize; i++) {
            String dictWord = (String) dictWords.get(i);
            int matchScore = LanguageData.getInstance().matchWithOneEdit(dictWord, input);
            // A score of 0 ends the search at once. For a score of 1, the last such word in
            // dictionary order wins. The result is null when no word scores 0 or 1.
            if (matchScore == 0) {
                return dictWord;
            }
            if (matchScore == 1) {
                closestMatch = dictWord;
            }
        }

        return closestMatch;
    }

    private void showPopupAtBottom(View anchorView) {
        WindowInsets insets = anchorView.getRootWindowInsets();
        int bottomInset = 0;

        if (insets != null) {
            // From API 30 the system-bar insets replace the deprecated stable inset. The value
            // lifts the popup above the navigation bar.
            if (Build.VERSION.SDK_INT >= 30) {
                bottomInset = insets.getInsets(WindowInsets.Type.systemBars()).bottom;
            } else {
                bottomInset = insets.getStableInsetBottom();
            }
        }

        // Gravity 80 is Gravity.BOTTOM, so the y offset is measured up from the bottom edge.
        candidatePopup.showAtLocation(anchorView, 80, 0, bottomInset);
        candidatesVisible = true;
    }

    private void expandWindowHeight(Window window) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Attributes are written back only when the height is not already MATCH_PARENT (-1), which
        // avoids needless window relayouts.
        if (layoutParams != null && layoutParams.height != -1) {
            layoutParams.height = -1;
            window.setAttributes(layoutParams);
        }
    }

    private LatinKeyboard createEmojiMode() {
        currentKeyboard = numericKeyboard;
        return currentKeyboard;
    }

    private void showLoadingDialog() {
        if (keyboardView != null) {
            // An input method has no activity window, so the dialog borrows the keyboard view's
            // window token as an attached dialog. Without a token it is not shown at all.
            IBinder token = keyboardView.getWindowToken();
            if (token != null) {
                Window dialogWindow = progressDialog.getWindow();
                WindowManager.LayoutParams params = dialogWindow.getAttributes();
                params.token = token;
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                dialogWindow.setAttributes(params);
                // FLAG_ALT_FOCUSABLE_IM keeps the focusable dialog from becoming the input
                // method's target window.
                dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                progressDialog.show();

                SuggestionHelper.INSTANCE.runAll(wrapCandidates(Lists.listOf((Runnable) this::resetEngines)), this::onClearInput);
            }
        }
    }

    private void onEditorStart(EditorInfo editorInfo) {
        if (inputMode == 2) {
            if (editorInfo != null && keyboardView != null && createEmojiMode() == keyboardView.getKeyboard()) {
                keyboardView.setShiftState(false);
            }
        }
    }

    private LatinKeyboard createDefaultMode() {
        LatinKeyboard keyboard;
        // Language 22 uses symbolKeyboard, and every other language uses numericKeyboard. Both
        // this and createEmojiMode also make the result the current keyboard.
        if (LatinKeyboardView.currentLanguage == 22) {
            keyboard = symbolKeyboard;
        } else {
            keyboard = numericKeyboard;
        }
        currentKeyboard = keyboard;
        return keyboard;
    }

    private void loadDictionaries() {
        hasSuggestions2 = true;
        // These run in list order, so the clipboard store gets language and input mode before the
        // loaders run.
        List sequence = Arrays.asList(new Runnable[]{
            () -> ClipboardStore.getInstance().setLanguage(LatinKeyboardView.indicLanguage),
            () -> ClipboardStore.getInstance().setInputMode(inputMode),
            () -> ((DictionaryDatabase) null).getInstance(),
            ClipboardHelper::load,
            ClipboardWatcher::load
        });
        SuggestionHelper.INSTANCE.runAll(wrapCandidates(sequence), this::onRestoreKeyboard);

        hasSuggestions2 = false;
    }

    private void adjustLandscapeWindow() {
        // Orientation 2 is landscape; getWindow() gives the service's dialog, and its getWindow()
        // gives the actual window.
        if (getResources().getConfiguration().orientation == 2) {
            Window window = getWindow().getWindow();
            if (window != null) {
                expandWindowHeight(window);
            }
        }
    }

    /**
     * Walks back to the nearest sentence break ('.', '!', '?', ':', newline or char 2404) and
     * keeps everything after it, spaces included. For "Hi. how are " it returns " how are ", so
     * callers can count the words since the break with split(" ").
     */
    private String extractWordBefore(CharSequence text) {
        StringBuilder word = new StringBuilder();
        if (text != null) {
            for (int pos = text.length() - 1; pos >= 0; pos--) {
                char c = text.charAt(pos);
                if (c != '.' && c != '!' && c != '?' && c != ':' && c != '\n' && c != 2404) {
                    word.append(c);
                } else {
                    break;
                }
            }
        }
        return word.length() > 0 ? word.reverse().toString() : "";
    }

    private void reloadDictionaries() {
        loadDictionaries();
    }

    private void learnWordBeforeCursor() {
        // This grouping means suggestionsEnabled2 is always required, with either
        // suggestionsEnabled or inputMode 3.
        if (suggestionsEnabled2 && suggestionsEnabled || (suggestionsEnabled2 && inputMode == 3)) {
            StringBuilder word = new StringBuilder();
            CharSequence textBefore = inputConnection.getTextBeforeCursor(500, 0);

            if (textBefore != null) {
                // Starts at length - 2 to skip the character just typed after the word, then
                // collects back to the previous sentence break.
                for (int pos = textBefore.length() - 2; pos >= 0; pos--) {
                    char c = textBefore.charAt(pos);
                    if (c != '.' && c != '!' && c != '?' && c != ':' && c != '\n' && c != 2404) {
                        word.append(c);
                    } else {
                        break;
                    }
                }
            }

            if (word.length() > 0) {
                String wordStr = word.reverse().toString();
                // Mode 0 always learns under language id 22; other modes use the current Indic
                // language.
                suggestionEngine.learn(wordStr, inputMode == 0 ? 22 : LatinKeyboardView.indicLanguage);
            }
        }
    }

    private String extractTypedWord(CharSequence text) {
        StringBuilder word = new StringBuilder();
        if (text != null) {
            for (int pos = text.length() - 1; pos >= 0; pos--) {
                char c = text.charAt(pos);
                if (!isSymbolKey(c) || c == '.' || c == '@' || c == 2404 || c == '?' ||
                    c == '!' || c == ':') {
                    word.append(c);
                } else {
                    break;
                }
            }
        }
        return word.length() > 0 ? word.reverse().toString() : "";
    }

    private void applyKeyboard() {
        // The enter-key label is updated before the keyboard is attached, and the alt pairing is
        // looked up from the keyboard the view actually holds.
        progressDialog.dismiss();
        currentKeyboard.updateLabel(getResources(), getCurrentInputEditorInfo().imeOptions, enterKeyEnabled);
        keyboardView.setKeyboard(currentKeyboard);
        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
        keyboardView.setShiftState(false);
        keyboardView.invalidateAllKeys();
        showKeyboardView();
        updateKeyboardLayout();
    }

    // ----------------------------------------------------------------
    //  Key hit-area recalculation after a layout change.
    // ----------------------------------------------------------------
    private void updateKeyHitArea(LatinKeyboard keyboard) {
        // Only the first key labelled exactly "q" or "Q" sets the reference geometry; if no key
        // matches, InputStats keeps its previous values.
        List<BaseKeyboard.Key> keys = (List) keyboard.getKeys();
        for (int i = 0; i < keys.size(); i++) {
            BaseKeyboard.Key key = keys.get(i);
            CharSequence label = key.label;
            if (label == null) continue;
            if (label.length() != 1
                    || (label.charAt(0) != 'q' && label.charAt(0) != 'Q')) continue;

            InputStats.keyWidth  = key.width;
            InputStats.keyHeight = key.height;
            // The radius is stored squared so touch tests can compare squared distances without a
            // square root. Halving is integer division: a key 101 wide gives radius 51, radius
            // squared 2601, and centerX = x + 50.
            InputStats.touchRadiusSq = (InputStats.keyWidth / 2 + 1) * (InputStats.keyWidth / 2 + 1);
            InputStats.centerX = key.x + InputStats.keyWidth / 2;
            InputStats.centerY = InputStats.keyHeight / 2 + key.y;
            return;
        }
    }

    private void checkClipboard() {
        try {
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (cm == null || !cm.hasPrimaryClip()) return;

            ClipData primaryClip = cm.getPrimaryClip();
            if (primaryClip == null || primaryClip.getItemCount() <= 0) return;

            CharSequence pasteText = null;

            // Plain text is taken as-is and HTML is coerced to text; any other clip type leaves
            // pasteText null and returns below.
            if (primaryClip.getDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                pasteText = primaryClip.getItemAt(0).getText();
            } else if (primaryClip.getDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) {
                pasteText = primaryClip.getItemAt(0).coerceToText(this);
            } else {
                CharSequence fallback = primaryClip.getItemAt(0).coerceToText(this);
            }

            // Whitespace-only clips are ignored, leaving clipboardHasText and the suggestion cache
            // untouched.
            if (pasteText == null || pasteText.toString().trim().isEmpty()) return;

            clipboardHasText = true;
            // The cache is cleared before the candidate-view check, so it ends up empty when there
            // is no candidate view.
            CandidateView.suggestionCache.clear();
            if (candidateView == null || candidateView.suggestions == null) return;

            // Keep the current suggestions so they can be restored after the clipboard item.
            CandidateView.suggestionCache.addAll(candidateView.suggestions);
            CandidateView.clipboardItem = pasteText.toString();

            if (!CandidateView.clipboardItem.trim().isEmpty()) {
                if (candidateView != null) {
                    List<String> clipboardHistory = new ArrayList<>();
                    clipboardHistory.add(CandidateView.clipboardItem);
                    candidateView.setSuggestions(clipboardHistory);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // Only IndexOutOfBoundsException is handled here; any other exception reaches the
            // caller.
            Log.e("SoftKeyboard", "Exception in performClipboardCheck: ", e);
        }
    }

    /** Returns the last whitespace-delimited token in {@code s}, or {@code ""} if none. */
    private String lastWord(String s) {
        if (s == null || s.isEmpty()) return "";
        // Leading whitespace yields an empty first element and trailing whitespace is dropped, so
        // "  go home " gives "home". An all-whitespace string splits to an empty array.
        String[] parts = s.split("\\s+");
        if (parts.length == 0) return "";
        return parts[parts.length - 1];
    }

    /**
     * Scans backwards from the end of {@code text} and returns the trailing word. With
     * {@code alphaWordsOnly} only ASCII letters count as word characters, otherwise script
     * characters do. '@' and '.' do not end the word.
     */
    private String extractWordBefore(String text, boolean alphaWordsOnly) {
        // An empty text skips the scan and comes back unchanged.
        int idx = text.length();
        // A lone character is rejected up front when it is not an ASCII letter in ASCII mode, or
        // when it is a symbol.
        if (idx == 1) {
            if (alphaWordsOnly && !ScriptData.getInstance().isAsciiLetter(text.charAt(idx - 1))) {
                return "";
            }
            if (LanguageData.getInstance().isSymbolChar(text.charAt(idx - 1))) {
                return "";
            }
        }

        for (; idx > 0 && (!alphaWordsOnly && ScriptData.getInstance().isScriptChar(text.charAt(idx - 1)) || (alphaWordsOnly && ScriptData.getInstance().isAsciiLetter(text.charAt(idx-1)))); --idx) {
            // A symbol ends the word even when the loop condition accepts it, except '@' and '.',
            // which let the scan continue.
            if (LanguageData.getInstance().isSymbolChar(text.charAt(idx - 1))
                    && text.charAt(idx - 1) != '@'
                    && text.charAt(idx - 1) != '.') {
                break;
            }
        }

        // Maps the scan position to a result. A stop inside the text returns the tail after it, a
        // stop at the very end (last character not a word character) returns "", and a scan back
        // to the start returns the whole text. For "hi there" in ASCII mode the scan stops at
        // index 3 and returns "there".
        return idx > 0 && idx < text.length() ? text.substring(idx) : (idx > 0 && idx == text.length() ? "" : (idx == 0 && idx < text.length() ? text.substring(idx) : text));
    }

    private void updateSuggestionsFromCursor() {
        InputConnection ic = this.getCurrentInputConnection();
        if (ic == null || !this.suggestionsEnabled2 || this.keyboardView == null || !suggestionsEnabled) {
            showCompletions(null);
            return;
        }
        // At most 500 characters before the cursor; null when the editor cannot supply them.
        CharSequence before = ic.getTextBeforeCursor(500, 0);
        if (inputMode == 0) {
            if (before != null && before.length() > 0) {
                char last = before.charAt(before.length() - 1);
                if (isSymbolKey(last)) {
                    suggestions.clear();
                    int limit = ClipboardHelper.indices.size();
                    // suggestions is already cleared at this point; a strip holding exactly one
                    // entry, such as the single clipboard item set by checkClipboard, is left as
                    // shown.
                    if (candidateView.suggestions.size() == 1) return;
                    for (short i = 0; (i < 5) && i < limit; i++) {
                        // Indices of 43431 and above point into WordStore, offset by 43431; lower
                        // ones point into WordTable directly. For example 43435 selects WordStore
                        // entry 4 and 120 selects WordTable entry 120. Indices outside either list
                        // are skipped.
                        if ((Integer) ClipboardHelper.indices.get(i) >= 43431) {
                            int wordIdx = (Integer) ClipboardHelper.indices.get(i) - 43431;
                            if (wordIdx >= 0 && wordIdx < WordStore.getInstance().getWords().size())
                                suggestions.add(WordStore.getInstance().getWords().get(wordIdx));
                        } else {
                            if ((Integer) ClipboardHelper.indices.get(i) >= 0 && (Integer) ClipboardHelper.indices.get(i) < WordTable.getInstance().getWords().length)
                                suggestions.add(WordTable.getInstance().getWords()[(Integer) ClipboardHelper.indices.get(i)]);
                        }
                    }
                    if (suggestions != null && !suggestions.isEmpty()) {
                        applyCapitalization();
                        showCompletions(suggestions);
                        return;
                    }
                    clearCompletions();
                    return;
                } else {
                    if (before.length() > 0) {
                        String word = extractLastWord(before.toString(), true, false);
                        if (!word.isEmpty()) {
                            // The word before the cursor becomes the composing region, so the next
                            // edit or commit replaces it instead of appending after it.
                            ic.setComposingRegion(before.length() - word.length(), before.length());
                            composingText.append(word);
                            if (dictLoaded && !suggestions.isEmpty()) {
                                showCompletions(suggestions);
                            } else
                                updateCandidates(composingText.toString(), 'a', false);
                        } else {
                            ic.finishComposingText();
                            this.composingText.setLength(0);
                        }
                    }
                }
            } else {
                ic.finishComposingText();
                this.composingText.setLength(0);
            }
        } else {
            if (before != null && before.length() > 0) {
                char last = before.charAt(before.length() - 1);
                if (last == ' ') {
                    suggestions.clear();
                    int limit = ClipboardWatcher.indices.size();
                    for (short i = 0; (i < 10) && i < limit; i++) {
                        // Here the split is at 1: an index n of 1 or more selects WordStore entry
                        // n - 1, 0 selects WordTable entry 0, and negative indices are skipped.
                        if ((Integer) ClipboardWatcher.indices.get(i) >= 1) {
                            int wordIdx = (Integer) ClipboardWatcher.indices.get(i) - 1;
                            if (wordIdx >= 0 && wordIdx < WordStore.getInstance().getWords().size())
                                suggestions.add(WordStore.getInstance().getWords().get(wordIdx));
                        } else {
                            if ((Integer) ClipboardWatcher.indices.get(i) >= 0 && (Integer) ClipboardWatcher.indices.get(i) < WordTable.getInstance().getWords().length)
                                suggestions.add(WordTable.getInstance().getWords()[(Integer) ClipboardWatcher.indices.get(i)]);
                        }
                    }
                    if (suggestions != null && !suggestions.isEmpty()) {
                        showCompletions(suggestions);
                        return;
                    }
                    clearCompletions();
                    showCompletions(suggestions);
                    return;
                } else {
                    if (before.length() > 0) {
                        String word = extractWordBefore(before.toString(), false);
                        if (!word.isEmpty()) {
                            ic.setComposingRegion(before.length() - word.length(), before.length());
                            composingText.append(word);
                            updateSuggestions(composingText.toString(), 'a', true);
                        } else {
                            ic.finishComposingText();
                            composingText.setLength(0);
                        }
                    }
                }
            } else {
                ic.finishComposingText();
                composingText.setLength(0);
            }
        }
        // Reached only by the paths that do not return early.
        if (hasSuggestions2) {
            clearCompletions();
        }
    }

    private View createEulaView() {
        View eulaView = LayoutInflater.from(this).inflate(R.layout.fragment_legal, null);
        CheckBox legalCheckBox;
        TextView tvLegal;
        Button btnLegalNext;

        legalCheckBox = eulaView.findViewById(R.id.cb_eula_checkbox);
        tvLegal = eulaView.findViewById(R.id.tvLegal);
        btnLegalNext = eulaView.findViewById(R.id.tvAccept);

        legalCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The checkbox state is saved as soon as it changes, not when the accept button is
            // pressed.
            getPrefs(this).edit().putBoolean("key_legal_checked", isChecked).apply();
        });
        btnLegalNext.setOnClickListener(v->handleLegalCheck(v));

        // The message and both link names are indexed by the current language, so all three arrays
        // need an entry for it.
        String privacyPolicyText = LanguageData.getInstance().eulaMessages[LatinKeyboardView.currentLanguage];

        SpannableString spannable = new SpannableString(privacyPolicyText);

        ClickableSpan eula = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Uri url = Uri.parse("https://keyboard.example/app/eula");
                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                // A service has no task of its own, so an activity started from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Resolving first avoids ActivityNotFoundException when no app can open the link.
                if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    startActivity(intent);
                }
            }
        };

        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Uri url = Uri.parse("https://keyboard.example/app/privacy-policy");
                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    startActivity(intent);
                }
            }
        };

        String eulaName = LanguageData.getInstance().eulaShortNames[LatinKeyboardView.currentLanguage];
        String privacyPolicyName = LanguageData.getInstance().privacyPolicyNames[LatinKeyboardView.currentLanguage];
        // Both names must occur in the localized text: indexOf returns -1 otherwise, and setSpan
        // rejects a negative start.
        int eulaWordStartIndex = privacyPolicyText.indexOf(eulaName);
        spannable.setSpan(eula, eulaWordStartIndex, eulaWordStartIndex + eulaName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int ppWordStartIndex = privacyPolicyText.indexOf(privacyPolicyName);
        spannable.setSpan(privacy, ppWordStartIndex, ppWordStartIndex + privacyPolicyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvLegal.setText(spannable);
        tvLegal.setMovementMethod(LinkMovementMethod.getInstance());

        return eulaView;
    }

    private boolean applyPreferences() {
        boolean changed = false;
        soundOn    = prefs.getBoolean("sound",      false);
        vibrateOn  = prefs.getBoolean("vibrate",    false);
        autoCorrectEnabled = prefs.getBoolean("autocorrection", false);
        suggestionsEnabled = prefs.getBoolean("systemdict",     true);
        // Turning the dictionary off clears both the completion list and the candidate strip.
        if (!suggestionsEnabled) {
            showCompletions(null);
            if (candidateView != null) candidateView.setSuggestions(null);
        }
        if (keyboardView != null)
            this.keyboardView.gestureEnabled = this.prefs.getBoolean("gesture", true);
        keyboardView.updateKeySizes();
        inputMode = prefs.getInt("mode", 0);
        boolean undoRedoOpt = prefs.getBoolean("undoredo", false);
        if (undoRedoOpt != undoRedoEnabled) {
            undoRedoEnabled = undoRedoOpt;
            // Toggling undo/redo changes the key set, so every keyboard is rebuilt.
            rebuildKeyboards();
        }
        int themeIndexFromPrefs = prefs.getInt("hue_color", ThemeDefaults.defaultHueColor);
        if (hueColor != themeIndexFromPrefs) {
            keyboardView.refreshColors();
            hueColor = themeIndexFromPrefs;
            // The header, candidate container and hint take the new colour directly; the hint
            // background has to be a GradientDrawable for the cast.
            headerTextView.setBackgroundColor(hueColor);
            candidateContainer4.setBackgroundColor(hueColor);
            ((GradientDrawable)hintText2.getBackground()).setColor(hueColor);
            this.showKeyboardView();
            changed = true;
        }
        int newHeight = prefs.getInt("height", 1);
        if (currentMode != newHeight) {
            // A height preference of 2 sets hasSpecialKey to 10; any other value sets it to 0.
            if (newHeight == 2) LatinKeyboard.hasSpecialKey = 10; else LatinKeyboard.hasSpecialKey = 0;
            if (!animateKeyboard && !configChanged && (animateOnShow || !autoSpaceDisabled)) {
                rebuildKeyboard(true);
            }
            currentMode        = newHeight;
            heightChanged      = true;
            // Key sizes changed, so the 'q' reference geometry is measured again and the touch
            // statistics start over.
            updateKeyHitArea(alphaKeyboard);
            InputStats.reset();
            changed = true;
        }
        boolean dictOpt = prefs.getBoolean("systemdict", true);
        if (dictOpt != suggestionsEnabled) {
            suggestionsEnabled = dictOpt;
            if(inputMode!=MODE_NUMBER) {
                if (!suggestionsEnabled) {
                    showCompletions(null);
                } else {
                    if (inputMode == MODE_ALPHA_HUE) {
                        if (composingText.length() > 0)
                            updateCandidates(composingText.toString(), 'a', true);
                        else resetComposing();
                    } else {
                        if (composingText.length() > 0)
                            updateSuggestions(composingText.toString(), 'a', true);
                        else refreshSuggestions2();
                    }
                }
            } else {
                if (!suggestionsEnabled) {
                    if (composingText.length() > 0)
                        updateSuggestions(composingText.toString(), 'a', true);
                    else showCompletions(null);
                } else {
                    if (composingText.length() > 0)
                        updateSuggestions(composingText.toString(), 'a', true);
                    else refreshSuggestions2();
                }
            }
            changed = true;
        }
        boolean autoCaps = prefs.getBoolean("autocaps", true);
        if (autoCaps != autoCap) {
            autoCap = autoCaps;
            // In URL mode the new autocaps value is stored but no layout is switched.
            if(inputMode!=MODE_URL) {
                if (autoCaps) {
                    // only switch layouts while nothing is being composed
                    if (composingText.length() == 0) {
                        CharSequence before = inputConnection.getTextBeforeCursor(500, 0);
                        if (before != null &&
                                before.length() > 0 &&
                                before.charAt(before.length() - 1) == ' ') {
                            String extracted = extractWordBefore(before);
                            if(extracted.trim().isEmpty()) {
                                if (currentKeyboard != symbolKeyboard && this.currentKeyboard != symbolsKeyboard) {
                                    currentKeyboard = symbolKeyboard;
                                    keyboardView.setKeyboard(symbolKeyboard);
                                    keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                                    loadDefaultCandidates();
                                    showCompletions(suggestions);
                                }
                            }
                        } else {
                            if (currentKeyboard != symbolKeyboard && this.currentKeyboard != symbolsKeyboard) {
                                currentKeyboard = symbolKeyboard;
                                keyboardView.setKeyboard(symbolKeyboard);
                                keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                                loadDefaultCandidates();
                                showCompletions(suggestions);
                            }
                        }
                    }
                } else {
                    // only switch layouts while nothing is being composed
                    if (composingText.length() == 0) {
                        CharSequence before = inputConnection.getTextBeforeCursor(500, 0);
                        if (before != null &&
                                before.length() > 0 &&
                                before.charAt(before.length() - 1) == ' ') {
                            String extracted = extractWordBefore(before);
                            if(extracted.trim().isEmpty()) {
                                if (currentKeyboard != alphaKeyboard && this.currentKeyboard != symbolsKeyboard) {
                                    currentKeyboard = alphaKeyboard;
                                    keyboardView.setKeyboard(alphaKeyboard);
                                    keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                                    loadSuggestionAlphabet();
                                    showCompletions(suggestions);
                                }
                            }
                        } else {
                            if (currentKeyboard != alphaKeyboard && this.currentKeyboard != symbolsKeyboard) {
                                currentKeyboard = alphaKeyboard;
                                keyboardView.setKeyboard(alphaKeyboard);
                                keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                                loadSuggestionAlphabet();
                                showCompletions(suggestions);
                            }
                        }
                    }
                }
            }
            changed = true;
        }

        boolean numLock = prefs.getBoolean("numlock", false);
        // ThemeDefaults.numLock is written on every call, changed or not, and computeKeyHeight
        // reads it.
        ThemeDefaults.numLock = numLock;
        if (numLockEnabled != numLock) {
            numLockEnabled = numLock;
            rebuildKeyboard(false);
            isCandidateOpen=true;
            updateKeyHitArea(alphaKeyboard);
            InputStats.reset();
        }

        // Re-attach the input view (animated when requested), or rebuild it from scratch.
        if (!animateKeyboard && !configChanged && (animateOnShow || !autoSpaceDisabled)) {
            autoSpaceDisabled = false;
            if (animateOnShow) {
                fadeInAnimator.setTarget(candidateContainer);
                fadeInAnimator.start();
                candidateViewAnimator.setTarget(candidateContainer2);
                candidateViewAnimator.start();
            }
            // A view can have only one parent, so the input view is attached only while it is
            // detached.
            if (candidateContainer2.getParent() == null) {
                setInputView(candidateContainer2);
            }
        } else {
            autoSpaceDisabled = false;
            // Suggestions are captured before the input view is recreated and shown again
            // afterwards.
            ArrayList saved = (ArrayList) candidateView.suggestions;
            setInputView(onCreateInputView());
            showKeyboardView();
            rebuildKeyboard(true);
            showCompletions(saved);
            animateKeyboard = false;
        }
        // Both flags are consumed here and reset on every call, whichever path ran.
        configChanged = false;
        inSplitWindow = false;

        if (autoSpaceOn) {
            LatinKeyboardView.currentScript = LanguageSelector.getInstance().getScript(LatinKeyboardView.currentLanguage);
            int mode = inputMode;
            if (mode == MODE_NUMBER) {
                switchToDefaultLanguage();
                updateKeyboardForCursor();
                (this.currentKeyboard = (LatinKeyboard) this.keyboardView.getKeyboard()).updateLabel(getResources(), getCurrentInputEditorInfo().imeOptions, enterKeyEnabled);
                CharSequence before = inputConnection.getTextBeforeCursor(1, 0);
                if (before != null && before.length() > 0) {
                    updateSuggestions(composingText.toString(), 'a', true);
                } else {
                    clearCompletions();
                }
            } else if (mode == MODE_ALPHA_HUE) {
                if (composingText.length() != 0) {
                    inputConnection.commitText(composingText, 1);
                    composingText.setLength(0);
                    buildSuggestionList();
                }
                // With suggestions and auto-capitalization both on, symbolKeyboard is used and
                // shift starts at 1; otherwise alphaKeyboard with shift 0.
                LatinKeyboard keyboard = suggestionsEnabled2 && autoCap ? this.symbolKeyboard : this.alphaKeyboard;
                keyboardView.setKeyboard(keyboard);
                keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                updateKeyboardForCursor();
                symbolState = 0;
                if (suggestionsEnabled2 && autoCap) {
                    shiftState = 1;
                } else {
                    shiftState = 0;
                }
                SettingsPreferences.getInstance().saveMode(this);
                showKeyboardView();
                if (inputMode == MODE_ALPHA_HUE) {
                    CharSequence before = inputConnection.getTextBeforeCursor(1, 0);
                    if (before != null && before.length() > 0 && before.equals(" ")) {
                        updateCandidates("", ' ', true);
                    } else {
                        clearCompletions();
                    }
                }
                (this.currentKeyboard = (LatinKeyboard) this.keyboardView.getKeyboard()).updateLabel(getResources(), getCurrentInputEditorInfo().imeOptions, enterKeyEnabled);
                initKeyboardModes();
            } else {
                InputConnection connection = inputConnection;
                if (connection != null) {
                    connection.commitText(composingText, 1);
                }
                composingText.setLength(0);
                clearCompletions();
                // Any mode other than number and alpha is treated as the URL mode from here on.
                inputMode = MODE_URL;
                SettingsPreferences.getInstance().saveMode(this);
                initKeysAndPrimary();
                this.currentKeyboard.updateLabel(getResources(), getCurrentInputEditorInfo().imeOptions, enterKeyEnabled);
                keyboardView.setKeyboard(this.currentKeyboard);
                keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                showKeyboardView();
            }
        }

        if (changed) {
            BaseKeyboard currentKB = keyboardView.getKeyboard();
            // The mode-change label is written to the other date keyboard, not the one currently
            // shown.
            if (currentKB == dateMode || currentKB == dateKeyboard) {
                updateKeyLabels();
                List<BaseKeyboard.Key> keys;
                if(currentKB == dateMode)
                    keys = (List) dateKeyboard.getKeys();
                else
                    keys = (List) dateMode.getKeys();
                for (short i = 0; i < keys.size(); i++) {
                    // -2 is the mode-change key
                    if (keys.get(i).codes[0] == -2) {
                        keys.get(i).label = LanguageData.getInstance().consonantGroups[LatinKeyboardView.indicLanguage];
                    }
                }
            }
        }
        return changed;
    }

    /**
     * Height scales screenWidthKind by a fixed factor per orientation and num-lock row, and the
     * cast truncates. With screenWidthKind 100, portrait gives 525, or 625 with num lock, and
     * landscape gives 585, or 730.
     */
    private int computeKeyHeight(boolean landscape) {
        if (landscape) {
            if(ThemeDefaults.numLock) return (int)(LatinKeyboard.screenWidthKind*7.3);
            else return (int)(LatinKeyboard.screenWidthKind*5.85);
        }
        if(ThemeDefaults.numLock) return (int)(LatinKeyboard.screenWidthKind*6.25);
        else return (int)(LatinKeyboard.screenWidthKind*5.25);
    }

    /**
     * Pops the top entry from {@link UndoStack} and commits it, appended to the composed
     * text. Does nothing when the popped text is empty.
     */
    private void commitSelectedSuggestion() {
        // The popped text is dereferenced directly, so pop() has to return a string, empty when
        // there is nothing to commit.
        String suggestion = UndoStack.getInstance().pop();
        if (suggestion.isEmpty()) return;
        // A space separates the popped text from existing composed text: "good" plus "night"
        // commits "good night".
        if (composingText.length() > 0) composingText.append(" ");
        composingText.append(suggestion);
        inputConnection.commitText(composingText, 1);
        composingText.setLength(0);
    }

    private List wrapCandidates(List input) {
        // Each element must be a Runnable; the cast runs only when a returned function is applied,
        // not while the list is built.
        return (List) input.stream()
                .map(runnable -> (Function<ResultSink, Object>) sink -> { ((Runnable) runnable).run(); return KeyboardState.DONE; })
                .collect(Collectors.toList());
    }

    /**
     * Returns everything before the last space in {@code s}, trimmed.
     * Returns {@code ""} when no space is found.
     */
    private String previousWordOf(String s) {
        if (s == null || s.isEmpty()) return "";
        // "see you soon" gives "see you"; "hello" gives "".
        int lastSpace = s.lastIndexOf(' ');
        if (lastSpace == -1) return "";
        return s.substring(0, lastSpace).trim();
    }

    private String getPendingText() {
        return this.currentLanguage;
    }

    /** Opens the permission activity in a new task. */
    private void openPermissionScreen() {
        Intent intent = new Intent(this, PermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

	/**
	 * Returns the trailing word that the walk accepts, which is any characters when endsWithDigits
	 * is set and otherwise those passing isAsciiOrSymbol. If the text ends in '@', '.' or '#', the
	 * result is always "". Empty input returns the input itself.
	 */
	private String extractLastWord(String text, boolean newLineAllowed, boolean endsWithDigits) {
	    int len = text.length();
	    // A single symbol character yields "" when newLineAllowed, because the walk below would
	    // otherwise return it as a word.
	    if (len == 1) {
	        if (newLineAllowed && isSymbolKey(text.charAt(len - 1))) return "";
	        if (newLineAllowed && LanguageData.getInstance().isSymbolChar(text.charAt(len - 1))) return "";
	    }
	    // walk back over the trailing word; a trailing '@', '.' or '#' or a symbol ends it
	    while (len > 0 && (endsWithDigits || ScriptData.getInstance().isAsciiOrSymbol(text.charAt(len - 1)))) {
	        if (((text.charAt(len - 1) == '@' && (len == text.length()))) ||
	            ((text.charAt(len - 1) == '.' && (len == text.length()))) ||
	            ((text.charAt(len - 1) == '#' && (len == text.length()))) ||
	            (newLineAllowed && isSymbolKey(text.charAt(len - 1)) && (text.charAt(len - 1) != '@') && (text.charAt(len - 1) != '.') && (text.charAt(len - 1) != ' ')) ||
	            (newLineAllowed && LanguageData.getInstance().isSymbolChar(text.charAt(len - 1)) && (text.charAt(len - 1) != '@') && (text.charAt(len - 1) != '.'))
	           )
	            break;
	        --len;
	    }
	    // A '#' just before the word is kept with it, so a hashtag comes back with its mark.
	    if (len > 0 && text.charAt(len - 1) == '#') {
	        len--;
	    }

	    // Results: a proper suffix; "" when nothing was taken; the whole text when the walk
	    // reached the start. Empty input falls to the last branch.
	    if (len > 0 && len < text.length()) {
	        return text.substring(len);
	    } else if (len > 0 && len == text.length()) {
	        return "";
	    } else if (len == 0 && len < text.length()) {
	        return text.substring(len);
	    } else {
	        return text;
	    }
	}

	/**
	 * Records the punctuation type in ClipboardHelper: ',' 1, '.' 2, ';' 3, '?' 4, '!' 0. Since 0
	 * is a real type, any other code is marked by noPunctuation, and the type fields keep their
	 * old values.
	 */
	private void setPunctuationState(int i) {
		ClipboardHelper.noPunctuation = false;
		switch (i) {
		case ',':
			ClipboardHelper.punctuationType = 1;
			ClipboardHelper.punctuationOffset = 0;
			ClipboardHelper.lastPunctuationType = 1;
			break;
		case ';':
			ClipboardHelper.punctuationType = 3;
			ClipboardHelper.punctuationOffset = 0;
			ClipboardHelper.lastPunctuationType = 3;
			break;
		case '.':
			ClipboardHelper.punctuationType = 2;
			ClipboardHelper.punctuationOffset = 0;
			ClipboardHelper.lastPunctuationType = 2;
			break;
		case '?':
			ClipboardHelper.punctuationType = 4;
			ClipboardHelper.punctuationOffset = 0;
			ClipboardHelper.lastPunctuationType = 4;
			break;
		case '!':
			ClipboardHelper.punctuationType = 0;
			ClipboardHelper.punctuationOffset = 0;
			ClipboardHelper.lastPunctuationType = 0;
			break;

		default:
			ClipboardHelper.noPunctuation = true;
			break;
		}
	}

	/**
	 * Main key handler. Nothing happens until inputConnection and keyboardView exist. It may call
	 * itself with 32 to insert a space.
	 */
	@Override
	public void onKey(int primaryCode, int[] keyCodes) {

		if (inputConnection == null || keyboardView == null)
			return;
		System.currentTimeMillis();

		// The enter remap must come before the emoji check and the switch below: a disabled enter
		// key becomes -555 and toggles the emoji palette; otherwise -556 becomes 10 with
		// isEnterKey set.
		if (primaryCode == -556 && !enterKeyEnabled) {
			primaryCode = -555;
		}
		// capsLock2 marks that the last separator committed an auto-correction. Any key other than
		// -5 accepts it and drops the revert data; only -5 keeps it so the next backspace can undo
		// the correction.
		if (capsLock2 && primaryCode != -5) {
			capsLock2 = false;
		}

		if (primaryCode == -111) {
			if (composingText.length() > 0) {
				inputConnection.commitText(composingText, 1);
				inputConnection.commitText(Constants.currentLanguage, 1);
				return;
			}
			inputConnection.commitText(Constants.currentLanguage, 1);
			return;
		}
		// Outside mode 0, indicLanguage 11 to 21 gets a not-supported alert. With hints disabled,
		// this key does nothing.
		if (primaryCode == -784) {
			if (SoftKeyboard.inputMode != 0) {
				if (LatinKeyboardView.indicLanguage > 10 && LatinKeyboardView.indicLanguage < 22) {

					String msg = getResources().getString(R.string.hint_not_supported) + " " + LanguageUtils.getLanguageName(LatinKeyboardView.indicLanguage) + " " + getResources().getString(R.string.hint_not_supported_end);
					LanguageUtils.showAlert(getApplicationContext(), keyboardView, getResources().getString(R.string.hint_not_supported_heading), msg);
					return;
				}
			}
			if (keyboardView.hintEnabled) {
				if (hasRecordAudioPermission()) {
					refreshSuggestions(); startVoiceRecognition();
				} else {
					if (!LanguageUtils.isNetworkAvailable(SoftKeyboard.this)) {
						LanguageUtils.showAlert(getApplicationContext(),
								keyboardView,
								"Error!",
								"You're offline now!");
						return;
					}
					isKeyboardVisible = true;
					requestAudioPermission();
					openPermissionScreen();
				}
				return;
			}
		} else {

			// With the emoji palette open, any key but -555, space and -6 first commits the
			// pending word so new text lands after it.
			if (emojiPaletteShown && primaryCode != -555
					&& primaryCode != 32
					&& primaryCode != -6) {
				if (composingText.length() > 0) {
					inputConnection.commitText(composingText, 1);
					composingText.setLength(0);
				}
			}

			if (primaryCode == -666) {
				deleteLastWord();
				return;
			} else if (primaryCode == -667) {
				commitSelectedSuggestion();
				return;
			}
			// The undo stack survives only shift (-11) and the layout switch (-2). Any other key
			// clears it, so undo and redo never replay over newer text.
			if (primaryCode != -2 && primaryCode != -11)
				UndoStack.getInstance().clear();
			isEnterKey = false;

			if (primaryCode == -6) {
				primaryCode = -5;
			} else if (primaryCode == -556) {
				isEnterKey = true;
				primaryCode = 10;
			}
			boolean isKeyCode = isSymbolKey(primaryCode);
			int previousKeyCode = lastKeyCode;
			lastKeyCode = primaryCode;

			// autoSpaceEnabled is set by ',', '.', '!', '?' and 2404 so that the next character
			// gets a leading space. Space and shift clear it, and it is never set while the
			// composing word contains '@'.
			if (composingText.length() > 0 && composingText.toString().contains("@")) {
				autoSpaceEnabled = false;
			} else if (primaryCode == ','
				|| primaryCode == '.'
				|| primaryCode == '!'
				|| primaryCode == '?'
				|| primaryCode == 2404) {
				autoSpaceEnabled = true;
			} else if (primaryCode == 32
					|| primaryCode == -11) {

				autoSpaceEnabled = false;
			}

			// A '.' right after a digit is a decimal point, as in "3.5", so no space follows it.
			if ((primaryCode) == '.') {
				CharSequence c = inputConnection.getTextBeforeCursor(1, 0);
				if (c != null && !c.toString().isEmpty() && Character.isDigit(c.charAt(0))) {
					autoSpaceEnabled = false;
				}
			}
			// When inSpecialField is set, a typed character first sends a space through a
			// recursive onKey(32), which runs the whole pipeline, so it does not join the previous
			// word.
			boolean wasInSpecialField = inSpecialField;
			int[] ca1;
			if (wasInSpecialField
					&& primaryCode != -11
					&& primaryCode != -2
					&& primaryCode != -5
					&& primaryCode != 10
					&& !isKeyCode) {

				inSpecialField = false;
				ca1 = new int[] { 32 };
				onKey(32, ca1);
			}
			else if (primaryCode != -11
					&& primaryCode != -2) {
				ca1 = wasInSpecialField ? new int[] { 32 } : keyCodes;
				inSpecialField = false;
			} else {
				ca1 = keyCodes;
			}

			if (primaryCode != 32 && isKeyCode) {
				isShiftLocked = true;
			} else if (primaryCode != 32) {
				isShiftLocked = false;
			}
			// sb is the word as it will read after this key. It starts empty for -99, and
			// separators, shift, -2 and -302 add nothing.
			String completeWord = "";
			StringBuilder sb = new StringBuilder("");
			if (primaryCode != -99) {
				if (composingText.length() > 0) {
					sb = new StringBuilder(composingText);
				}
			}
			if (primaryCode != -11
					&& primaryCode != -2 && primaryCode != -302
					&& primaryCode != -99) {

				if (!isKeyCode) {
					sb.append((char) primaryCode);
				}
			}
			// An open candidatePopup2 takes the key; dismissing it is the only effect.
			if (candidatePopup2 != null && candidatePopup2.isShowing()) {
				candidatePopup2.dismiss();
				return;
			}

			// Feedback plays for every key except backspace with nothing before the cursor.
			CharSequence here = inputConnection.getTextBeforeCursor(1, 0);
			if ((primaryCode != -5) || (here != null && here.length() > 0)) {
				if (vibrateOn && vibrator != null) {
					vibrateKey(primaryCode);
				}
				if (soundOn && audioManager != null) {
					playKeySound(primaryCode);
				}
			}
			if (ca1 != null && emojiPaletteShown && commitEmojiCode(primaryCode, ca1)) {
				return;
			}

			boolean webAddress = false;
			// key handling; leaving this block continues with the shared updates below
			dispatch: {
				if (isKeyCode) {

					// In inputMode 2 some symbol codes are swapped for script-specific code points
					// chosen by indicLanguage. The -2 branch sets the key labels for the same
					// codes, so the two tables must change together.
					if (inputMode == 2) {
						if (primaryCode == 9679) {
							if ((LatinKeyboardView.indicLanguage == 0 || LatinKeyboardView.indicLanguage == 12 || LatinKeyboardView.indicLanguage == 14 || LatinKeyboardView.indicLanguage == 11 || LatinKeyboardView.indicLanguage == 19 || LatinKeyboardView.indicLanguage == 10) && SoftKeyboard.inputMode == 2)
								primaryCode = 2416;
						}
						if ((primaryCode == 9679) && LatinKeyboardView.indicLanguage == 1) {
							primaryCode = 2800;
						}
						if ((primaryCode == 9679) && LatinKeyboardView.indicLanguage == 7) {
							primaryCode = 2928;
						}
						if ((primaryCode == 8226) && LatinKeyboardView.indicLanguage == 11) {
							primaryCode = 2417;
						}
						if ((primaryCode == 8226) && LatinKeyboardView.indicLanguage == 1) {
							primaryCode = 2801;
						}
						if ((primaryCode == 8226) && LatinKeyboardView.indicLanguage == 6) {
							primaryCode = 3313;
						}
						if ((primaryCode == 176) && LatinKeyboardView.indicLanguage == 6) {
							primaryCode = 3314;
						}
						if ((primaryCode == 176) && LatinKeyboardView.indicLanguage == 4) {
							primaryCode = 3024;
						}
						if ((primaryCode == 8226) && LatinKeyboardView.indicLanguage == 4) {
							primaryCode = 3065;
						}
						if ((primaryCode == 8226) && LatinKeyboardView.indicLanguage == 2) {
							primaryCode = 9772;
						}
					}

					WordChecker.enabled = false;
					capsLock2 = false;
					if (inputMode != 2) {

						String completedWord;
						if (composingText.length() > 0) {
							if (inputMode != 3) {
								boolean lettersOnly = true;
								for (int i = 0; i < composingText.length(); i++) {
									if (!Character.isLetter(composingText.charAt(i))) {
										lettersOnly = false;
										break;
									}
								}
								// Auto-correction applies only to words longer than one character,
								// made only of letters and absent from WordChecker. The
								// replacement is the second candidate. committedText, caretOffset
								// and lastSuggestion are filled here so that -5 can revert it.
								if (lettersOnly
										&& autoCorrect2
										&& composingText.length() != 1
										&& !WordChecker.containsWord(composingText.toString())) {
									if (candidateView.suggestions.size() > 1) {
										completedWord = (String) candidateView.suggestions.get(1);
										capsLock2 = true;
										committedText = new StringBuilder(composingText);
										caretOffset = completedWord.length();
										lastSuggestion = completedWord;
										sb = new StringBuilder(completedWord);
									}
									else
										completedWord = composingText.toString();
								} else
									completedWord = composingText.toString();
							} else if (ca1 == null || ca1[0] != 32) {
								boolean scriptOnly = true;
								for (int i = 0; i < composingText.length(); i++) {
									if (!ScriptData.getInstance().isScriptChar(composingText.charAt(i))) {
										scriptOnly = false;
										break;
									}
								}
								if (scriptOnly && candidateView.suggestions.size() > 1) {
									completedWord = (String) candidateView.suggestions.get(1);
								} else
									completedWord = composingText.toString();
							} else
								completedWord = composingText.toString();
							composingText.setLength(0);
						} else {
							completedWord = "";
						}

						// webAddress marks words with "@" or "www" and blocks auto shift after
						// punctuation below.
						CharSequence lastCharPress = inputConnection.getTextBeforeCursor(500, 0);
						String last = extractTypedWord(lastCharPress).toLowerCase();
						webAddress = last.contains("@") || last.contains("www");
						boolean sentenceOver = false;
						if (primaryCode == '?' || primaryCode == '!'
								|| primaryCode == ',' || primaryCode == '.') {
							sentenceOver = true;
						}
						// Sentence punctuation typed right after a space takes that space back so
						// the mark attaches to the word. Example: "hello " then '.' becomes
						// "hello.". This is skipped for addresses containing '@', password fields
						// and the other flagged fields.
						if (!last.contains("@") && !isPasswordField && !clipboardChecked && !ignoreFieldState && sentenceOver) {
							if ((lastCharPress != null) && (lastCharPress.length() > 0) && (lastCharPress.charAt(lastCharPress.length() - 1) == ' ')) {
								inputConnection.beginBatchEdit();
								inputConnection.deleteSurroundingText(1, 0);
								inputConnection.endBatchEdit();
							}
							inputConnection.commitText(completedWord + String.valueOf((char) primaryCode),
									1);
							if (isComposing || isWebField || isDelayed) {
								keyboardView.setKeyboard(alphaKeyboard);
								keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
							}
						}
						else {
							commitKeyOrAction(primaryCode, completedWord);
						}
						onEditorStart(getCurrentInputEditorInfo());
						break dispatch;
					}

					// Indic path: words containing a digit are committed as typed. Otherwise
					// getAutoCorrection is used when allowed, and capsLock2 is set only if it
					// changed the word. composingText is emptied below in every case.
					String completedWord;
					if (composingText.length() > 0) {
						int len = composingText.length();
						boolean hasDigit = false;
						for (int i = 0; i < len; i++) {
							if (Character.isDigit((composingText.charAt(i)))) {
								hasDigit = true;
								break;
							}
						}

						if (hasDigit) {
							completedWord = composingText.toString();
							composingText.setLength(0);
						} else if (autoCorrect2
								&& composingText.length() != 1
								&& !shouldTransliterate()
								&& !SuggestionMatcher.containsWord(composingText
										.toString())) {
							completedWord = getTypedWord();
							if (!completedWord.equals(composingText.toString())) {
								capsLock2 = true;
								lastSuggestion = completedWord;
								committedText = new StringBuilder(
										composingText);
								caretOffset = completedWord
										.length();
								sb = new StringBuilder(
										completedWord);
							} else
								capsLock2 = false;
						} else {
							completedWord = composingText.toString();
							composingText.setLength(0);
						}
					} else {
						completedWord = "";
					}
					composingText.setLength(0);

					// Same space trimming as the other path, also for 2404; the '@' test uses
					// extractLastWord.
					CharSequence lastCharPress2 = inputConnection.getTextBeforeCursor(500, 0);
					String lastWord2 = null;
					if (lastCharPress2 != null) {
						lastWord2 = extractLastWord(lastCharPress2.toString(),
								true, false);
					}
					boolean sentenceOver = false;
					if (primaryCode == '?' || primaryCode == '!'
							|| primaryCode == ',' || primaryCode == '.'
							|| primaryCode == 2404) {
						sentenceOver = true;
					}
					if (lastWord2 != null && !lastWord2.contains("@") && !isPasswordField && !clipboardChecked && !ignoreFieldState && sentenceOver) {
						if ((lastCharPress2 != null) && (lastCharPress2.length() > 0) && (lastCharPress2.charAt(lastCharPress2.length() - 1) == ' ')) {
							inputConnection.beginBatchEdit();
							inputConnection.deleteSurroundingText(1, 0);
							inputConnection.endBatchEdit();
							inputConnection.commitText(completedWord + String.valueOf((char) primaryCode),
									1);
						} else
							inputConnection.commitText(completedWord + String.valueOf((char) primaryCode),
									1);
					}
					else {
						commitKeyOrAction(primaryCode, completedWord);
					}
					onEditorStart(getCurrentInputEditorInfo());
				} else if (primaryCode <= -2816 && primaryCode >= -3071) {

					capsLock2 = false;

					// the negated code is a Tamil letter followed by the pulli
					String mappedChar = String.valueOf(new char[] { (char) (-primaryCode), '\u0bcd' });
					// With suggestionsEnabled2, text goes into composingText and is shown as composing text;
					// otherwise it is committed at once. The same rule holds in every insert
					// branch below.
					if (suggestionsEnabled2) {
						composingText.append(mappedChar);
						inputConnection.setComposingText(composingText, 1);
					} else {
						inputConnection.commitText(mappedChar, 1);
					}
					onEditorStart(getCurrentInputEditorInfo());
					updateSuggestions(composingText.toString(), 97, true);
				} else if (primaryCode == -1784) {
					InputConnection connection = inputConnection;
					if (connection != null && autoCommitEnabled) {
						CharSequence lastCharPress = connection.getTextBeforeCursor(1, 0);
						if (lastCharPress != null && lastCharPress.length() > 0 && !lastCharPress.equals(" ")) {
							shiftState2 = 0;
							if (alphaKeyboard != keyboardView.getKeyboard()) {
								keyboardView.setKeyboard(alphaKeyboard);
								keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
							}
						} else {
							shiftState2 = 1;
							if (autoCap) {
								if (symbolKeyboard != keyboardView.getKeyboard()) {
									keyboardView.setKeyboard(symbolKeyboard);
									keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
								}
							} else if (alphaKeyboard != keyboardView.getKeyboard()) {
								keyboardView.setKeyboard(alphaKeyboard);
								keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
							}
						}
					} else {
						revertToDefaultKeyboard();
					}
					BaseKeyboardView view = keyboardView;
					if (view != null) {
						currentKeyboard = (LatinKeyboard) view.getKeyboard();
						updateKeyboardLayout();
					}
					return;
				} else if (primaryCode == -31) {
					updateComposingContext();
					BaseKeyboardView view = keyboardView;
					if (view != null) {
						currentKeyboard = (LatinKeyboard) view.getKeyboard();
						updateKeyboardLayout();
					}
					return;
				} else if (primaryCode == -21) {
					if (keyboardView.getKeyboard() == phoneKeyboard) {
						currentKeyboard = urlKeyboard2;
					} else if (keyboardView.getKeyboard() == urlKeyboard2) {
						currentKeyboard = phoneKeyboard;
					}

					keyboardView.setKeyboard(currentKeyboard);
					keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
					updateKeyboardLayout();
					return;
				} else if (primaryCode == -5) {

					if (composingText.length() == 0) {
						if (inputMode == 0) {
							hardwareKeyPressed = true;
						} else
							pressedInOtherMode = true;
					}

					CharSequence textBefore = null;
					if (inputConnection != null) {
						textBefore = inputConnection.getTextBeforeCursor(1, 0);
					}
					// Backspace right after an auto-correction restores the typed word. It deletes
					// caretOffset + 1 characters (the replacement plus its separator) and
					// recommits committedText with a space. Example: "teh" corrected to "the" on
					// space gives caretOffset 3, so 4 characters "the " are removed and "teh " is
					// committed.
					if (capsLock2) {

						// undo the last auto-correction and restore the typed word
						capsLock2 = false;
						inputConnection.beginBatchEdit();
						inputConnection
								.deleteSurroundingText(caretOffset + 1, 0);
						inputConnection.endBatchEdit();
						inputConnection.commitText(committedText + " ", 1);
						lastCommitCode = 32;
						if (inputMode == 0) {
							WordLookup.processWord(committedText.toString());
						} else {
							CaseFilter.processWord(committedText.toString());
						}
						capsLock2 = false;

					} else if (textBefore != null && (textBefore.length() > 0)
							&& (textBefore.charAt(0) == '\u200c' || isCombiningChar(textBefore.charAt(0)))) {
						deleteComposingCharacter();

					} else if (!LatinKeyboard.shiftLocked) {

						deleteComposingCharacter();

					} else {
						deleteCommittedCharacter();

					}
					// After a delete, suggestions follow the remaining word. With nothing composed
					// and a space before the cursor, next-word predictions are built from the last
					// two words; the third argument is true when the query has a single word.
					if (composingText.length() > 0) {
						captureWordBeforeCursor(-1);
						if (inputMode == 0) {
							updateCandidates(composingText.toString(), primaryCode, true);
						} else {
							updateSuggestions(composingText.toString(), primaryCode, true);
						}

					} else {
						if (inputConnection != null && suggestionsEnabled2) {
							CharSequence c3 = inputConnection.getTextBeforeCursor(500, 0);
							if (c3 != null && c3.length() > 0 && (c3.charAt(c3.length() - 1) == ' ')) {
								if (suggestionsEnabled) {
									captureWordBeforeCursor(-1);

									String last = extractWordBefore(c3.subSequence(0, c3.length() - 1).toString(), true);

									String lastTwoWords = extractWordBefore(c3);
									if (last.trim().length() > 0) {
										// inputMode 0 passes 22 as the language instead of
										// indicLanguage. The same rule applies to every
										// getSuggestions and learn call.
										ArrayList list = suggestionEngine
												.getSuggestions(lastTwoWords, SoftKeyboard.inputMode == 0 ? 22 : LatinKeyboardView.indicLanguage, lastTwoWords.trim().split(" ").length == 1);
										suggestions = list;
										if (SoftKeyboard.inputMode == 0) {
											suggestions = WordLookup.findWords(list);
										} else {
											suggestions = CaseFilter.findWords(list);
										}
									}
									else if (lastTwoWords.length() == 0 && suggestions.size() == 0) {
										loadDefaultCandidates();
										applyCapitalization();
									}
									showCompletions(suggestions);
									return;
								}
								showCompletions(null);
								return;
							}
						}
						if (suggestionsEnabled2 && (suggestionsEnabled || SoftKeyboard.inputMode == 3)) {
							if (!emojiPaletteShown && (textBefore == null || textBefore.length() <= 0))
								clearCompletions();
						} else if (!emojiPaletteShown) {
							showCompletions(null);
						}
					}

					// Backspace never reaches the shared steps. lastCommittedText is cleared only
					// when nothing precedes the cursor.
					if (textBefore != null && (textBefore.length() > 0)) {
						return;
					}
					lastCommittedText = null;
					return;
				} else if (primaryCode == -11) {

					capsLock2 = false;

					if (SoftKeyboard.inputMode != 2) {
						shiftState2 = (shiftState2 + 1) % 3;
						toggleKeyboardLayout();
					} else {
						shiftState = (shiftState + 1) % 3;
						toggleKeyboardLayout();
						CharSequence lastCharPress = inputConnection.getTextBeforeCursor(1, 0);
						if (lastCharPress != null && lastCharPress.length() > 0
								&& lastCharPress.charAt(lastCharPress.length() - 1) == ' ') {
							return;
						}
					}
				} else if (primaryCode == 705) {
					capsLock2 = false;
					if (suggestionsEnabled2) {
						composingText.append(keyboardView.specialKeyText);
						inputConnection.setComposingText(composingText, 1);
					} else {
						inputConnection.commitText(keyboardView.specialKeyText, 1);
					}
					onEditorStart(getCurrentInputEditorInfo());
					updateSuggestions(composingText.toString(), 97, true);
				} else if (primaryCode == -904) {
					if (suggestionsEnabled2) {
						composingText.append(ScriptData.getInstance().specialChars[LatinKeyboardView.keypadLanguage]);
						composingText.append('\u200c');
						inputConnection.setComposingText(composingText, 1);
						updateSuggestions(composingText.toString(), 97, true);
					} else {
						inputConnection.commitText(String.valueOf(ScriptData.getInstance().specialChars[LatinKeyboardView.keypadLanguage]), 1);
						inputConnection.commitText(String.valueOf('\u200c'), 1);
					}
					onEditorStart(getCurrentInputEditorInfo());
					updateSuggestions(composingText.toString(), 97, true);
				} else if (primaryCode == -903) {
					if (allowPunctuation) {
						if (suggestionsEnabled2) {
							composingText.append(ScriptData.getInstance().specialChars[LatinKeyboardView.keypadLanguage]);
							inputConnection.setComposingText(composingText, 1);
						} else {
							inputConnection.commitText(String.valueOf(ScriptData.getInstance().specialChars[LatinKeyboardView.keypadLanguage]), 1);
						}
						onEditorStart(getCurrentInputEditorInfo());
						updateSuggestions(composingText.toString(), 97, true);
					}
				} else if (primaryCode != 8203 && primaryCode != -100) {

					// In inputMode 0 this commits the word and resets to the English letter
					// layout, with shiftState2 1 on symbolKeyboard. Otherwise it sets inputMode 2
					// and loads the Indic keyboard. Both paths return.
					if (primaryCode == -99) {
						capsLock2 = false;
						if (SoftKeyboard.inputMode == 0) {
							if (composingText.length() != 0) {
								inputConnection.commitText(composingText, 1);
								composingText.setLength(0);
								buildSuggestionList();
							}
							LatinKeyboard keyboard = suggestionsEnabled2 && autoCap ? symbolKeyboard : alphaKeyboard;
							keyboardView.setKeyboard(keyboard);
							keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
							revertToDefaultKeyboard();
							shiftState = 0;
							if (suggestionsEnabled2 && autoCap) {
								shiftState2 = 1;
							} else {
								shiftState2 = 0;
							}
							SettingsPreferences.getInstance().saveMode(this);
							CharSequence lastCharPress = inputConnection.getTextBeforeCursor(1, 0);
							if (lastCharPress != null && lastCharPress.length() > 0 && lastCharPress.equals(" ")) {
								updateCandidates("", 32, true);
							} else {
								clearCompletions();
							}
							showKeyboardView();
							return;
						}
						inputConnection.commitText(composingText, 1);
						composingText.setLength(0);
						clearCompletions();
						(progressDialog = new ProgressDialog(this)).setMessage("Changing Keypad...");
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.setCancelable(false);
						SoftKeyboard.inputMode = 2;
						SettingsPreferences.getInstance().saveMode(this);
						showLoadingDialog();
						return;
					}
					if (primaryCode == -3) {
						commitAndHide();
						return;
					}
					// In mode 2 the key toggles between numericKeyboard and dateKeyboard, with
					// dateMode counting as already switched. Labels are rewritten on every switch,
					// so a changed indicLanguage shows up the next time.
					if (primaryCode == -2) {
						BaseKeyboardView view = keyboardView;
						if (view != null) {
							capsLock2 = false;
							if (SoftKeyboard.inputMode == 2) {
								BaseKeyboard keyboard = view.getKeyboard();
								BaseKeyboard target = this.dateKeyboard;
								if (keyboard != target && keyboard != dateMode) {
									keyboardView.indicSymbolsShown = true;
									List keys = target.getKeys();
									int size = keys.size();
									for (int i = 0; i < size; i++) {
										BaseKeyboard.Key key = (BaseKeyboard.Key) keys.get(i);
										int code = key.codes[0];
										if (code == -2) {
											key.label = LanguageData.getInstance().switchKeyLabels[LatinKeyboardView.indicLanguage];
										} else if (code >= 2406 && code <= 2415) {
											key.label = ScriptData.getInstance().getDigitChar(key.codes[0]);
										}
									}
									List symbolKeys = dateMode.getKeys();
									int symbolCount = symbolKeys.size();
									for (int i = 0; i < symbolCount; i++) {
										BaseKeyboard.Key key = (BaseKeyboard.Key) symbolKeys.get(i);
										int code = key.codes[0];
										if (code == -2) {
											key.label = LanguageData.getInstance().switchKeyLabels[LatinKeyboardView.indicLanguage];
										} else if (code == 9679 && (LatinKeyboardView.indicLanguage == 0 || LatinKeyboardView.indicLanguage == 12
												|| LatinKeyboardView.indicLanguage == 14 || LatinKeyboardView.indicLanguage == 11
												|| LatinKeyboardView.indicLanguage == 19 || LatinKeyboardView.indicLanguage == 10)) {
											key.label = "\u0970";
										} else if (code == 9679 && LatinKeyboardView.indicLanguage == 1) {
											key.label = String.valueOf('\u0af0');
										} else if (code == 9679 && LatinKeyboardView.indicLanguage == 7) {
											key.label = String.valueOf('\u0b70');
										} else if (code == 9679) {
											key.label = String.valueOf('\u25cf');
										} else if (code == 8226 && LatinKeyboardView.indicLanguage == 11) {
											key.label = String.valueOf('\u0971');
										} else if (code == 8226 && LatinKeyboardView.indicLanguage == 1) {
											key.label = String.valueOf('\u0af1');
										} else if (code == 8226 && LatinKeyboardView.indicLanguage == 6) {
											key.label = String.valueOf('\u0cf1');
										} else if (code == 8226 && LatinKeyboardView.indicLanguage == 4) {
											key.label = String.valueOf('\u0bf9');
										} else if (code == 8226 && LatinKeyboardView.indicLanguage == 2) {
											key.label = String.valueOf('\u262c');
										} else if (code == 8226) {
											key.label = String.valueOf('\u2022');
										} else if (code == 176 && LatinKeyboardView.indicLanguage == 6) {
											key.label = String.valueOf('\u0cf2');
										} else if (code == 176 && LatinKeyboardView.indicLanguage == 4) {
											key.label = String.valueOf('\u0bd0');
										} else if (code == 176) {
											key.label = String.valueOf('\u00b0');
										}
									}
								} else {
									target = numericKeyboard;
									keyboardView.indicSymbolsShown = false;
								}
								keyboardView.setKeyboard(target);
								keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
								target.setShifted(false);
								shiftState = 0;
								shiftState2 = 0;
								break dispatch;
							}
							// English layouts: from letters go to numericKeyboard unshifted. From
							// numbers, context picks the letter layout: after ". " (last two
							// characters) symbolKeyboard, after "k." alphaKeyboard, in an empty
							// field symbolKeyboard if autoCap, and always symbolsKeyboard in
							// caps mode.
							BaseKeyboard keyboard = view.getKeyboard();
							BaseKeyboard target = this.numericKeyboard;
							if (keyboard != target && keyboard != candidateListener) {
								target.setShifted(false);
							} else if (isCapsMode) {
								target = symbolsKeyboard;
							} else {
								target = symbolKeyboard;
							}
							if (target != this.numericKeyboard) {
								if (!isPasswordField && !clipboardChecked && !ignoreFieldState
										&& !isComposing && !isWebField && !isDelayed) {
									InputConnection connection = inputConnection;
									if (connection != null) {
										CharSequence lastCharPress = connection.getTextBeforeCursor(2, 0);
										if (lastCharPress != null && lastCharPress.length() > 0) {
											if (lastCharPress.length() >= 2) {
												if (lastCharPress.charAt(0) != '.'
														&& lastCharPress.charAt(0) != '!'
														&& lastCharPress.charAt(0) != '?') {
													target = alphaKeyboard;
													if (isCapsMode) {
														target = symbolsKeyboard;
													}
												} else {
													target = lastCharPress.charAt(1) == ' ' ? symbolKeyboard : alphaKeyboard;
													if (isCapsMode) {
														target = symbolsKeyboard;
													}
												}
											} else {
												target = alphaKeyboard;
												if (isCapsMode) {
													target = symbolsKeyboard;
												}
											}
										} else {
											target = autoCap ? symbolKeyboard : alphaKeyboard;
											if (isCapsMode) {
												target = symbolsKeyboard;
											}
										}
									}
								} else {
									target = alphaKeyboard;
								}
							}
							// shiftState2 follows the chosen layout: 1 for symbolKeyboard, 2 in
							// caps mode, otherwise 0.
							if (target == symbolKeyboard) {
								shiftState2 = 1;
							} else {
								shiftState2 = 0;
							}
							if (isCapsMode) {
								shiftState2 = 2;
							}
							keyboardView.setKeyboard(target);
							keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
							break dispatch;
						}
					} else {
						// 420 and 421 append ThemeDefaults.insertText to the composing word. The
						// word is dropped if candidateView.selectedWord contains it, otherwise a
						// space separates them. The whole buffer is committed and the key returns.
						if (primaryCode == 420) {
							if (composingText.length() > 0) {
								if (composing) {
									String picked = candidateView.selectedWord;
									if (picked != null && picked.contains(composingText)) {
										composingText.replace(0, composingText.length(), "");
									} else {
										composingText.append(" ");
									}
								} else {
									composingText.append(" ");
								}
							}
							composingText.append(ThemeDefaults.insertText);
							inputConnection.commitText(composingText, composingText.length());
							composingText.setLength(0);
							return;
						}
						if (primaryCode == 421) {
							if (composingText.length() > 0) {
								if (composing) {
									String picked = candidateView.selectedWord;
									if (picked != null && picked.contains(composingText)) {
										composingText.indexOf(candidateView.selectedWord);
										composingText.replace(0, composingText.length(), "");
									} else {
										composingText.append(" ");
									}
								} else {
									composingText.append(" ");
								}
							}
							composingText.append(ThemeDefaults.insertText);
							inputConnection.commitText(composingText, composingText.length());
							composingText.setLength(0);
							return;
						}
						switch (primaryCode) {
						case -555:
							toggleEmojiPalette();
							return;
						// With switchModeOnClose, the pending word is committed and the Indic
						// keyboard reloaded before the palette closes.
						case -554:
							keypadVisible = defaultKeypadVisible;
							if (switchModeOnClose) {
								inputConnection.commitText(composingText, 1);
								composingText.setLength(0);
								clearCompletions();
								(progressDialog = new ProgressDialog(this)).setMessage("Changing Keypad...");
								progressDialog.setCanceledOnTouchOutside(false);
								progressDialog.setCancelable(false);
								showLoadingDialog();
							}
							if (emojiPaletteShown) toggleEmojiPalette(); else applyPreferences();
							return;
						// Swaps the candidate containers using the static animators, which must be
						// set before this key arrives.
						case -553:
							keypadVisible = defaultKeypadVisible;
							composing = false;
							fadeOutAnimator.setTarget(candidateContainer2);
							fadeOutAnimator.start();
							fadeInAnimator.setTarget(candidateContainer);
							fadeInAnimator.start();
							setInputView(candidateContainer);
							return;
						case -303:
							break dispatch;
						// Before a swipe delete that follows a space, pending ClipboardHelper
						// punctuation is copied into the saved* fields so it can be restored. A
						// false result from handleSwipeDelete ends the key.
						case -302:
							if (!keyboardView.swipeActive) {
								if (!undoDisabled && lastCommitCode == 32 && ClipboardHelper.pending) {
									WordLookup.resetLastWord();
									ClipboardHelper.pending = false;
									ClipboardHelper.savedType = ClipboardHelper.punctuationType;
									ClipboardHelper.savedOffset = ClipboardHelper.punctuationOffset;
									ClipboardHelper.savedLastType = ClipboardHelper.lastPunctuationType;
								}
								if (!updateSuggestions2()) {
									return;
								}
							}
							break dispatch;
						case -301: {
							capsLock2 = false;
							int size = LatinKeyboardView.swipedKeys.size();
							for (int i = 0; i < size; i++) {
								composingText.append(((BaseKeyboard.Key) LatinKeyboardView.swipedKeys.get(i)).label);
							}
							inputConnection.setComposingText(composingText, 1);
							onEditorStart(getCurrentInputEditorInfo());
							updateSuggestions(composingText.toString(), 97, true);
							break dispatch;
						}
						case 148:
							capsLock2 = false;
							if (suggestionsEnabled2) {
								composingText.append("\u0bb7\u0bcd\u0bb0");
								inputConnection.setComposingText(composingText, 1);
							} else {
								inputConnection.commitText("\u0bb7\u0bcd\u0bb0", 1);
							}
							onEditorStart(getCurrentInputEditorInfo());
							updateSuggestions(composingText.toString(), 97, true);
							break dispatch;
						case 149: {
							capsLock2 = false;
							// Virama for the current keypadLanguage. Language 6 keeps the initial
							// value, and unlisted languages get 0. It is followed by
							// pendingChars[pendingIndex].
							int virama = 3277;
							switch (LatinKeyboardView.keypadLanguage) {
							case 0:
							case 10:
							case 11:
							case 12:
							case 13:
							case 14:
							case 15:
							case 16:
							case 18:
							case 19:
								virama = 2381;
								break;
							case 1:
								virama = 2765;
								break;
							case 2:
								virama = 2637;
								break;
							case 3:
								virama = 3405;
								break;
							case 4:
								virama = 3021;
								break;
							case 5:
								virama = 3149;
								break;
							case 6:
								break;
							case 7:
								virama = 2893;
								break;
							case 8:
							case 9:
							case 17:
								virama = 2509;
								break;
							default:
								virama = 0;
								break;
							}
							if (composingText.length() > 0) {
								composingText.append((char) virama);
								composingText.append(keyboardView.pendingChars[keyboardView.pendingIndex]);
								inputConnection.setComposingText(composingText, 1);
							} else {
								inputConnection.commitText(String.valueOf((char) virama), 1);
								inputConnection.commitText(String.valueOf(keyboardView.pendingChars[keyboardView.pendingIndex]), 1);
							}
							onEditorStart(getCurrentInputEditorInfo());
							updateSuggestions(composingText.toString(), 97, true);
							break dispatch;
						}
						case 150:
							capsLock2 = false;
							if (suggestionsEnabled2) {
								composingText.append(ScriptData.getInstance().firstConjuncts[LatinKeyboardView.keypadLanguage]);
								inputConnection.setComposingText(composingText, 1);
							} else {
								inputConnection.commitText(ScriptData.getInstance().firstConjuncts[LatinKeyboardView.keypadLanguage], 1);
							}
							onEditorStart(getCurrentInputEditorInfo());
							updateSuggestions(composingText.toString(), 97, true);
							break dispatch;
						case 151:
							capsLock2 = false;
							if (suggestionsEnabled2) {
								composingText.append(ScriptData.getInstance().secondConjuncts[LatinKeyboardView.keypadLanguage]);
								inputConnection.setComposingText(composingText, 1);
							} else {
								inputConnection.commitText(ScriptData.getInstance().secondConjuncts[LatinKeyboardView.keypadLanguage], 1);
							}
							onEditorStart(getCurrentInputEditorInfo());
							updateSuggestions(composingText.toString(), 97, true);
							break dispatch;
						case 152:
							capsLock2 = false;
							if (suggestionsEnabled2) {
								composingText.append(ScriptData.getInstance().thirdConjuncts[LatinKeyboardView.keypadLanguage]);
								inputConnection.setComposingText(composingText, 1);
							} else {
								inputConnection.commitText(ScriptData.getInstance().thirdConjuncts[LatinKeyboardView.keypadLanguage], 1);
							}
							onEditorStart(getCurrentInputEditorInfo());
							updateSuggestions(composingText.toString(), 97, true);
							break dispatch;
						case 153:
							capsLock2 = false;
							if (suggestionsEnabled2) {
								composingText.append(ScriptData.getInstance().fourthConjuncts[LatinKeyboardView.keypadLanguage]);
								inputConnection.setComposingText(composingText, 1);
							} else {
								inputConnection.commitText(ScriptData.getInstance().fourthConjuncts[LatinKeyboardView.keypadLanguage], 1);
							}
							onEditorStart(getCurrentInputEditorInfo());
							updateSuggestions(composingText.toString(), 97, true);
							break dispatch;
						// 154 appends virama then ra. 155 inserts ra and virama in front of the
						// last conjunctLength characters. Example with conjunctLength 1: "...X"
						// becomes "...", ra, virama, "X". Language 6 keeps the initial virama
						// value, and languages not listed get 0 for both.
						case 154:
						case 155: {
							capsLock2 = false;
							// virama and letter ra of the current script
							int virama = 3277;
							int ra;
							switch (LatinKeyboardView.keypadLanguage) {
							case 0:
							case 10:
							case 11:
							case 12:
							case 13:
							case 14:
							case 15:
							case 16:
							case 18:
							case 19:
								virama = 2381;
								ra = 2352;
								break;
							case 1:
								ra = 2736;
								virama = 2765;
								break;
							case 2:
								ra = 2608;
								virama = 2637;
								break;
							case 3:
								ra = 3376;
								virama = 3405;
								break;
							case 4:
								ra = 2992;
								virama = 3021;
								break;
							case 5:
								ra = 3120;
								virama = 3149;
								break;
							case 6:
								ra = 3248;
								break;
							case 7:
								ra = 2864;
								virama = 2893;
								break;
							case 8:
							case 17:
								ra = 2480;
								virama = 2509;
								break;
							case 9:
								ra = 2544;
								virama = 2509;
								break;
							default:
								ra = 0;
								virama = 0;
								break;
							}
							if (primaryCode == 154) {
								if (composingText.length() > 0) {
									composingText.append((char) virama);
									composingText.append((char) ra);
									inputConnection.setComposingText(composingText, 1);
								} else {
									inputConnection.commitText(String.valueOf((char) virama), 1);
									inputConnection.commitText(String.valueOf((char) ra), 1);
								}
							} else {
								// put ra and virama in front of the last typed character
								CharSequence lastChars = inputConnection.getTextBeforeCursor(conjunctLength, 0);
								char[] cs = new char[conjunctLength];
								int length = lastChars.length();
								for (int i = 0; i < length; i++) {
									cs[i] = lastChars.charAt(i);
								}
								if (composingText.length() > 0) {
									// composingText is cut by conjunctLength from its end, so it
									// must already hold at least that many characters, and they
									// must be the ones read before the cursor.
									composingText.delete(composingText.length() - conjunctLength, composingText.length());
									composingText.append((char) ra);
									composingText.append((char) virama);
									composingText.append(cs);
								} else {
									inputConnection.beginBatchEdit();
									inputConnection.deleteSurroundingText(conjunctLength, 0);
									inputConnection.endBatchEdit();
									inputConnection.commitText(String.valueOf((char) ra), 1);
									inputConnection.commitText(String.valueOf((char) virama), 1);
									inputConnection.commitText(String.valueOf(cs), 1);
								}
								inputConnection.setComposingText(composingText, 1);
							}
							onEditorStart(getCurrentInputEditorInfo());
							updateSuggestions(composingText.toString(), 97, true);
							break dispatch;
						}
						case 156:
							capsLock2 = false;
							if (suggestionsEnabled2) {
								composingText.append("\u0bb8\u0bcd");
								inputConnection.setComposingText(composingText, 1);
							} else {
								inputConnection.commitText("\u0bb8\u0bcd", 1);
							}
							onEditorStart(getCurrentInputEditorInfo());
							updateSuggestions(composingText.toString(), 97, true);
							break dispatch;
						case 157:
							capsLock2 = false;
							if (suggestionsEnabled2) {
								composingText.append("\u0bb7\u0bcd");
								inputConnection.setComposingText(composingText, 1);
							} else {
								inputConnection.commitText("\u0bb7\u0bcd", 1);
							}
							onEditorStart(getCurrentInputEditorInfo());
							updateSuggestions(composingText.toString(), 97, true);
							break dispatch;
						case 158:
							capsLock2 = false;
							if (suggestionsEnabled2) {
								composingText.append("\u0bb9\u0bcd");
								inputConnection.setComposingText(composingText, 1);
							} else {
								inputConnection.commitText("\u0bb9\u0bcd", 1);
							}
							onEditorStart(getCurrentInputEditorInfo());
							updateSuggestions(composingText.toString(), 97, true);
							break dispatch;
						case 159:
							capsLock2 = false;
							if (suggestionsEnabled2) {
								composingText.append("\u0bb6\u0bcd");
								inputConnection.setComposingText(composingText, 1);
							} else {
								inputConnection.commitText("\u0bb6\u0bcd", 1);
							}
							onEditorStart(getCurrentInputEditorInfo());
							updateSuggestions(composingText.toString(), 97, true);
							break dispatch;
						default:
							break;
						}
					}

					capsLock2 = false;
					// add a space after a finished sentence before the next character
					if (composingText.length() == 0 && autoSpaceEnabled && !isPasswordField
							&& !clipboardChecked && !ignoreFieldState && !isComposing && !autoSpaceBlocked && !isDelayed) {
						CharSequence lastCharPress = inputConnection.getTextBeforeCursor(100, 0);
						if (lastCharPress != null && lastCharPress.length() > 0) {
							CharSequence word = extractTypedWord(lastCharPress).toLowerCase();
							if (word.length() > 0) {
								int end = word.length() - 1;
								if ((word.charAt(end) == '.'
										|| word.charAt(end) == '!'
										|| word.charAt(end) == '?'
										|| word.charAt(end) == '\u0964')
										&& !word.toString().contains("@")
										&& !word.toString().contains("www")) {
									inputConnection.commitText(" ", 1);
								}
							}
						}
					}
					// Codes 2406 to 2415 go through toScriptDigit instead of handleCharacter.
					if (primaryCode >= 2406 && primaryCode <= 2415) {
						capsLock2 = false;
						if (suggestionsEnabled2) {
							composingText.append((char) ScriptData.getInstance().toScriptDigit(primaryCode));
							inputConnection.setComposingText(composingText, 1);
						} else {
							inputConnection.commitText(String.valueOf((char) ScriptData.getInstance().toScriptDigit(primaryCode)), 1);
						}
					} else {
						handleCharacter(primaryCode, inputConnection);
					}
					autoSpaceEnabled = false;
				}
			}

			// Layout after the key. Mode 2 refreshes the Indic keyboard. In English, sentence ends
			// and enter move to symbolKeyboard when autoCap, except in password, web and
			// flagged fields. Otherwise auto shift runs, except right after ". ".
			if (primaryCode != -11 && primaryCode != -13) {
				if (SoftKeyboard.inputMode == 2) {
					updateComposingContext();
				} else if (primaryCode == 32 && autoCap && autoCommitEnabled) {

					keyboardView.setKeyboard(symbolKeyboard);
					keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));

				} else if (keyboardView.getKeyboard() == alphaKeyboard || keyboardView.getKeyboard() == symbolKeyboard) {
					if ((primaryCode == '.' || primaryCode == '!' || primaryCode == '?') && autoCap) {
						if (!isPasswordField
								&& !clipboardChecked
								&& !ignoreFieldState
								&& !isComposing
								&& !isWebField
								&& !webAddress
								&& !isDelayed) {
							if (shiftState2 == 0) shiftState2 = 1;
							if (symbolKeyboard != keyboardView.getKeyboard()) {
								keyboardView.setKeyboard(symbolKeyboard);
								keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
							}
						} else if (alphaKeyboard != keyboardView.getKeyboard()) {
							keyboardView.setKeyboard(alphaKeyboard);
							keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
						}
					} else if (primaryCode == 10 && autoCap) {
						if (symbolKeyboard != keyboardView.getKeyboard()) {
							if (!isPasswordField
									&& !clipboardChecked
									&& !isWebField
									&& !webAddress) {
								keyboardView.setKeyboard(symbolKeyboard);
							}
							keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
						}
					} else if (primaryCode == 10) {
						if (alphaKeyboard != keyboardView.getKeyboard()) {
							keyboardView.setKeyboard(alphaKeyboard);
							keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
						}
					} else if (primaryCode != -2) {
						CharSequence c = inputConnection.getTextBeforeCursor(2, 0);
						if (c != null && c.length() == 2) {
							if (!(c.charAt(0) == '.' && c.charAt(1) == ' ')) {
								updateKeyboardForCursor();
							}
						} else
							updateKeyboardForCursor();
					}
				}
			}

			BaseKeyboardView view = keyboardView;
			if (view != null) {
				this.currentKeyboard = (LatinKeyboard) view.getKeyboard();
			}
			updateKeyboardLayout();
			if (!inSpecialField) suggestions = new ArrayList<>();

			if (primaryCode != -11 && primaryCode != -2 && primaryCode != -302
					&& primaryCode != 8203) {
				// updateCandidates and updateSuggestions read lastKeyCode as the key before this one
				lastKeyCode = previousKeyCode;
				int mode = SoftKeyboard.inputMode;
				if (mode == 0) {
					if (!isKeyCode) {
						if (sb.length() > 0) {
							updateCandidates(sb.toString(), primaryCode, true);
						} else {
							if (this.lastCommittedText != null)
								updateCandidates(this.lastCommittedText, primaryCode, true);
						}
					} else {
						if (suggestionsEnabled2 && suggestionsEnabled || suggestionsEnabled2 && mode == 3) {
							StringBuilder query2 = new StringBuilder();
							CharSequence lastCharPress2 = inputConnection.getTextBeforeCursor(500, 0);
							if (lastCharPress2 != null) {
								for (int i = lastCharPress2.length() - 2; i >= 0; i--) {
									char charAt = lastCharPress2.charAt(i);
									if (charAt == '.'
											|| charAt == '!'
											|| charAt == '?'
											|| charAt == ':'
											|| charAt == '\n'
											|| charAt == '\u0964') {
										break;
									}
									query2.append(charAt);
								}
							}
							if (query2.length() > 0) {
								completeWord = query2.reverse().toString() + (char) primaryCode;
								if (!capsLock2)
									suggestionEngine.learn(completeWord, SoftKeyboard.inputMode == 0 ? 22 : LatinKeyboardView.indicLanguage);
							}
						}
						if (suggestionsEnabled && !emojiPaletteShown) {
							CharSequence lastCharPress = inputConnection.getTextBeforeCursor(2, 0);
							// A space after a space keeps the shown suggestions; if the list is
							// empty, it copies the candidate view's list.
							if (primaryCode == 32 && lastCharPress != null && lastCharPress.length() == 2 && (lastCharPress.charAt(0) == ' ')) {
								ArrayList current = this.suggestions;
								if (current != null && current.size() > 0)
									showCompletions(this.suggestions);
								else {
									for (String word : (List<String>) candidateView.suggestions) {
										this.suggestions.add(word);
									}
									showCompletions(this.suggestions);
								}
							} else if (completeWord.trim().length() == 0) {
								this.suggestions.clear();
								showCompletions(this.suggestions);
							} else if (primaryCode != '.' && primaryCode != '!' && primaryCode != '?'
									&& primaryCode != ':' && primaryCode != '\n' && primaryCode != 2404) {
								this.suggestions = suggestionEngine.getSuggestions(completeWord, SoftKeyboard.inputMode == 0 ? 22 : LatinKeyboardView.indicLanguage, completeWord.trim().split(" ").length == 1);
								this.suggestions = WordLookup.findWords(this.suggestions);
								applyCapitalization();
								showCompletions(this.suggestions);
							} else {
								this.suggestions.clear();
								clearCompletions();
							}
							WordLookup.processWord(sb.toString());
							lastCommitCode = primaryCode;
						}
					}
				} else {
					if (isKeyCode) {
						symbolTyped = true;
						if (suggestionsEnabled2 && suggestionsEnabled || suggestionsEnabled2 && mode == 3) {
							StringBuilder query2 = new StringBuilder();
							CharSequence lastCharPress2 = inputConnection.getTextBeforeCursor(500, 0);
							if (lastCharPress2 != null) {
								for (int i = lastCharPress2.length() - 2; i >= 0; i--) {
									char charAt = lastCharPress2.charAt(i);
									if (charAt == '.'
											|| charAt == '!'
											|| charAt == '?'
											|| charAt == ':'
											|| charAt == '\n'
											|| charAt == '\u0964') {
										break;
									}
									query2.append(charAt);
								}
							}
							if (query2.length() > 0) {
								completeWord = query2.reverse().toString() + (char) primaryCode;
								if (!capsLock2)
									suggestionEngine.learn(completeWord, SoftKeyboard.inputMode == 0 ? 22 : LatinKeyboardView.indicLanguage);
							}
						}
						CharSequence lastCharPress = inputConnection.getTextBeforeCursor(2, 0);
						if (primaryCode == 32 && lastCharPress != null && lastCharPress.length() == 2 && (lastCharPress.charAt(0) == ' ')) {
							if ((suggestionsEnabled || SoftKeyboard.inputMode == 0) && !emojiPaletteShown) {
								ArrayList current = this.suggestions;
								if (current != null && current.size() > 0)
									showCompletions(this.suggestions);
								else {
									for (String word : (List<String>) candidateView.suggestions) {
										this.suggestions.add(word);
									}
									showCompletions(this.suggestions);
								}
							}
						} else if (suggestionsEnabled && !emojiPaletteShown) {
							if (completeWord.trim().length() == 0) {
								this.suggestions.clear();
								showCompletions(this.suggestions);
							} else if (primaryCode != '.' && primaryCode != '!' && primaryCode != '?'
									&& primaryCode != ':' && primaryCode != '\n' && primaryCode != 2404) {
								this.suggestions = suggestionEngine.getSuggestions(completeWord, SoftKeyboard.inputMode == 0 ? 22 : LatinKeyboardView.indicLanguage, completeWord.trim().split(" ").length == 1);
								this.suggestions = CaseFilter.findWords(this.suggestions);
								showCompletions(this.suggestions);
							} else {
								this.suggestions.clear();
								clearCompletions();
							}
						} else {
							showCompletions(null);
						}
						// Mode 3 passes CaseFilter the last word of the learned phrase, without
						// the separator.
						if (SoftKeyboard.inputMode == 3) {
							if (completeWord.length() > 0) {
								CaseFilter.processWord(extractLastWord(completeWord.substring(0, completeWord.length() - 1), false, false));
							}
						} else if (suggestionsEnabled) {
							CaseFilter.processWord(sb.toString());
						}
					} else if (primaryCode != 705 && primaryCode != 156 && primaryCode != 157 && primaryCode != 158
							&& primaryCode != 159 && (primaryCode > -2816 || primaryCode < -3071)) {
						updateSuggestions(sb.toString(), primaryCode, true);
					}
					lastCommitCode = primaryCode;
				}
				lastKeyCode = primaryCode;
			}

			// on shift, show the current suggestions in the new letter case
			if (suggestionsEnabled2 && suggestionsEnabled && !emojiPaletteShown && SoftKeyboard.inputMode != 2 && primaryCode == -11) {

				int size = candidateView.suggestions.size();
				LatinKeyboard current = this.currentKeyboard;

				if (current == symbolKeyboard) {
					for (int i = 0; i < size; i++) {
						String s = (String) candidateView.suggestions.get(i);
						if (s == null) {
							continue;
						}
						String capfirst = String.valueOf(s.charAt(0))
								.toUpperCase();
						capfirst += s.substring(1).toLowerCase();

						this.suggestions.add(capfirst);
					}
					showCompletions(this.suggestions);
				} else if (current == symbolsKeyboard) {
					for (int i = 0; i < size; i++) {
						String s = (String) candidateView.suggestions.get(i);
						if (s == null) {
							continue;
						}
						this.suggestions.add(s.toUpperCase());
					}
					showCompletions(this.suggestions);
				} else if (current == alphaKeyboard) {

					for (int i = 0; i < size; i++) {
						String s = (String) candidateView.suggestions.get(i);
						if (s == null) {
							continue;
						}
						this.suggestions.add(s.toLowerCase());
					}
					showCompletions(this.suggestions);
				}

			}
			// Without suggestionsEnabled2 the candidate bar is always cleared.
			if (!suggestionsEnabled2)
				showCompletions(null);

			// Auto punctuation runs only with no composing word, and never for shift or -2.
			if (suggestionsEnabled2 && composingText.length() == 0
					&& primaryCode != -11 && primaryCode != -2) {
				updateComposingText(primaryCode, inputConnection);
			}
			// After a swipe delete in a special field, a space is typed through a recursive onKey
			// with null key codes.
			if (primaryCode == -302 && !spaceAfterUndoDisabled && inSpecialField) {
				onKey(32, null);
			}

			// Every key reaching here is recorded except shift, -2, -302 and 8203.
			if (primaryCode != -11
					&& primaryCode != -2 && primaryCode != -302
					&& primaryCode != 8203) captureWordBeforeCursor(primaryCode);
		}

	}

	@Override
	public void onPress(int primaryCode) {

	}

	@Override
	public void onRelease(int primaryCode) {

	}

	@Override
	public void onText(CharSequence text) {
		InputConnection ic = getCurrentInputConnection();
		if (ic == null) {
			return;
		}
		// The batch makes the pending composition and the new text reach the editor as one change.
		// The composition is committed first so the inserted text lands after it.
		ic.beginBatchEdit();
		if (composingText.length() > 0) {
			commitComposing(ic);
		}
		ic.commitText(text, 0);
		ic.endBatchEdit();
		// Reapplies editor-dependent state after the insert, using the current editor info.
		onEditorStart(getCurrentInputEditorInfo());
	}

	@Override
	public void swipeLeft() {

	}

	@Override
	public void swipeRight() {

	}

	@Override
	public void swipeDown() {

	}

	@Override
	public void swipeUp() {

	}

	@Override
	public void onComputeInsets(Insets outInsets) {
		super.onComputeInsets(outInsets);
		if (!isFullscreenMode()) {
			if (autoCorrectEnabled) {
				outInsets.contentTopInsets = outInsets.visibleTopInsets = outInsets.contentTopInsets;
			} else {
				outInsets.contentTopInsets = outInsets.visibleTopInsets = outInsets.contentTopInsets;
			}
		} else {
			// In fullscreen the content top sits seven candidate-row heights above the bottom of
			// the decor view. For example, a 1920 px decor with a 50 px candidate height gives
			// 1920 - 350 = 1570.
			int w = getWindow().getWindow().getDecorView().getHeight();
			outInsets.contentTopInsets = w
					- getResources().getDimensionPixelSize(R.dimen.candidate_height)
					* 7;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		configChanged = true;
		// Entering landscape hides the keyboard with HIDE_NOT_ALWAYS. The popups below are still
		// dismissed in every orientation.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			requestHideSelf(InputMethodManager.HIDE_NOT_ALWAYS);
		}
		adjustLandscapeWindow();
		if (candidatePopup2 != null && candidatePopup2.isShowing()) {
			candidatePopup2.dismiss();
		}
		dismissKeyPopup();
		if (candidatesVisible) {
			refreshSuggestions();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The animators are static and are loaded before any input view exists, because
		// onCreateInputView starts them.
		fadeInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.anim.fade_in);
		candidateViewAnimator = (AnimatorSet) AnimatorInflater
				.loadAnimator(this, R.anim.candidate_view);
		fadeOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.anim.fade_out);
		slideAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.anim.slide);
		initObjects();
		ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// If the clipboard service is unavailable, no clip listener is registered.
		if (clipboardManager != null) {
			clipboardManager.addPrimaryClipChangedListener(clipListener);
		}
	}

	@Override
	public View onCreateInputView() {

		if (!autoSpaceDisabled) {
			voiceInput = new RevVoiceInput(
					"YOUR_API_KEY", "YOUR_APP_ID", "generic",
					"en", "true");
			voiceInput.setTimeout(180.0);
			voiceInput.setNoInputTimeout(10.0);
			initVoiceInput();
		}

		shiftState = 0;
		shiftState2 = 0;
		if (autoCap) {
			shiftState2 = 1;
		}
		themeIndex = prefs.getInt("theme1", 2);
		boolean eulaDone = prefs.getBoolean("key_legal_checked", false);
		// Until "key_legal_checked" is stored as true, the EULA view is returned in place of the
		// keyboard. Voice input and shift state are still set up above.
		if (!eulaDone) {
			return createEulaView();
		} else if (autoSpaceDisabled) {
			isAutoPunctuate = false;
			candidateContainer3 = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.voice_input, null);
			if (animated) {
				slideAnimator.setTarget(candidateContainer2);
				slideAnimator.start();
				fadeOutAnimator.setTarget(candidateContainer3);
				fadeOutAnimator.start();
			}
			candidateContainer3.setMinimumHeight(candidateContainer2.getHeight());
			applyBottomInset(candidateContainer3);
			return candidateContainer3;
		} else {
			// Theme 1 uses the dark title bar with black hint text. Every other index uses the
			// light one with white text.
			if (themeIndex == 1) {
				candidateContainer2 = (LinearLayout) getLayoutInflater()
						.inflate(R.layout.input_titlebar_dark, null);
				hintText2 = (TextView) candidateContainer2.findViewById(R.id.hintText);
				hintText2.setTextColor(Color.BLACK);
			} else {
				candidateContainer2 = (LinearLayout) getLayoutInflater()
						.inflate(R.layout.input_titlebar_light, null);
				hintText2 = (TextView) candidateContainer2.findViewById(R.id.hintText);
				hintText2.setTextColor(Color.WHITE);
			}
			if (animateKeyboard && animated) {
				candidateViewAnimator.setTarget(candidateContainer3);
				candidateViewAnimator.start();
				fadeInAnimator.setTarget(candidateContainer2);
				fadeInAnimator.start();
			}
			keyboardView = (LatinKeyboardView) candidateContainer2
					.findViewById(R.id.keyboard);
			headerTextView = (TextView) candidateContainer2.findViewById(R.id.headerText);
			candidateContainer4 = (RelativeLayout) candidateContainer2.findViewById(R.id.hintLayout);
			candidateContainer4.setBackgroundColor(hueColor);
			// The hint background must be a GradientDrawable, or this cast throws.
			GradientDrawable bg = (GradientDrawable) hintText2.getBackground();
			bg.setColor(hueColor);
			headerTextView.setBackgroundColor(hueColor);
			candidateContainer = (LinearLayout) candidateContainer2.findViewById(R.id.candidate);
			emojiPaletteContainer = (LinearLayout) candidateContainer2
					.findViewById(R.id.emojiPalletContainer);
			emojiPalette = (EmojiPalettesView) candidateContainer2
					.findViewById(R.id.emojiPallet);
			emojiPalette.setVisibility(View.GONE);
			emojiPalette.invalidate();
			candidateView = (CandidateView) candidateContainer2
					.findViewById(R.id.candidateView);
			candidateView.setService(this);
			keyboardView.setOnKeyboardActionListener(this);
			// The keyboard is set first because the alternate keyboard is built from it.
			keyboardView.setKeyboard(createDefaultMode());
			keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
			initTouchListeners();
			initCandidates();
			// Insets and theme are applied once the layout has been measured.
			candidateContainer2.getViewTreeObserver()
					.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							// The listener removes itself first so the body runs on the first
							// layout pass only, not on every relayout.
							candidateContainer2.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
							applyBottomInset(candidateContainer2);
							ViewCompat.requestApplyInsets(candidateContainer2);
							// The second argument is true for every theme index except 1.
							applyTheme(candidateContainer2,
									SoftKeyboard.themeIndex != 1);
						}
					});
			return candidateContainer2;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (voiceInput != null) {
			voiceInput.cancel();
		}
		// The flag is static, so it is cleared to keep a new service instance from starting with
		// the palette marked shown.
		emojiPaletteShown = false;

	}

	@Override
	public void onDisplayCompletions(CompletionInfo[] aCompletions) {
		// Completions are used only for auto-complete fields in fullscreen. Otherwise they are
		// ignored and the stored array is left as it was.
		boolean z = inSpecialField && isFullscreenMode();
		altKeyboardEnabled = z;
		if (altKeyboardEnabled) {
			completions = aCompletions;
			// A null array clears the shown list. Null entries inside the array are skipped.
			if (aCompletions == null) {
				clearCompletions();
				return;
			}
			List stringList = new ArrayList<>();
			for (CompletionInfo completion : aCompletions) {
				if (completion != null) {
					stringList.add(completion.getText().toString());
				}
			}
			showCompletions(stringList);
		}
	}

	@Override
	public void onFinishInput() {
		super.onFinishInput();
		// The last word is learned only when it differs from the last one saved. The language
		// passed is 22 in inputMode 0, otherwise the keyboard view's Indic language.
		if (currentWord2 != null && !currentWord2.equals(lastSavedText)) {
			lastSavedText = this.currentWord2;
			suggestionEngine.learn(lastSavedText,
					inputMode == 0 ? 22 : LatinKeyboardView.indicLanguage);
		}
		Dialog optionsDialog = LatinKeyboardView.optionsDialog;
		if (optionsDialog != null && optionsDialog.isShowing()) {
			LatinKeyboardView.optionsDialog.dismiss();
		}

		// isTyping makes the dictionary save run at most once until the flag is reset.
		if (suggestionEngine != null && !isTyping) {
			isTyping = true;
			saveUserDictionary();
		}
		shiftState = 0;
		LatinKeyboard.shiftLocked = false;
		if (autoCap) {
			shiftState2 = 1;
		} else {
			shiftState2 = 0;
		}
		// Both branches clear the composition, hide the candidates and close the keyboard view.
		// Mode 2 also resets shiftState again.
		if (inputMode != 2) {
			composingText.setLength(0);
			setCandidatesViewShown(false);
			if (keyboardView != null) {
				keyboardView.closing();
			}
		} else {
			shiftState = 0;
			composingText.setLength(0);
			setCandidatesViewShown(false);
			if (keyboardView != null) {
				keyboardView.closing();
			}
		}
		// Cancels any voice recognition still running for the finished field.
		if (voiceInput != null) {
			voiceInput.cancel();
		}
	}

	@Override
	public void onFinishInputView(boolean finishingInput) {
		super.onFinishInputView(finishingInput);
		dismissKeyPopup();
		if (currentWord2 != null && !currentWord2.equals(lastSavedText)) {
			lastSavedText = this.currentWord2;
			if (suggestionEngine != null) {
				suggestionEngine.learn(lastSavedText,
						inputMode == 0 ? 22 : LatinKeyboardView.indicLanguage);
			}
		}


		Dialog optionsDialog = LatinKeyboardView.optionsDialog;
		if (optionsDialog != null && optionsDialog.isShowing()) {
			LatinKeyboardView.optionsDialog.dismiss();
		}

		if (suggestionEngine != null && !isTyping) {
			isTyping = true;
			saveUserDictionary();
		}
		inputFinished = true;

		// If the emoji palette was open, the keyboard is restored so the next field opens on
		// letters.
		if (emojiPaletteShown && emojiPalette != null && emojiPaletteContainer != null) {
			emojiPaletteShown = false;
			emojiPalette.setVisibility(View.GONE);
			emojiPalette.invalidate();
			emojiPaletteContainer.setVisibility(View.VISIBLE);
			showKeyboardView();
		}

		inputViewStarted = false;
	}

	@Override
	public void onInitializeInterface() {
		if (!inited) {
			candidatesShown = true;
		}
		EmojiPalettesView.paletteVisible = false;
		shiftState = 0;
		if (autoCap) {
			shiftState2 = 0;
		} else {
			shiftState2 = 3;
		}
		// Keyboards are only rebuilt when the available width changed.
		if (!(this.numericKeyboard == null && this.alphaKeyboard == null)) {
			int wid = getMaxWidth();
			if (wid == composeMode) {
				return;
			}
			composeMode = wid;
		}
		alphaKeyboard = new LatinKeyboard(this, R.xml.qwerty, 0);
		symbolKeyboard = new LatinKeyboard(this, R.xml.symbols, 1);
		symbolsKeyboard = new LatinKeyboard(this, R.xml.symbols_shift, 2);
		urlKeyboard = new LatinKeyboard(this, R.xml.url, 3);
		emailKeyboard = new LatinKeyboard(this, R.xml.email, 3);
		initKeyboardModes();
		dateMode = new LatinKeyboard(this, R.xml.date_mode, 3);
		dateKeyboard = new LatinKeyboard(this, R.xml.date, 3);
		phoneKeyboard = new LatinKeyboard(this, R.xml.phone, 3);
		urlKeyboard2 = new LatinKeyboard(this, R.xml.url2, 3);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Back is consumed by the first thing it closes: the candidate popup, then the
			// keyboard view on the first press only (not on repeats), then the options dialog.
			// Otherwise it falls through to the default handling.
			case KeyEvent.KEYCODE_BACK:
				inputFinished = true;
				if (candidatePopup2 != null && candidatePopup2.isShowing()) {
					candidatePopup2.dismiss();
					return true;
				} else if (event.getRepeatCount() == 0 && keyboardView != null
						&& keyboardView.handleBack()) {
					return true;
				} else if (LatinKeyboardView.optionsDialog != null && LatinKeyboardView.optionsDialog.isShowing()) {
					LatinKeyboardView.optionsDialog.dismiss();
					return true;
				}
				break;
			// Enter is never consumed, so the key reaches the editor unchanged.
			case KeyEvent.KEYCODE_ENTER /*66*/:
				return false;
			case KeyEvent.KEYCODE_DEL:
				// Delete goes through the soft-key path only while there is composing text, so the
				// composition shrinks instead of the editor text. Otherwise the editor handles it.
				if (this.composingText.length() > 0) {
					onKey(Keyboard.KEYCODE_DELETE, null);
					return true;
				}
				break;
			default:
				// Alt+Space types the word "android".
				if (keyCode == KeyEvent.KEYCODE_SPACE && (event.getMetaState() & 2) != 0) {
					InputConnection ic = getCurrentInputConnection();
					if (ic != null) {
						// 2 is META_ALT_ON. The Alt state is cleared first so the letters are not
						// sent as Alt shortcuts.
						ic.clearMetaKeyStates(2);
						sendKeyCode(KeyEvent.KEYCODE_A);
						sendKeyCode(KeyEvent.KEYCODE_N);
						sendKeyCode(KeyEvent.KEYCODE_D);
						sendKeyCode(KeyEvent.KEYCODE_R);
						sendKeyCode(KeyEvent.KEYCODE_O);
						sendKeyCode(KeyEvent.KEYCODE_I);
						sendKeyCode(KeyEvent.KEYCODE_D);
						return true;
					}
				}
				// Meta keys are tracked only where suggestions apply. onKeyUp follows the same
				// rule, so the state stays paired.
				if (this.suggestionsEnabled2) {
					if (handleMetaKey(keyCode, event)) {
						return true;
					}
				}
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (this.suggestionsEnabled2) {
			this.metaState = MetaKeyKeyListener.handleKeyUp(this.metaState, keyCode, event);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting) {
		super.onStartInput(attribute, restarting);
		if (candidateContainer != null) {
			candidateContainer.setVisibility(View.VISIBLE);
			autoCorrectEnabled = true;
		}
		if (emojiPaletteContainer != null) {
			if (themeIndex == 1) {
				emojiPaletteContainer
						.setBackgroundColor(ContextCompat.getColor(this, R.color.emoji_palette_dark));
			} else {
				emojiPaletteContainer.setBackgroundColor(
						ContextCompat.getColor(this, R.color.emoji_palette_light));
			}
		}
		inputFinished = false;
		// Restarting the same editor keeps the emoji palette state; only a new field resets it.
		if (!restarting) {
			emojiPaletteShown = false;
		}
		if (keyboardView != null && !candidatesShown) {
			composing = false;
			animated = false;
			if (inputConnection != null) {
				applyPreferences();
			}
		}

		// onCreateInputView colours the hint bar, hint background and header with this value.
		hueColor = prefs.getInt("hue_color", ThemeDefaults.DEFAULT_HUE_COLOR);
		shiftState = 0;

		if (autoCap) {
			shiftState2 = 1;
		} else {
			shiftState2 = 0;
		}
		if (keyboardView != null && keyboardView.primaryPopup != null
				&& keyboardView.primaryPopup.isShowing()) {
			keyboardView.primaryPopup.dismiss();
		}

		if (keyboardView != null && keyboardView.secondaryPopup != null
				&& keyboardView.secondaryPopup.isShowing()) {
			keyboardView.secondaryPopup.dismiss();
		}

		// Preferences are reread on every field start, so a settings change takes effect on the
		// next field.
		autoCorrect2 = prefs
				.getBoolean("autocorrection", false);

		suggestionsEnabled = prefs
				.getBoolean("systemdict", true);

		autoCapsEnabled = prefs
				.getBoolean("popup", false);

		autoCap = prefs.getBoolean("autocaps", true);

		soundOnValue = prefs
				.getBoolean("sound", false);

		vibrateOn = prefs.getBoolean("vibrate", false);

		undoRedoEnabled = prefs
				.getBoolean("undoredo", false);

		numLockEnabled = prefs
				.getBoolean("numlock", false);

		themeIndex = prefs.getInt("theme1", 2);

		if (keyboardView != null) {
			keyboardView.gestureEnabled = prefs.getBoolean("gesture", true);
		}
		inputMode = prefs.getInt("mode", 0);
		// The meta key state tracked by onKeyUp likewise survives a restart.
		if (!restarting) {
			metaState = 0;
		}
		// Every per-field flag is cleared before the switch so nothing carries over from the
		// previous editor. The switch then sets only the flags that apply.
		isPasswordField = false;
		clipboardChecked = false;
		ignoreFieldState = false;
		isComposing = false;
		isFieldCapsOff = false;
		composingEnabled2 = false;
		autoCommitEnabled = false;
		enterKeyEnabled = false;
		commitBeforeEnter = false;
		commitOnlyOnEnter = false;
		isEnterKey = false;
		suggestionsEnabled2 = false;
		altKeyboardEnabled = false;
		completions = null;
		inSpecialField = false;
		isDelayed = false;
		hardKeyboard2 = true;
		if (keyboardView != null) {
			// The mic key is hidden only when privateImeOptions is exactly "noMicrophoneKey". A
			// null value leaves the key shown.
			keyboardView.micKeyEnabled = !"noMicrophoneKey".equals(attribute.privateImeOptions);
		}
		// The low four bits are the input class (InputType.TYPE_MASK_CLASS). Any class other than
		// text, number, phone or datetime takes the default branch.
		switch (attribute.inputType & 15) {
			case InputType.TYPE_CLASS_TEXT: { //type: text
				if (inputMode == 2) {
					currentKeyboard = createEmojiMode();
				} else if (autoCap) {
					currentKeyboard = symbolKeyboard;
				} else {
					currentKeyboard = alphaKeyboard;
				}
				suggestionsEnabled2 = true;
				// Bits 4 to 11 are the variation (TYPE_MASK_VARIATION). These checks run in
				// sequence, so a later match overrides the keyboard and flags set by an earlier
				// one.
				int variation = attribute.inputType & 4080;
				// 64 is the short-message variation. enterKeyEnabled is passed to setImeOptions
				// after the switch.
				if (variation == 64) {
					enterKeyEnabled = true;
				}
				if (variation == 80) {
					commitBeforeEnter = true;
				}
				if (variation == 0) {
					commitOnlyOnEnter = true;
				}
				if (variation == 96) {
					autoCommitEnabled = true;
				}

				// 128 and 144 are the password and visible-password variations. Suggestions go
				// off, and the alphabet keyboard replaces the one chosen above unless emoji mode
				// is active.
				if (variation == 128 || variation == 144) {
					isPasswordField = true;
					suggestionsEnabled2 = false;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
				}
				// 224 is the web password variation, handled like 128 and 144.
				if (variation == 224) {
					isPasswordField = true;
					suggestionsEnabled2 = false;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
				}
				// 208 and 32 below are the web and plain email address variations.
				if (variation == 208) {
					hardKeyboard2 = false;
					suggestionsEnabled2 = true;
					isComposing = true;
					clipboardChecked = true;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
				}
				if (variation == 32) {
					hardKeyboard2 = false;
					suggestionsEnabled2 = true;
					isComposing = true;
					clipboardChecked = true;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
				}
				// 160 is the web edit text variation. Suggestions stay on unless isRestrictedInput
				// says otherwise.
				if (variation == 160) {
					hardKeyboard2 = true;
					suggestionsEnabled2 = !isOldBrowserPackage(attribute);
					isComposing = true;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
				}
				// 16 is the URI variation.
				if (variation == 16) {
					hardKeyboard2 = false;
					suggestionsEnabled2 = true;
					isComposing = true;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
				}
				// 176 is the filter variation. It also marks the field as caps-off.
				if (variation == 176) {
					hardKeyboard2 = false;
					suggestionsEnabled2 = true;
					isComposing = true;
					isFieldCapsOff = true;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
				}
				// inSpecialField lets onDisplayCompletions show the editor's own completions in
				// fullscreen.
				if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
					suggestionsEnabled2 = true;
					isComposing = true;
					inSpecialField = true;
				}
				if ((attribute.inputType & 524288) != 0) {
					suggestionsEnabled2 = true;
					isComposing = true;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
					isDelayed = true;
				}
				onEditorStart(attribute);
				break;
			}
			case InputType.TYPE_CLASS_NUMBER: //type: number
			case InputType.TYPE_CLASS_PHONE:
			case InputType.TYPE_CLASS_DATETIME:
				// A stored "type" of 9 picks urlKeyboard2. Any other value, including the -1
				// default when unset, picks phoneKeyboard.
				if (prefs.getInt("type", -1) == 9) {
					currentKeyboard = urlKeyboard2;
				} else {
					currentKeyboard = phoneKeyboard;
				}
				// Runs only while the candidate strip is shown. It hides the strip and clears
				// autoCorrectEnabled, and the next onStartInput shows the strip again.
				if (!(candidateContainer == null || !autoCorrectEnabled)) {
					// 0 is a fully transparent colour.
					emojiPaletteContainer.setBackgroundColor(0);
					autoCorrectEnabled = false;
					candidateContainer.setVisibility(View.GONE);
				}
				suggestionsEnabled2 = false;
				isFieldCapsOff = true;
				composingEnabled2 = true;
				break;
			// Mirrors the text branch, except that email, URI, filter and auto-complete fields get
			// suggestions off here.
			default: {
				if (inputMode == 2) {
					currentKeyboard = createEmojiMode();
				} else if (autoCap) {
					currentKeyboard = symbolKeyboard;
				} else {
					currentKeyboard = alphaKeyboard;
				}
				suggestionsEnabled2 = true;
				int variation = attribute.inputType & 4080;
				if (variation == 64) {
					enterKeyEnabled = true;
				}
				if (variation == 80) {
					commitBeforeEnter = true;
				}
				if (variation == 0) {
					commitOnlyOnEnter = true;
				}
				if (variation == 96) {
					autoCommitEnabled = true;
				}

				if (variation == 128 || variation == 144) {
					isPasswordField = true;
					suggestionsEnabled2 = false;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
				}
				if (variation == 224) {
					isPasswordField = true;
					suggestionsEnabled2 = false;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
				}
				if (variation == 208) {
					hardKeyboard2 = false;
					suggestionsEnabled2 = false;
					clipboardChecked = true;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
				}
				if (variation == 32) {
					hardKeyboard2 = false;
					suggestionsEnabled2 = false;
					clipboardChecked = true;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
				}
				if (variation == 160) {
					hardKeyboard2 = true;
					suggestionsEnabled2 = true;
					isComposing = true;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
				}
				if (variation == 16) {
					hardKeyboard2 = false;
					suggestionsEnabled2 = false;
					ignoreFieldState = true;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
				}
				if (variation == 176) {
					hardKeyboard2 = false;
					suggestionsEnabled2 = false;
					isFieldCapsOff = true;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
				}
				if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
					suggestionsEnabled2 = false;
					inSpecialField = true;
				}
				if ((attribute.inputType & 524288) != 0) {
					suggestionsEnabled2 = false;
					if (inputMode == 2) {
						currentKeyboard = createEmojiMode();
					} else {
						currentKeyboard = alphaKeyboard;
					}
					isDelayed = true;
				}
				onEditorStart(attribute);
				break;
			}

		}

		if (currentKeyboard != null) {
			currentKeyboard.updateLabel(getResources(), attribute.imeOptions,
					enterKeyEnabled);
			// The layout is refreshed on the first start, and always for number, phone and date
			// fields (composingEnabled2) and for caps-off fields.
			if (!candidatesShown || composingEnabled2 || isFieldCapsOff) {
				updateKeyboardLayout();
			}
			// capsMode is set only in inputMode 0 and only for the two symbol keyboards. Any other
			// keyboard leaves the previous value in place.
			if (inputMode == 0) {
				if (currentKeyboard == symbolsKeyboard) {
					capsMode = 2;
				} else if (currentKeyboard == symbolKeyboard) {
					capsMode = 1;
				}
			}
			if (this.keyboardView != null) {
				keyboardView.altSuppressed = false;
			}
		}
	}

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        inputViewStarted = true;
        if (candidatePopup2 != null && candidatePopup2.isShowing()) {
            candidatePopup2.dismiss();
        }
        if (candidatePopup != null && candidatePopup.isShowing()) {
            candidatePopup.dismiss();
        }
        if (candidatePopup2 != null && candidatePopup2.isShowing()) {
            candidatePopup2.dismiss();
        }
        if (composingText != null && composingText.length() != 0) {
            composingText.setLength(0);
        }
        inputConnection = getCurrentInputConnection();

        // The five labels are filled once per service instance, only while the list is empty and
        // auto-space is disabled. Each label is looked up through KeyIndexMap.indices[0..4].
        if (pendingKeys.isEmpty() && autoSpaceDisabled)
            for (int i = 0; i < 5; i++) {
                String label = WordTable.getInstance().getWords()[KeyIndexMap.indices[i]];
                pendingKeys.add(label);

            }

        // Everything below needs the view, so nothing else is reset until it exists.
        if (keyboardView == null) {
            return;
        }
        if (inited) {
            animated = false;
            if (inputConnection != null)
                applyPreferences();
        }
        inputFinished = false;
        // When an emoji palette was open and the same field returns without restarting, the
        // palette is restored and keyboard selection is skipped. Its minimum height is copied only
        // once the container has been laid out and has a nonzero height.
        if (candidatesShown && emojiPaletteShown && !restarting) {
            emojiPaletteContainer.setVisibility(View.GONE);
            emojiPalette.setVisibility(View.VISIBLE);
            if (candidateContainer2.getHeight() > 0)
                emojiPalette.setMinimumHeight(candidateContainer2.getHeight());
            showKeyboardView();
            return;
        }
        inited = false;
        candidatesShown = false;
        if (!dictLoaded)
            clearCompletions();
        keyboardView.popupAtLeft = isFullscreenMode();

        // A missing "type" maps to -1, the symbols layout. "shift_in" is applied only for types 2
        // through 7.
        int imeAction = prefs.getInt("type", -1);
        int shiftIn = prefs.getInt("shift_in", 0);
        switch (imeAction) {
            case -1:
                currentKeyboard = symbolsKeyboard;
                keyboardView.setKeyboard(currentKeyboard);
                // setAltKeyboard must follow setKeyboard, because the alt layout is built from
                // whatever getKeyboard returns at that moment.
                keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                keyboardView.setShifted(false);
                keyboardView.dismissPopups();
                break;
            case 0:
                // Type 0 uses the auto-shifted layout only when none of the field flags are set.
                // Otherwise it falls back to the alphabet layout with shiftState2 cleared.
                if (!isPasswordField && !clipboardChecked && !isFieldCapsOff && !altKeyboardEnabled && !autoCommitEnabled) {
                    currentKeyboard = symbolKeyboard;
                    keyboardView.setKeyboard(currentKeyboard);
                    keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                    keyboardView.setShifted(false);
                    keyboardView.dismissPopups();
                    updateKeyboardForCursor();
                    break;
                }
                currentKeyboard = alphaKeyboard;
                shiftState2 = 0;
                keyboardView.setKeyboard(currentKeyboard);
                keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                keyboardView.setShifted(false);
                keyboardView.dismissPopups();
                break;
            case 1:
                currentKeyboard = symbolKeyboard;
                keyboardView.setKeyboard(currentKeyboard);
                keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                keyboardView.setShifted(false);
                keyboardView.dismissPopups();
                updateKeyboardForCursor();
                break;
            case 2:
                shiftState = shiftIn;
                currentKeyboard = numericKeyboard;
                keyboardView.setKeyboard(currentKeyboard);
                keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                updateComposingContext();
                break;
            case 3:
                shiftState = shiftIn;
                currentKeyboard = dateKeyboard2;
                keyboardView.setKeyboard(currentKeyboard);
                keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                updateComposingContext();
                break;
            case 4:
                shiftState = shiftIn;
                currentKeyboard = altKeyboard2;
                keyboardView.setKeyboard(currentKeyboard);
                keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                updateComposingContext();
                break;
            case 5:
                shiftState = shiftIn;
                currentKeyboard = candidateListener;
                updateComposingContext();
                keyboardView.setKeyboard(currentKeyboard);
                keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                break;
            case 6:
                shiftState = shiftIn;
                currentKeyboard = calcKeyboard;
                updateComposingContext();
                keyboardView.setKeyboard(currentKeyboard);
                keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                break;
            case 7:
                shiftState = shiftIn;
                currentKeyboard = altKeyboard;
                updateComposingContext();
                keyboardView.setKeyboard(currentKeyboard);
                keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                break;
            // Types 8 and 9 hide the candidate strip and return early. This skips
            // showKeyboardView, label updates, suggestions, the hit-area update and the stats
            // refresh.
            case 8:
                currentKeyboard = phoneKeyboard;
                if(candidateContainer != null) {
                    emojiPaletteContainer.setBackgroundColor(Color.TRANSPARENT);
                    // This field is static, so turning autocorrect off here outlasts the current
                    // field.
                    autoCorrectEnabled = false;
                    candidateContainer.setVisibility(View.GONE);
                }
                keyboardView.setKeyboard(currentKeyboard);
                keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                keyboardView.setShifted(false);
                keyboardView.dismissPopups();
                return;
            case 9:
                currentKeyboard = urlKeyboard2;
                if(candidateContainer != null) {
                    emojiPaletteContainer.setBackgroundColor(Color.TRANSPARENT);
                    autoCorrectEnabled = false;
                    candidateContainer.setVisibility(View.GONE);
                }
                keyboardView.setKeyboard(currentKeyboard);
                keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                keyboardView.setShifted(false);
                keyboardView.dismissPopups();
                return;
            default:
                break;
        }
        // Reached only by the types that break out of the switch rather than return.
        showKeyboardView();

        if (keyboardView.getKeyboard() == dateMode)
            updateKeyLabels();
        if (!autoSpaceDisabled)
            updateSuggestionsFromCursor();
        updateKeyHitArea(alphaKeyboard);
        InputStats.refresh();
    }

	@Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                  int newSelStart, int newSelEnd, int ev0, int ev3) {
        // While the composing text is being finished below, incoming updates are dropped,
        // including the super call, so the reset does not run again on its own change.
        if (isLoading)
            return;
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, ev0, ev3);
        {

            InputConnection ic = getCurrentInputConnection();
            if (ic == null) return;
            // The cached positions start at -1, so the first update always gets through. Later
            // updates are handled only when one of the four positions changes.
            if (selStart != newSelStart || selEnd != newSelEnd || candStart != ev0 || candEnd != ev3) {
                // A -1 for either composing bound means the editor reports no composing region.
                boolean emptyComp = ev0 == -1 || ev3 == -1;
                boolean cursorOut = false;
                if (!emptyComp) {
                    // Both ends must sit outside the composing region for cursorOut, and the
                    // bounds are inclusive. With the region at 10..14, a caret at 14 is still
                    // inside and one at 15 is outside.
                    if ((newSelStart < ev0 || newSelStart > ev3) &&
                            (newSelEnd < ev0 || newSelEnd > ev3))
                        cursorOut = true;
                }
                boolean selBefore = !(oldSelStart == newSelStart && oldSelEnd == newSelEnd);
                selStart = newSelStart;
                selEnd = newSelEnd;
                candStart = ev0;
                candEnd = ev3;
                // Drop the composing text once the cursor has left the composing region
                boolean needReset = (emptyComp && composingText.length() > 0) ||
                        (cursorOut && composingText.length() > 0) ||
                        (selBefore && composingText.length() > 0 && ev0 >= 0 && ev3 >= 0
                                && (newSelStart < ev0 || newSelStart > ev3
                                || newSelEnd < ev0 || newSelEnd > ev3));
                if (needReset) {
                    isLoading = true;
                    try {
                        // This keeps the typed text in the field and only drops the composing
                        // span. The local buffer is cleared to match.
                        ic.finishComposingText();
                        composingText.setLength(0);
                    } finally {
                        isLoading = false;
                    }
                } else {
                    if (inputMode == 0)
                        refreshComposingWord(ic, newSelStart, newSelEnd, ev0, ev3);
                    else
                        refreshComposingWordLenient(ic, newSelStart, newSelEnd, ev0, ev3);
                    // A word is learned when the caret jumps to 0 from a positive position and the
                    // last special key was not -5. The lastSavedText check stops the same word
                    // from being learned twice in a row.
                    if (lastSpecialKey != -5 && newSelStart == 0 && newSelEnd == 0 &&
                            oldSelStart > 0 && oldSelEnd > 0 &&
                            currentWord != null && !currentWord.equals(lastSavedText)) {
                        lastSavedText = currentWord;
                        suggestionEngine.learn(lastSavedText.trim(),
                                inputMode == 0 ? 22 : LatinKeyboardView.indicLanguage);
                    }
                }
            }
        }
    }

    @Override
    public void onWindowHidden() {
        super.onWindowHidden();
        if (keyboardView != null)
            keyboardView.dismissPopups();

    }

    @Override
    public void setInputView(View view) {

        super.setInputView(view);
    }

    /**
     * The index refers either to the editor's completions or to the candidate view's suggestions.
     */
    void pickSuggestion(int which) {
        if (pendingSpace) composingText.append(" ");
        pendingSpace = false;
        dictLoaded = false;
        lastCommittedText = null;
        InputConnection ic = getCurrentInputConnection();
        // While this popup is showing, the tap only dismisses it and nothing is committed. The
        // pending space and the reset flags above have already been applied by then.
        if (candidatePopup2 != null && candidatePopup2.isShowing()) {
            candidatePopup2.dismiss();
            return;
        }
        // Editor-supplied completions are used only when enabled and the index is in range. Any
        // other index falls through to the suggestion strip.
        if (altKeyboardEnabled && completions != null && which >= 0 && which < completions.length) {
            CompletionInfo ci = completions[which];
            ic.commitCompletion(ci);
            if (candidateView != null) candidateView.setSuggestions(null);
            // Restarts editor handling after a completion so that shift and layout follow the new
            // text.
            onEditorStart(getCurrentInputEditorInfo());
        } else {

            if (composingText.length() > 0) {
                capsLock2 = false;
                hasSymbolsPending = true;
                String rawSelection = candidateView.selectedWord;
                lastCommittedText = rawSelection;
                // Punctuation is committed together with the composing text, not in its place. A
                // space is committed instead when the strip is empty or the composing text is a
                // lone apostrophe.
                if (isPunctuationAt(which)) {
                    if (candidateView.suggestions.size() > 0 && !(composingText.length() == 1 && composingText.toString().equals("'")))
                        composingText.append((String) candidateView.suggestions.get(which));
                    else {
                        composingText.append(' ');
                        showCompletions(null);
                    }
                    ic.commitText(composingText, 1);
                    composingText.setLength(0);
                    return;
                } else if (composingText.charAt(composingText.length() - 1) != ' ')
                    composingText.setLength(0);
                composingText.append(rawSelection);
                composingText.append(' ');
                ic.commitText(composingText, 1);
                composingText.setLength(0);
                // Records a space as the last key, since every commit on this path ends in one.
                lastKeyCode = 32;
                if (inputMode == 2) updateComposingContext();
                if (suggestionsEnabled2) {
                    String context = extractWordBefore(ic.getTextBeforeCursor(500, 0));
                    ArrayList list = suggestionEngine.getSuggestions(context,
                            inputMode != 0 ? LatinKeyboardView.indicLanguage : 22,
                            context.trim().split(" ").length == 1);
                    suggestions = list;
                    // Mode 0 results pass through WordLookup.findWords; every other mode uses
                    // CaseFilter.filter.
                    if (inputMode == 0)
                        suggestions = WordLookup.findWords(list);
                    else
                        suggestions = CaseFilter.filter(list);
                    // Capitalisation is skipped in mode 2, but both branches still show the list.
                    if (inputMode != 2) {
                        applyCapitalization();
                        showCompletions(suggestions);
                    } else
                        showCompletions(suggestions);
                } else showCompletions(null);
            } else {
                capsLock2 = false;
                hasSymbolsPending = true;
                String rawSelection = candidateView.selectedWord;
                lastCommittedText = rawSelection;
                if (inputMode == 2) {
                    CharSequence sequence;
                    // After a sentence end (. ! ? or the danda U+0964), a leading space is added
                    // when auto-space is on. For example, "Hi." plus "there" becomes "Hi. there ".
                    if (autoSpaceEnabled && !isPasswordField && !clipboardChecked && !ignoreFieldState && !isFieldCapsOff
                            && (sequence = ic.getTextBeforeCursor(1, 0)) != null && sequence.length() == 1
                            && (sequence.charAt(0) == '.' || sequence.charAt(0) == '!' || sequence.charAt(0) == '?' || sequence.charAt(0) == '\u0964')) {
                        ic.commitText(" " + (String) candidateView.suggestions.get(which) + " ", 1);
                    } else {
                        ic.commitText(((String) candidateView.suggestions.get(which)) + " ", 1);
                    }
                    lastKeyCode = 32;
                } else {
                    String typed = (String) candidateView.suggestions.get(which);

                    if (!isPasswordField && !clipboardChecked && !ignoreFieldState && (typed.equals("?") || typed.equals("!") || typed.equals(",") || typed.equals("."))) {
                        // A space before the caret is removed so the punctuation attaches to the
                        // previous word. For example, "hello " plus "," becomes "hello, ".
                        if (ic.getTextBeforeCursor(1, 0).equals(" ")) {
                            ic.beginBatchEdit();
                            ic.deleteSurroundingText(1, 0);
                            ic.endBatchEdit();
                            ic.commitText(typed, 1);
                            ic.commitText(" ", 1);
                            lastKeyCode = 32;
                            // This can only hold through inSpecialField or isDelayed, because the
                            // enclosing test already excludes the other three flags.
                            if (isPasswordField || clipboardChecked || ignoreFieldState || inSpecialField || isDelayed) {
                                keyboardView.setKeyboard(alphaKeyboard);
                                keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                            }
                        } else {
                            ic.commitText(typed, 1);
                            if (!isPasswordField && !clipboardChecked && !ignoreFieldState)
                                ic.commitText(" ", 1);
                            lastKeyCode = 32;
                        }
                        // After punctuation, plain fields get the layout that the start logic also
                        // auto-shifts. Restricted fields get the alphabet layout.
                        if (autoCap) {
                            if (!isPasswordField && !clipboardChecked && !ignoreFieldState && !inSpecialField && !isDelayed) {
                                keyboardView.setKeyboard(symbolKeyboard);
                                keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                            } else {
                                keyboardView.setKeyboard(alphaKeyboard);
                                keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                            }
                        }
                    } else {
                        CharSequence sequence;
                        if (autoSpaceEnabled && !isPasswordField && !clipboardChecked && !ignoreFieldState && !isFieldCapsOff
                                && (sequence = ic.getTextBeforeCursor(1, 0)) != null && sequence.length() == 1
                                && (sequence.charAt(0) == '.' || sequence.charAt(0) == '!' || sequence.charAt(0) == '?' || sequence.charAt(0) == '\u0964')) {
                            ic.commitText(" " + (String) candidateView.suggestions.get(which) + " ", 1);
                        } else {
                            ic.commitText(((String) candidateView.suggestions.get(which)) + " ", 1);
                        }
                    }
                }

                // In input mode 3 or language 22, the keyboard returns to the alphabet layout
                // after a pick. The symbol, URL and email layouts are left in place.
                if (inputMode == 3 || LatinKeyboardView.currentLanguage == 22) {
                    BaseKeyboard keyboard = keyboardView.getKeyboard();
                    if (keyboard != symbolsKeyboard && keyboard != urlKeyboard && keyboard != emailKeyboard) {
                        LatinKeyboard next = alphaKeyboard;
                        keyboardView.setKeyboard(next);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        shiftState2 = 0;
                        // Clears the shift state before restarting, so the new word starts
                        // unshifted unless onEditorStart sets it again.
                        onEditorStart(getCurrentInputEditorInfo());
                    }
                }
                isShiftLocked = false;
                if (suggestionsEnabled2) {
                    String context = extractWordBefore(ic.getTextBeforeCursor(500, 0));
                    ArrayList list = suggestionEngine.getSuggestions(context,
                            inputMode != 0 ? LatinKeyboardView.indicLanguage : 22,
                            context.trim().split(" ").length == 1);
                    suggestions = list;
                    if (inputMode == 0)
                        suggestions = WordLookup.findWords(list);
                    else
                        suggestions = CaseFilter.filter(list);
                    if (inputMode != 2) {
                        applyCapitalization();
                        showCompletions(suggestions);
                    } else
                        showCompletions(suggestions);
                }
            }
        }
        // This runs on every path except the early returns: dismissing the popup, and committing
        // punctuation with composing text.
        captureWordBeforeCursor(-1);
    }
}
