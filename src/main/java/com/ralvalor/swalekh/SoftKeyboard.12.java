package com.ralvalor.swalekh;

import android.animation.AnimatorSet;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Vibrator;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.renverex.settings.SettingsPreferences;
import com.ralvalor.swalekh.aosp.BaseKeyboard;
import com.ralvalor.swalekh.aosp.BaseKeyboardView;
import com.ralvalor.transliteration.RevTransliteration;
import spell.dictionary.WordChecker;
import spell.dictionary.WordLookup;
import helper.ClipboardHelper;
import app.suggest.CaseFilter;
import indicdict.IndicWordChecker;
import java.util.ArrayList;
import java.util.List;
import app.language.Constants;
import app.language.LanguageData;
import app.language.LanguageUtils;
import app.language.ScriptData;
import text.ngram.PredictionEngine;
import theme.ThemeDefaults;

/**
 * Input method that turns key codes from the keyboard view into text. It keeps the current word in
 * composingText, switches among the LatinKeyboard layouts and feeds the candidate bar. Static
 * fields are shared by every instance in the process.
 */
public class SoftKeyboard extends InputMethodService
	implements BaseKeyboardView.KeyboardActionListener {

	public static AnimatorSet showAnimator;
	public static AnimatorSet hideAnimator;
	static char[] alphabetChars;
	public static ArrayList suggestionList;
	public static Integer[] codeArray;
	public static boolean keypadVisible;
	public static boolean emojiPaletteShown;
	public static PopupWindow candidatePopup2;
	public static int inputMode;
	static boolean isPasswordField;
	static boolean clipboardChecked;
	static boolean autoCorrectEnabled = true;
	static ArrayList pendingWords = new ArrayList<>();
	public static boolean switchModeOnClose = false;
	public static boolean animateKeyboard = false;
	static boolean undoRedoEnabled = false;
	public static boolean defaultKeypadVisible = true;
	private AudioManager audioManager;
	private Vibrator vibrator;
	private boolean autoSpaceBlocked;
	private boolean autoCommitEnabled;
	private String lastCommittedText;
	private boolean autoSpaceEnabled;
	private boolean spaceAfterUndoDisabled;
	private int lastCommitCode;
	private boolean isEnterKey;
	private InputConnection inputConnection;
	private int hueColor;
	private SharedPreferences prefs;
	private boolean isShiftLocked;
	private ProgressDialog progressDialog;
	private LatinKeyboardView keyboardView;
	private LinearLayout candidateContainer;
	private LinearLayout candidateContainer2;
	private CandidateView candidateView;
	TextView statusText2;
	private boolean ignoreFieldState;
	ImageView micIcon;
	private boolean isComposing;
	private PopupWindow candidatePopup;
	private boolean enterKeyEnabled;
	private PredictionEngine suggestionEngine;
	/**
	 * Length of the last auto-correction; -5 deletes this many characters plus one.
	 */
	private int caretOffset;
	private boolean isDelayed;
	private LatinKeyboard numericKeyboard;
	private boolean altKeyboardEnabled;
	private LatinKeyboard numericShiftedKeyboard;
	private LatinKeyboard alphaKeyboard;
	private LatinKeyboard symbolKeyboard;
	private LatinKeyboard currentKeyboard;
	private LatinKeyboard symbolsKeyboard;
	private String currentLanguage;
	private LatinKeyboard phoneKeyboard;
	private LatinKeyboard urlKeyboard2;
	private LatinKeyboard dateKeyboard;
	private LatinKeyboard dateMode;
	private LatinKeyboard indicKeyboard;
	private LatinKeyboard emailKeyboard;
	private boolean undoDisabled = false;
	private boolean suggestionsEnabled = false;
	private boolean autoCapsEnabled = false;
	private RevTransliteration transliterator = null;
	private int capsMode = 0;
	private boolean autoSpaceOn = false;
	private boolean autoCap = false;
	private int conjunctLength = 1;
	private boolean composing = false;
	private boolean hardwareKeyPressed = false;
	private boolean pressedInOtherMode = false;
	private boolean allowPunctuation = false;
	private boolean capsLock2 = false;
	private boolean isCapsMode = false;
	private boolean candidatesShown = false;
	private boolean inited = false;
	/**
	 * The word being composed; cleared whenever it is committed.
	 */
	private StringBuilder composingText = new StringBuilder();
	/**
	 * The word as typed before the last auto-correction; -5 restores it.
	 */
	private StringBuilder committedText = new StringBuilder();
	private ArrayList suggestions = new ArrayList<>();
	private int shiftState = 0;
	private int shiftState2 = 0;
	private boolean autoCorrect2 = false;
	private boolean soundOn = false;
	private boolean vibrateOn = false;
	private boolean isWebField = false;
	private boolean suggestionsEnabled2 = false;
	private int lastKeyCode = 0;
	private boolean inSpecialField = false;
	private String lastSuggestion = null;
	private boolean symbolTyped = false;
	private int keyType = -1;
	public boolean isKeyboardVisible = true;
	/**
	 * Created on the constructing thread and bound to that thread's Looper.
	 */
	private final Handler handler = new Handler();
	private volatile boolean isLoading = false;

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
			clearAutoCorrection();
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
				if (!needsHintDownload()) {
					showHint();
				} else {
					if (!LanguageUtils.isNetworkAvailable(SoftKeyboard.this)) {
						LanguageUtils.showAlert(getApplicationContext(),
								keyboardView,
								"Error!",
								"You're offline now!");
						return;
					}
					isKeyboardVisible = true;
					prepareHintDownload();
					startHintDownload();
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
				handleUndo();
				return;
			} else if (primaryCode == -667) {
				handleRedo();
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
			if (ca1 != null && emojiPaletteShown && handleEmojiKey(primaryCode, ca1)) {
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
							if (isComposing || isWebField || suggestionsEnabled2) {
								keyboardView.setKeyboard(alphaKeyboard);
								keyboardView.setAltKeyboard(getAltKeyboard(keyboardView.getKeyboard()));
							}
						}
						else {
							commitWithSeparator(primaryCode, completedWord);
						}
						updateShiftState(getCurrentInputEditorInfo());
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
								&& !isAutoCorrectBlocked()
								&& !IndicWordChecker.containsWord(composingText
										.toString())) {
							completedWord = getAutoCorrection();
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
						commitWithSeparator(primaryCode, completedWord);
					}
					updateShiftState(getCurrentInputEditorInfo());
				} else if (primaryCode <= -2816 && primaryCode >= -3071) {

					capsLock2 = false;

					// the negated code is a Tamil letter followed by the pulli
					String mappedChar = String.valueOf(new char[] { (char) (-primaryCode), '\u0bcd' });
					// With isDelayed, text goes into composingText and is shown as composing text;
					// otherwise it is committed at once. The same rule holds in every insert
					// branch below.
					if (isDelayed) {
						composingText.append(mappedChar);
						inputConnection.setComposingText(composingText, 1);
					} else {
						inputConnection.commitText(mappedChar, 1);
					}
					updateShiftState(getCurrentInputEditorInfo());
					updateIndicSuggestions(composingText.toString(), 97, true);
				} else if (primaryCode == -1784) {
					InputConnection connection = inputConnection;
					if (connection != null && autoCommitEnabled) {
						CharSequence lastCharPress = connection.getTextBeforeCursor(1, 0);
						if (lastCharPress != null && lastCharPress.length() > 0 && !lastCharPress.equals(" ")) {
							shiftState2 = 0;
							if (alphaKeyboard != keyboardView.getKeyboard()) {
								keyboardView.setKeyboard(alphaKeyboard);
								keyboardView.setAltKeyboard(getAltKeyboard(keyboardView.getKeyboard()));
							}
						} else {
							shiftState2 = 1;
							if (autoSpaceOn) {
								if (symbolKeyboard != keyboardView.getKeyboard()) {
									keyboardView.setKeyboard(symbolKeyboard);
									keyboardView.setAltKeyboard(getAltKeyboard(keyboardView.getKeyboard()));
								}
							} else if (alphaKeyboard != keyboardView.getKeyboard()) {
								keyboardView.setKeyboard(alphaKeyboard);
								keyboardView.setAltKeyboard(getAltKeyboard(keyboardView.getKeyboard()));
							}
						}
					} else {
						resetShiftState();
					}
					BaseKeyboardView view = keyboardView;
					if (view != null) {
						currentKeyboard = (LatinKeyboard) view.getKeyboard();
						updateKeyboardLayout();
					}
					return;
				} else if (primaryCode == -31) {
					updateIndicKeyboard();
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
					keyboardView.setAltKeyboard(getAltKeyboard(keyboardView.getKeyboard()));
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
						clearAutoCorrection();

					} else if (textBefore != null && (textBefore.length() > 0)
							&& (textBefore.charAt(0) == '\u200c' || isCombiningChar(textBefore.charAt(0)))) {
						handleBackspace();

					} else if (!LatinKeyboard.shiftLocked) {

						handleBackspace();

					} else {
						handleShiftedBackspace();

					}
					// After a delete, suggestions follow the remaining word. With nothing composed
					// and a space before the cursor, next-word predictions are built from the last
					// two words; the third argument is true when the query has a single word.
					if (composingText.length() > 0) {
						recordKey(-1);
						if (inputMode == 0) {
							updateEnglishSuggestions(composingText.toString(), primaryCode, true);
						} else {
							updateIndicSuggestions(composingText.toString(), primaryCode, true);
						}

					} else {
						if (inputConnection != null && isDelayed) {
							CharSequence c3 = inputConnection.getTextBeforeCursor(500, 0);
							if (c3 != null && c3.length() > 0 && (c3.charAt(c3.length() - 1) == ' ')) {
								if (suggestionsEnabled) {
									recordKey(-1);

									String last = extractWordBefore(c3.subSequence(0, c3.length() - 1).toString(), true);

									String lastTwoWords = extractLastTwoWords(c3);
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
										loadDefaultSuggestions();
										sortSuggestions();
									}
									setSuggestions(suggestions);
									return;
								}
								setSuggestions(null);
								return;
							}
						}
						if (isDelayed && (suggestionsEnabled || SoftKeyboard.inputMode == 3)) {
							if (!emojiPaletteShown && (textBefore == null || textBefore.length() <= 0))
								clearSuggestions();
						} else if (!emojiPaletteShown) {
							setSuggestions(null);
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
						applyShiftState();
					} else {
						shiftState = (shiftState + 1) % 3;
						applyShiftState();
						CharSequence lastCharPress = inputConnection.getTextBeforeCursor(1, 0);
						if (lastCharPress != null && lastCharPress.length() > 0
								&& lastCharPress.charAt(lastCharPress.length() - 1) == ' ') {
							return;
						}
					}
				} else if (primaryCode == 705) {
					capsLock2 = false;
					if (isDelayed) {
						composingText.append(keyboardView.specialKeyText);
						inputConnection.setComposingText(composingText, 1);
					} else {
						inputConnection.commitText(keyboardView.specialKeyText, 1);
					}
					updateShiftState(getCurrentInputEditorInfo());
					updateIndicSuggestions(composingText.toString(), 97, true);
				} else if (primaryCode == -904) {
					if (isDelayed) {
						composingText.append(ScriptData.getInstance().specialChars[LatinKeyboardView.keypadLanguage]);
						composingText.append('\u200c');
						inputConnection.setComposingText(composingText, 1);
						updateIndicSuggestions(composingText.toString(), 97, true);
					} else {
						inputConnection.commitText(String.valueOf(ScriptData.getInstance().specialChars[LatinKeyboardView.keypadLanguage]), 1);
						inputConnection.commitText(String.valueOf('\u200c'), 1);
					}
					updateShiftState(getCurrentInputEditorInfo());
					updateIndicSuggestions(composingText.toString(), 97, true);
				} else if (primaryCode == -903) {
					if (allowPunctuation) {
						if (isDelayed) {
							composingText.append(ScriptData.getInstance().specialChars[LatinKeyboardView.keypadLanguage]);
							inputConnection.setComposingText(composingText, 1);
						} else {
							inputConnection.commitText(String.valueOf(ScriptData.getInstance().specialChars[LatinKeyboardView.keypadLanguage]), 1);
						}
						updateShiftState(getCurrentInputEditorInfo());
						updateIndicSuggestions(composingText.toString(), 97, true);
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
								resetComposingState();
							}
							LatinKeyboard keyboard = isDelayed && autoSpaceOn ? symbolKeyboard : alphaKeyboard;
							keyboardView.setKeyboard(keyboard);
							keyboardView.setAltKeyboard(getAltKeyboard(keyboardView.getKeyboard()));
							resetShiftState();
							shiftState = 0;
							if (isDelayed && autoSpaceOn) {
								shiftState2 = 1;
							} else {
								shiftState2 = 0;
							}
							SettingsPreferences.getInstance().applyInputMode(this);
							CharSequence lastCharPress = inputConnection.getTextBeforeCursor(1, 0);
							if (lastCharPress != null && lastCharPress.length() > 0 && lastCharPress.equals(" ")) {
								updateEnglishSuggestions("", 32, true);
							} else {
								clearSuggestions();
							}
							restoreCandidateBar();
							return;
						}
						inputConnection.commitText(composingText, 1);
						composingText.setLength(0);
						clearSuggestions();
						(progressDialog = new ProgressDialog(this)).setMessage("Changing Keypad...");
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.setCancelable(false);
						SoftKeyboard.inputMode = 2;
						SettingsPreferences.getInstance().applyInputMode(this);
						loadIndicKeyboard();
						return;
					}
					if (primaryCode == -3) {
						handleClose();
						return;
					}
					// In mode 2 the key toggles between indicKeyboard and dateKeyboard, with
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
									target = indicKeyboard;
									keyboardView.indicSymbolsShown = false;
								}
								keyboardView.setKeyboard(target);
								keyboardView.setAltKeyboard(getAltKeyboard(keyboardView.getKeyboard()));
								target.setShifted(false);
								shiftState = 0;
								shiftState2 = 0;
								break dispatch;
							}
							// English layouts: from letters go to numericKeyboard unshifted. From
							// numbers, context picks the letter layout: after ". " (last two
							// characters) symbolKeyboard, after "k." alphaKeyboard, in an empty
							// field symbolKeyboard if autoSpaceOn, and always symbolsKeyboard in
							// caps mode.
							BaseKeyboard keyboard = view.getKeyboard();
							BaseKeyboard target = this.numericKeyboard;
							if (keyboard != target && keyboard != numericShiftedKeyboard) {
								target.setShifted(false);
							} else if (isCapsMode) {
								target = symbolsKeyboard;
							} else {
								target = symbolKeyboard;
							}
							if (target != this.numericKeyboard) {
								if (!isPasswordField && !clipboardChecked && !ignoreFieldState
										&& !isComposing && !isWebField && !suggestionsEnabled2) {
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
											target = autoSpaceOn ? symbolKeyboard : alphaKeyboard;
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
							keyboardView.setAltKeyboard(getAltKeyboard(keyboardView.getKeyboard()));
							break dispatch;
						}
					} else {
						// 420 and 421 append ThemeDefaults.insertText to the composing word. The
						// word is dropped if CandidateView.pickedWord contains it, otherwise a
						// space separates them. The whole buffer is committed and the key returns.
						if (primaryCode == 420) {
							if (composingText.length() > 0) {
								if (composing) {
									String picked = CandidateView.pickedWord;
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
							return;
						}
						if (primaryCode == 421) {
							if (composingText.length() > 0) {
								if (composing) {
									String picked = CandidateView.pickedWord;
									if (picked != null && picked.contains(composingText)) {
										composingText.indexOf(CandidateView.pickedWord);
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
								clearSuggestions();
								(progressDialog = new ProgressDialog(this)).setMessage("Changing Keypad...");
								progressDialog.setCanceledOnTouchOutside(false);
								progressDialog.setCancelable(false);
								loadIndicKeyboard();
							}
							closeEmojiPalette();
							return;
						// Swaps the candidate containers using the static animators, which must be
						// set before this key arrives.
						case -553:
							keypadVisible = defaultKeypadVisible;
							composing = false;
							hideAnimator.setTarget(candidateContainer2);
							hideAnimator.start();
							showAnimator.setTarget(candidateContainer);
							showAnimator.start();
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
								if (!handleSwipeDelete()) {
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
							updateShiftState(getCurrentInputEditorInfo());
							updateIndicSuggestions(composingText.toString(), 97, true);
							break dispatch;
						}
						case 148:
							capsLock2 = false;
							if (isDelayed) {
								composingText.append("\u0bb7\u0bcd\u0bb0");
								inputConnection.setComposingText(composingText, 1);
							} else {
								inputConnection.commitText("\u0bb7\u0bcd\u0bb0", 1);
							}
							updateShiftState(getCurrentInputEditorInfo());
							updateIndicSuggestions(composingText.toString(), 97, true);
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
							updateShiftState(getCurrentInputEditorInfo());
							updateIndicSuggestions(composingText.toString(), 97, true);
							break dispatch;
						}
						case 150:
							capsLock2 = false;
							if (isDelayed) {
								composingText.append(ScriptData.getInstance().firstConjuncts[LatinKeyboardView.keypadLanguage]);
								inputConnection.setComposingText(composingText, 1);
							} else {
								inputConnection.commitText(ScriptData.getInstance().firstConjuncts[LatinKeyboardView.keypadLanguage], 1);
							}
							updateShiftState(getCurrentInputEditorInfo());
							updateIndicSuggestions(composingText.toString(), 97, true);
							break dispatch;
						case 151:
							capsLock2 = false;
							if (isDelayed) {
								composingText.append(ScriptData.getInstance().secondConjuncts[LatinKeyboardView.keypadLanguage]);
								inputConnection.setComposingText(composingText, 1);
							} else {
								inputConnection.commitText(ScriptData.getInstance().secondConjuncts[LatinKeyboardView.keypadLanguage], 1);
							}
							updateShiftState(getCurrentInputEditorInfo());
							updateIndicSuggestions(composingText.toString(), 97, true);
							break dispatch;
						case 152:
							capsLock2 = false;
							if (isDelayed) {
								composingText.append(ScriptData.getInstance().thirdConjuncts[LatinKeyboardView.keypadLanguage]);
								inputConnection.setComposingText(composingText, 1);
							} else {
								inputConnection.commitText(ScriptData.getInstance().thirdConjuncts[LatinKeyboardView.keypadLanguage], 1);
							}
							updateShiftState(getCurrentInputEditorInfo());
							updateIndicSuggestions(composingText.toString(), 97, true);
							break dispatch;
						case 153:
							capsLock2 = false;
							if (isDelayed) {
								composingText.append(ScriptData.getInstance().fourthConjuncts[LatinKeyboardView.keypadLanguage]);
								inputConnection.setComposingText(composingText, 1);
							} else {
								inputConnection.commitText(ScriptData.getInstance().fourthConjuncts[LatinKeyboardView.keypadLanguage], 1);
							}
							updateShiftState(getCurrentInputEditorInfo());
							updateIndicSuggestions(composingText.toString(), 97, true);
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
							updateShiftState(getCurrentInputEditorInfo());
							updateIndicSuggestions(composingText.toString(), 97, true);
							break dispatch;
						}
						case 156:
							capsLock2 = false;
							if (isDelayed) {
								composingText.append("\u0bb8\u0bcd");
								inputConnection.setComposingText(composingText, 1);
							} else {
								inputConnection.commitText("\u0bb8\u0bcd", 1);
							}
							updateShiftState(getCurrentInputEditorInfo());
							updateIndicSuggestions(composingText.toString(), 97, true);
							break dispatch;
						case 157:
							capsLock2 = false;
							if (isDelayed) {
								composingText.append("\u0bb7\u0bcd");
								inputConnection.setComposingText(composingText, 1);
							} else {
								inputConnection.commitText("\u0bb7\u0bcd", 1);
							}
							updateShiftState(getCurrentInputEditorInfo());
							updateIndicSuggestions(composingText.toString(), 97, true);
							break dispatch;
						case 158:
							capsLock2 = false;
							if (isDelayed) {
								composingText.append("\u0bb9\u0bcd");
								inputConnection.setComposingText(composingText, 1);
							} else {
								inputConnection.commitText("\u0bb9\u0bcd", 1);
							}
							updateShiftState(getCurrentInputEditorInfo());
							updateIndicSuggestions(composingText.toString(), 97, true);
							break dispatch;
						case 159:
							capsLock2 = false;
							if (isDelayed) {
								composingText.append("\u0bb6\u0bcd");
								inputConnection.setComposingText(composingText, 1);
							} else {
								inputConnection.commitText("\u0bb6\u0bcd", 1);
							}
							updateShiftState(getCurrentInputEditorInfo());
							updateIndicSuggestions(composingText.toString(), 97, true);
							break dispatch;
						default:
							break;
						}
					}

					capsLock2 = false;
					// add a space after a finished sentence before the next character
					if (composingText.length() == 0 && autoSpaceEnabled && !isPasswordField
							&& !clipboardChecked && !ignoreFieldState && !isComposing && !autoSpaceBlocked && !suggestionsEnabled2) {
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
						if (isDelayed) {
							composingText.append((char) ScriptData.getInstance().toScriptDigit(primaryCode));
							inputConnection.setComposingText(composingText, 1);
						} else {
							inputConnection.commitText(String.valueOf((char) ScriptData.getInstance().toScriptDigit(primaryCode)), 1);
						}
					} else {
						handleCharacter(primaryCode);
					}
					autoSpaceEnabled = false;
				}
			}

			// Layout after the key. Mode 2 refreshes the Indic keyboard. In English, sentence ends
			// and enter move to symbolKeyboard when autoSpaceOn, except in password, web and
			// flagged fields. Otherwise auto shift runs, except right after ". ".
			if (primaryCode != -11 && primaryCode != -13) {
				if (SoftKeyboard.inputMode == 2) {
					updateIndicKeyboard();
				} else if (primaryCode == 32 && autoSpaceOn && autoCommitEnabled) {

					keyboardView.setKeyboard(symbolKeyboard);
					keyboardView.setAltKeyboard(getAltKeyboard(keyboardView.getKeyboard()));

				} else if (keyboardView.getKeyboard() == alphaKeyboard || keyboardView.getKeyboard() == symbolKeyboard) {
					if ((primaryCode == '.' || primaryCode == '!' || primaryCode == '?') && autoSpaceOn) {
						if (!isPasswordField
								&& !clipboardChecked
								&& !ignoreFieldState
								&& !isComposing
								&& !isWebField
								&& !webAddress
								&& !suggestionsEnabled2) {
							if (shiftState2 == 0) shiftState2 = 1;
							if (symbolKeyboard != keyboardView.getKeyboard()) {
								keyboardView.setKeyboard(symbolKeyboard);
								keyboardView.setAltKeyboard(getAltKeyboard(keyboardView.getKeyboard()));
							}
						} else if (alphaKeyboard != keyboardView.getKeyboard()) {
							keyboardView.setKeyboard(alphaKeyboard);
							keyboardView.setAltKeyboard(getAltKeyboard(keyboardView.getKeyboard()));
						}
					} else if (primaryCode == 10 && autoSpaceOn) {
						if (symbolKeyboard != keyboardView.getKeyboard()) {
							if (!isPasswordField
									&& !clipboardChecked
									&& !isWebField
									&& !webAddress) {
								keyboardView.setKeyboard(symbolKeyboard);
							}
							keyboardView.setAltKeyboard(getAltKeyboard(keyboardView.getKeyboard()));
						}
					} else if (primaryCode == 10) {
						if (alphaKeyboard != keyboardView.getKeyboard()) {
							keyboardView.setKeyboard(alphaKeyboard);
							keyboardView.setAltKeyboard(getAltKeyboard(keyboardView.getKeyboard()));
						}
					} else if (primaryCode != -2) {
						CharSequence c = inputConnection.getTextBeforeCursor(2, 0);
						if (c != null && c.length() == 2) {
							if (!(c.charAt(0) == '.' && c.charAt(1) == ' ')) {
								updateAutoShift();
							}
						} else
							updateAutoShift();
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
				int mode = SoftKeyboard.inputMode;
				if (mode == 0) {
					if (!isKeyCode) {
						if (sb.length() > 0) {
							updateEnglishSuggestions(sb.toString(), primaryCode, true);
						} else {
							if (this.lastCommittedText != null)
								updateEnglishSuggestions(this.lastCommittedText, primaryCode, true);
						}
					} else {
						if (isDelayed && suggestionsEnabled || isDelayed && mode == 3) {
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
									setSuggestions(this.suggestions);
								else {
									for (String word : (List<String>) candidateView.suggestions) {
										this.suggestions.add(word);
									}
									setSuggestions(this.suggestions);
								}
							} else if (completeWord.trim().length() == 0) {
								this.suggestions.clear();
								setSuggestions(this.suggestions);
							} else if (primaryCode != '.' && primaryCode != '!' && primaryCode != '?'
									&& primaryCode != ':' && primaryCode != '\n' && primaryCode != 2404) {
								this.suggestions = suggestionEngine.getSuggestions(completeWord, SoftKeyboard.inputMode == 0 ? 22 : LatinKeyboardView.indicLanguage, completeWord.trim().split(" ").length == 1);
								this.suggestions = WordLookup.findWords(this.suggestions);
								sortSuggestions();
								setSuggestions(this.suggestions);
							} else {
								this.suggestions.clear();
								clearSuggestions();
							}
							WordLookup.processWord(sb.toString());
							lastCommitCode = primaryCode;
						}
					}
				} else {
					if (isKeyCode) {
						symbolTyped = true;
						if (isDelayed && suggestionsEnabled || isDelayed && mode == 3) {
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
									setSuggestions(this.suggestions);
								else {
									for (String word : (List<String>) candidateView.suggestions) {
										this.suggestions.add(word);
									}
									setSuggestions(this.suggestions);
								}
							}
						} else if (suggestionsEnabled && !emojiPaletteShown) {
							if (completeWord.trim().length() == 0) {
								this.suggestions.clear();
								setSuggestions(this.suggestions);
							} else if (primaryCode != '.' && primaryCode != '!' && primaryCode != '?'
									&& primaryCode != ':' && primaryCode != '\n' && primaryCode != 2404) {
								this.suggestions = suggestionEngine.getSuggestions(completeWord, SoftKeyboard.inputMode == 0 ? 22 : LatinKeyboardView.indicLanguage, completeWord.trim().split(" ").length == 1);
								this.suggestions = CaseFilter.findWords(this.suggestions);
								setSuggestions(this.suggestions);
							} else {
								this.suggestions.clear();
								clearSuggestions();
							}
						} else {
							setSuggestions(null);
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
						updateIndicSuggestions(sb.toString(), primaryCode, true);
					}
					lastCommitCode = primaryCode;
				}
			}

			// on shift, show the current suggestions in the new letter case
			if (isDelayed && suggestionsEnabled && !emojiPaletteShown && SoftKeyboard.inputMode != 2 && primaryCode == -11) {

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
					setSuggestions(this.suggestions);
				} else if (current == symbolsKeyboard) {
					for (int i = 0; i < size; i++) {
						String s = (String) candidateView.suggestions.get(i);
						if (s == null) {
							continue;
						}
						this.suggestions.add(s.toUpperCase());
					}
					setSuggestions(this.suggestions);
				} else if (current == alphaKeyboard) {

					for (int i = 0; i < size; i++) {
						String s = (String) candidateView.suggestions.get(i);
						if (s == null) {
							continue;
						}
						this.suggestions.add(s.toLowerCase());
					}
					setSuggestions(this.suggestions);
				}

			}
			// Without isDelayed the candidate bar is always cleared.
			if (!isDelayed)
				setSuggestions(null);

			// Auto punctuation runs only with no composing word, and never for shift or -2.
			if (isDelayed && composingText.length() == 0
					&& primaryCode != -11 && primaryCode != -2) {
				handleAutoPunctuation(primaryCode, inputConnection);
			}
			// After a swipe delete in a special field, a space is typed through a recursive onKey
			// with null key codes.
			if (primaryCode == -302 && !spaceAfterUndoDisabled && inSpecialField) {
				onKey(32, null);
			}

			// Every key reaching here is recorded except shift, -2, -302 and 8203.
			if (primaryCode != -11
					&& primaryCode != -2 && primaryCode != -302
					&& primaryCode != 8203) recordKey(primaryCode);
		}

	}

}
