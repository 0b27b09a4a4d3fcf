package com.ralvalor.swalekh;

import android.animation.AnimatorSet;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.InputMethodService;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clipboard.ClipboardWatcher;
import com.renverex.emojis.EmojiPalettesView;
import com.ralvalor.swalekh.aosp.KeyboardView;
import com.ralvalor.transliteration.RevTransliteration;
import com.ralvalor.voiceinput.RevVoiceInput;
import java.util.ArrayList;
import text.ngram.PredictionEngine;

/**
 * Input method service that is also the action listener for its own keyboard view, so key presses
 * arrive here directly.
 */
public class SoftKeyboard extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener {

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
    static boolean composingEnabled;
    static boolean consonantTyped;
    static boolean autoCorrect;
    static boolean autoCorrectEnabled = true;
    static ArrayList pendingWords = new ArrayList<>();
    public static boolean autoSpaceOn = false;
    public static boolean capsOn = false;
    static boolean capsLock = false;
    public static boolean inputViewStarted = false;
    static boolean numLockEnabled = false;
    static boolean composingEnabled2 = false;
    static boolean isPasswordField = false;
    static boolean clipboardChecked = false;
    static boolean undoRedoEnabled = false;
    static boolean emojiPaletteShown = false;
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
    private RelativeLayout candidateLayout;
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
    private int inputType;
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
    private int currentMode = 0;
    private boolean isDelayed = false;
    private boolean isKeyPressed = false;
    private boolean altKeyboardEnabled = false;
    private boolean shiftLockState = false;
    private int composeMode = 1;
    private boolean ignoreFieldState = false;
    private boolean enterKeyEnabled = false;
    private final ArrayList suggestions = new ArrayList<>();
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
    private String currentWord = null;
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

}
