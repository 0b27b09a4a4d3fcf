package com.ralvalor.swalekh;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.renverex.emojis.EmojiPalettesView;
import com.ralvalor.swalekh.aosp.BaseKeyboard;
import com.ralvalor.swalekh.aosp.BaseKeyboardView;
import com.ralvalor.transliteration.RevTransliteration;
import java.util.ArrayList;
import spell.dictionary.WordLookup;
import keys.KeyIndexMap;
import text.ngram.PredictionEngine;
import suggest.InputStats;
import app.suggest.CaseFilter;
import words.WordTable;

/**
 * This is the input method service, and it also receives key actions from the keyboard view. Its
 * static fields are shared with other classes in the app.
 */
public class SoftKeyboard extends InputMethodService implements BaseKeyboardView.KeyboardActionListener {

    public static ArrayList suggestionList;
    public static Integer[] codeArray;
    public static boolean animated;
    public static boolean emojiPaletteShown;
    public static PopupWindow candidatePopup2;
    public static int inputMode;
    public static int themeIndex;
    static boolean isPasswordField;
    static boolean clipboardChecked;
    static boolean altKeyboardEnabled;
    static boolean autoCorrectEnabled = true;
    public static boolean popupShown = false;
    public static boolean firstRun = true;
    public static boolean inputViewStarted = false;
    private KeyButton altKeyboard;
    private boolean isFieldCapsOff;
    private boolean autoCommitEnabled;
    private String lastCommittedText;
    private EmojiPalettesView emojiPalette;
    private LinearLayout emojiPaletteContainer;
    private boolean autoSpaceEnabled;
    private LinearLayout candidateContainer;
    private int lastKeyCode;
    private InputConnection inputConnection;
    private SharedPreferences prefs;
    private boolean isShiftLocked;
    private String currentWord;
    private String lastSavedText;
    private ProgressDialog progressDialog;
    private LatinKeyboardView keyboardView;
    private LinearLayout candidateContainer2;
    private CandidateView candidateView;
    private boolean ignoreFieldState;
    private CompletionInfo[] completions;
    private boolean inputActive;
    private PopupWindow candidatePopup;
    private PredictionEngine suggestionEngine;
    private KeyButton urlKeyboard;
    private boolean useCompletions;
    private KeyButton emailKeyboard;
    private KeyButton alphaKeyboard;
    private KeyButton symbolKeyboard;
    private KeyButton currentKeyboard;
    private KeyButton symbolsKeyboard;
    private String pendingText;
    private KeyButton phoneKeyboard;
    private KeyButton urlKeyboard2;
    private KeyButton dateMode;
    private KeyButton numericKeyboard;
    private KeyButton dateKeyboard2;
    private KeyButton altKeyboard2;
    private KeyButton candidateListener;
    private KeyButton calcKeyboard;
    private boolean autoSpaceDisabled = false;
    private boolean predictionEnabled = false;
    private RevTransliteration transliterator = null;
    private boolean autoCap = false;
    private boolean keyboardCreated = false;
    private final ArrayList pendingKeys = new ArrayList<>();
    private boolean inputFinished = false;
    private boolean capsLock2 = false;
    private boolean candidatesShown = false;
    private boolean inited = false;
    private StringBuilder composingText = new StringBuilder();
    private ArrayList suggestions = new ArrayList<>();
    private int shiftState = 0;
    private int shiftState2 = 0;
    private boolean pendingSpace = false;
    private boolean inSpecialField = false;
    private boolean isDelayed = false;
    private int lastSpecialKey = 0;
    private String lastInput = "";
    private boolean dictLoaded = false;
    private boolean hasSymbolsPending = false;
    private boolean configChanged = false;
    private int selStart = -1;
    private int selEnd = -1;
    private int candStart = -1;
    private int candEnd = -1;
    private volatile boolean isLoading = false;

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
                refreshFieldState();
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
                    applyAutoShift();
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
                applyAutoShift();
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
        if (useCompletions && completions != null && which >= 0 && which < completions.length) {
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
                if (predictionEnabled) {
                    String context = extractContext(ic.getTextBeforeCursor(500, 0));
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
                        KeyButton next = alphaKeyboard;
                        keyboardView.setKeyboard(next);
                        keyboardView.setAltKeyboard(createAltKeyboard(keyboardView.getKeyboard()));
                        shiftState2 = 0;
                        // Clears the shift state before restarting, so the new word starts
                        // unshifted unless onEditorStart sets it again.
                        onEditorStart(getCurrentInputEditorInfo());
                    }
                }
                isShiftLocked = false;
                if (predictionEnabled) {
                    String context = extractContext(ic.getTextBeforeCursor(500, 0));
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
