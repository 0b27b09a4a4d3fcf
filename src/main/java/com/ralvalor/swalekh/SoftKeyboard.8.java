package com.ralvalor.swalekh;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.ralvalor.swalekh.aosp.BaseKeyboardView;
import com.ralvalor.voiceinput.RevVoiceInput;
import com.ralvalor.voiceinput.VoiceInputListener;
import com.ralvalor.voiceinput.business.VoiceInputErrorResponseData;
import com.ralvalor.voiceinput.business.VoiceInputResultData;
import app.language.LanguageSelector;
import logging.Logger;
import text.ngram.PredictionEngine;
import state.KeyboardState;
import util.ColorUtil;

public class SoftKeyboard extends InputMethodService implements BaseKeyboardView.KeyboardActionListener {

    /**
     * Compared against inputMode; context analysis runs only in this mode.
     */
    private static final int TEXT_MODE = 2;

    /**
     * Filled by updateComposingContext from the text before the cursor. Being static, they are
     * shared by all instances and keep their values between calls.
     */
    static char[] alphabetChars;
    static char[] consonantChars;
    static char[] composingChars;
    public static boolean emojiPaletteShown;
    public static int inputMode;
    public static int themeIndex;
    static boolean isPasswordField;
    static boolean clipboardChecked;
    static boolean composingEnabled2;
    static boolean composingEnabled = false;
    static boolean autoCorrect = false;
    static boolean capsLock = false;
    private boolean isFieldCapsOff;
    private boolean autoCommitEnabled;
    private boolean commitBeforeEnter;
    private boolean isShiftLocked;
    private InputConnection inputConnection;
    private SharedPreferences prefs;
    private boolean fieldRestarted;
    private String lastSavedText;
    private String pendingText;
    private ProgressDialog progressDialog;
    private boolean voiceReady;
    private LatinKeyboardView keyboardView;
    private RevVoiceInput voiceInput;
    View candidateHolder;
    TextView statusText, hintText,statusText2;
    ProgressBar progressBar;
    private boolean ignoreFieldState;
    private boolean isComposing;
    private PopupWindow candidatePopup;
    private PredictionEngine suggestionEngine;
    private boolean altKeyboardEnabled;
    private LatinKeyboard urlKeyboard;
    private boolean suggestionsEnabled;
    private LatinKeyboard emailKeyboard;
    GradientDrawable keyBackground;
    private LatinKeyboard alphaKeyboard;
    private long metaState;
    private LatinKeyboard symbolKeyboard;
    private LatinKeyboard currentKeyboard;
    private LatinKeyboard symbolsKeyboard;
    private LatinKeyboard phoneKeyboard;
    private LatinKeyboard urlKeyboard2;
    private LatinKeyboard dateMode;
    private LatinKeyboard dateKeyboard;
    private LatinKeyboard numericKeyboard;
    private LatinKeyboard altKeyboard2;
    private LatinKeyboard calcKeyboard;
    private boolean autoCap = false;
    /**
     * Length of the trailing character cluster found by updateComposingContext; it is 1 until the
     * first analysis.
     */
    private int inputType = 1;
    private boolean previewShown = false;
    private boolean inited = false;
    private boolean allowPunctuation = false;
    private boolean inputFinished = false;
    private boolean candidatesShown = false;
    private StringBuilder composingText = new StringBuilder();
    /**
     * shiftState2 takes 0, 1 or 2 here. The value 1 goes with symbolKeyboard, and
     * revertToDefaultKeyboard leaves 2 untouched.
     */
    private int shiftState = 0,shiftState2=0;
    private int lastKeyCode=0;
    public boolean isKeyboardVisible = true;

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
                    statusText2.setTextColor(getComposingLength(SoftKeyboard.this));
                    keyBackground.setColor(ColorUtil.getColor(SoftKeyboard.this,R.color.wallpaperColor2));
                }else {
                    statusText2.setTextColor(getComposingLength(SoftKeyboard.this));
                    keyBackground.setColor(ColorUtil.getColor(SoftKeyboard.this,R.color.wallpaperColor1));
                }
                // Both branches set the same text colour; only the key background depends on the
                // theme.
                isKeyboardVisible = false;

            }

            @Override
            public void onRecordingStart(boolean recordingStatus) {
                if (SoftKeyboard.themeIndex==1){
                    candidateHolder.findViewById(R.id.candidate_container).setBackgroundColor(ColorUtil.getColor(SoftKeyboard.this, R.color.smVoiceNewColor));
                }
                statusText.setText(getResources().getString(R.string.listening));
                progressBar.setVisibility(View.VISIBLE);
                statusText2.setTextColor(ColorUtil.getColor(SoftKeyboard.this,R.color.wallpaperColor2));
                keyBackground.setColor(getComposingLength(SoftKeyboard.this));
                hintText.setTextColor(getComposingLength(SoftKeyboard.this));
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
                        getComposingBuffer(SoftKeyboard.this).setLength(0);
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
}
