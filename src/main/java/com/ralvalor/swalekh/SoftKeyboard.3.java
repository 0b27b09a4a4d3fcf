package com.ralvalor.swalekh;

import android.animation.AnimatorSet;
import android.app.ProgressDialog;
import android.inputmethodservice.InputMethodService;
import android.view.KeyEvent;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.PopupWindow;
import clipboard.ClipboardHelper;
import com.ralvalor.swalekh.aosp.BaseKeyboard;
import com.ralvalor.swalekh.aosp.KeyboardView;
import java.util.ArrayList;
import app.language.LanguageData;
import watcher.ClipboardWatcher;

public class SoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

	public static AnimatorSet slideAnimator;
	public static AnimatorSet candidateViewAnimator;
	public static AnimatorSet fadeOutAnimator;
	public static ArrayList suggestionList;
	public static Integer[] codeArray;
	public static boolean animated;
	public static boolean emojiPaletteShown;
	public static PopupWindow candidatePopup2;
	public static int inputMode;

	static boolean hardKeyboard = false;

	private LatinKeyboard extraShiftedKeyboard;
	private boolean altKeyboardEnabled;
	private boolean commitBeforeEnter;
	private boolean commitOnlyOnEnter;
	private boolean isEnterKey;
	private ProgressDialog progressDialog;
	private LatinKeyboardView keyboardView;
	private CandidateView candidateView;
	private PopupWindow candidatePopup;
	private boolean enterKeyEnabled;
	private boolean suggestionsEnabled2;
	private LatinKeyboard urlKeyboard;
	private boolean isFieldCapsOff;
	private LatinKeyboard emailKeyboard;
	private LatinKeyboard alphaKeyboard;
	private LatinKeyboard symbolKeyboard;
	private LatinKeyboard currentKeyboard;
	private LatinKeyboard symbolsKeyboard;
	private String currentLanguage;
	private LatinKeyboard altKeyboard;
	private LatinKeyboard auxKeyboard;
	private LatinKeyboard auxShiftedKeyboard;
	private LatinKeyboard numericKeyboard;
	private LatinKeyboard dateKeyboard2;
	private LatinKeyboard extraKeyboard;
	private LatinKeyboard candidateListener;
	private LatinKeyboard calcKeyboard;

	private boolean hasSuggestions2 = false;
	private boolean suggestionsEnabled = false;

	private int capsMode = 0;

	private boolean autoCap = false;

	private final ArrayList pendingKeys = new ArrayList<>();

	private boolean hardwareKeyPressed = false;
	private boolean clipboardCheckPending = false;
	private boolean inputFinished = false;

	private boolean isCapsMode = false;
	private boolean candidatesShown = false;
	private StringBuilder composingText = new StringBuilder();

	private ArrayList suggestions = new ArrayList<>();
	private int shiftState2 = 0;
	private boolean autoCorrect2 = false;
	private boolean hasSymbolsPending = false;
	private int lastPrimaryCode = 0;
	private String currentWord = "";

	private boolean isDelayed = false;

	// Set while the composing region is being moved, so the resulting selection update can be told apart
	private volatile boolean isLoading = false;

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
					String word2 = extractLastToken(textBefore.toString(), true, false);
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
					String word2 = extractLastWord(textBefore.toString(), false);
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
}
