package com.ralvalor.swalekh;

import android.animation.AnimatorSet;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.InputConnection;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.ralvalor.swalekh.aosp.BaseKeyboardView;
import com.ralvalor.voiceinput.RevVoiceInput;
import app.language.ScriptData;
import tasks.Tasks;

/**
 * Input method service that turns key presses into editor text. When inputMode is 2, each script
 * gets its own rules in processCharacter; any other mode commits keys directly.
 */
public class SoftKeyboard extends InputMethodService
        implements BaseKeyboardView.KeyboardActionListener {
    static boolean numLockEnabled = false;
    /**
     * Static, so every instance shares it. The value 2 selects the per-script path in
     * processCharacter and the direct commit in commitAndHide.
     */
    public static int inputMode;
    /**
     * Text not yet committed. It is shown in the editor through setComposingText and cleared by
     * commitAndHide after it is committed.
     */
    private StringBuilder composingText = new StringBuilder();
    private int shiftState2 = 0;
    private boolean vibrateOn = false;
    private LatinKeyboardView keyboardView;
    private LatinKeyboard currentKeyboard;
    private LatinKeyboard alphaKeyboard;
    private LatinKeyboard symbolKeyboard;
    private LatinKeyboard numericKeyboard;
    private LatinKeyboard calcKeyboard;
    private LatinKeyboard urlKeyboard, emailKeyboard, dateMode;
    private LatinKeyboard dateKeyboard, dateKeyboard2;
    private LatinKeyboard altKeyboard, altKeyboard2;
    private LatinKeyboard symbolsKeyboard;
    private LatinKeyboard urlKeyboard2;
    private LatinKeyboard phoneKeyboard;
    private boolean isTyping;
    private boolean suggestionsEnabled2, autoSpaceEnabled;
    private int shiftState = 0;
    private CandidateView candidateView;
    private LatinKeyboard candidateListener;
    private PopupWindow candidatePopup;
    private TextView headerTextView;
    private SharedPreferences prefs;
    private RevVoiceInput voiceInput;
    /**
     * Editor offset where the composing text begins. -1 means unknown, and processCharacter then
     * leaves the editor's composing region as it is.
     */
    private int candStart = -1;

    public static AnimatorSet fadeInAnimator;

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
        SuggestionHelper.INSTANCE.schedule(wrapCandidates(Tasks.listOf(this::releaseResources)), this::getKeyboardState);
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

}
