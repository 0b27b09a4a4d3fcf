/*
 * Builds keyboards from XML layouts and tags each one with a keyKind that depends on whether the
 * layout is a shared bottom or text layout or one of the current language's own layouts. createKey
 * adjusts each key's size, shift state, preview and colors from static SoftKeyboard settings and
 * remembers the enter key. updateLabel later uses that key to set the shared enter label from the
 * editor's action. LatinKey applies screen-based sizing and reacts to press and release, toggling
 * shiftLocked and sending codes back to the input service.
 */
package com.ralvalor.swalekh;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputConnection;

import app.language.LanguageData;
import com.ralvalor.swalekh.aosp.BaseKeyboard;
import com.ralvalor.swalekh.aosp.BaseKeyboardView.KeyboardActionListener;
import theme.ThemeDefaults;

public class LatinKeyboard extends BaseKeyboard {

	/**
	 * Holds the most recently created key with code 10; it stays null if the layout has none.
	 */
	private LatinKey enterKey;
	boolean showPopup = true, showPreview = true, isModifier = false;

	int keyKind, rowIndex;

	public static int screenWidthKind;
	static int hasSpecialKey;
	public static boolean shiftLocked;

	static boolean hintShown;

	private Context context;

	LatinKeyboard(Context context, int xmlLayoutResId, int rowIndex) {

		super(context, xmlLayoutResId);
		this.context = context;
		this.rowIndex = rowIndex;
		// -1 marks an unused slot. Resource ids are not -1, so unused slots never match below.
		int lang0 = -1, lang1 = -1, lang2 = -1, lang3 = -1, lang4 = -1, lang5 = -1;

		// Language 20 has two layout ids, 21 has one and no previews, 22 has none, and every other
		// language has six.
		if (LatinKeyboardView.indicLanguage == 20) {
			lang0 = LanguageData.getInstance().resIds[LatinKeyboardView.indicLanguage][0];
			lang1 = LanguageData.getInstance().resIds[LatinKeyboardView.indicLanguage][1];
		} else if (LatinKeyboardView.indicLanguage == 21) {
			lang0 = LanguageData.getInstance().resIds[LatinKeyboardView.indicLanguage][0];
			showPreview = false;
		} else if (LatinKeyboardView.indicLanguage == 22) {
			// no language-specific layouts
		} else {
			lang0 = LanguageData.getInstance().resIds[LatinKeyboardView.indicLanguage][0];
			lang1 = LanguageData.getInstance().resIds[LatinKeyboardView.indicLanguage][1];
			lang2 = LanguageData.getInstance().resIds[LatinKeyboardView.indicLanguage][2];
			lang3 = LanguageData.getInstance().resIds[LatinKeyboardView.indicLanguage][3];
			lang4 = LanguageData.getInstance().resIds[LatinKeyboardView.indicLanguage][4];
			lang5 = LanguageData.getInstance().resIds[LatinKeyboardView.indicLanguage][5];
		}

		// Shared layouts take kinds 0 to 8 and return early, which skips the language-layout
		// matching below.
		switch (xmlLayoutResId) {

		case R.xml.ss_soft_keyboard_bottom:
			keyKind = 5;
			isModifier = true;
			showPopup = false;
			showPreview = false;
			return;

		case R.xml.ss_symbols_shift_bottom:
			keyKind = 6;
			isModifier = true;
			showPopup = false;
			showPreview = false;
			return;

		case R.xml.ss_symbols_bottom:
			keyKind = 3;
			showPreview = false;
			return;

		case R.xml.ss_qwerty_bottom:
			keyKind = 2;
			showPreview = false;
			return;

		case R.xml.ss_qwerty_text:
			keyKind = 4;
			showPreview = false;
			return;

		case R.xml.ss_hindi_symbols_shift_bottom:
			keyKind = 7;
			showPopup = false;
			showPreview = false;
			return;

		case R.xml.ss_hindi_qwerty_bottom:
			keyKind = 0;
			showPopup = false;
			showPreview = false;
			return;

		case R.xml.ss_hindi_symbols_bottom:
			keyKind = 8;
			showPopup = false;
			showPreview = false;
			return;

		case R.xml.ss_hindi_phonetic_bottom:
			keyKind = 1;
			showPopup = false;
			showPreview = false;
			return;

		}

		// Language slots map out of order: slots 0, 2 and 4 give kinds 9 to 11, and slots 1, 3 and
		// 5 give 12 to 14. If nothing matches, keyKind keeps its default 0, the same value the
		// Hindi qwerty bottom layout uses.
		if (xmlLayoutResId == lang0)
			keyKind = 9;

		else if (xmlLayoutResId == lang2)
			keyKind = 10;

		else if (xmlLayoutResId == lang4)
			keyKind = 11;

		else if (xmlLayoutResId == lang1)
			keyKind = 12;

		else if (xmlLayoutResId == lang3)
			keyKind = 13;

		else if (xmlLayoutResId == lang5)
			keyKind = 14;
	}

	@Override
	protected Key createKey(Resources res, KeyboardRow row, int x, int y,
			XmlResourceParser parser) {
		LatinKey key = new LatinKey(res, row, x, y, parser);
		boolean isLandscape = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

		// Rows in mode 4 collapse to zero height, along with their keys, while num lock is off.
		if (row.mode == 4 && !SoftKeyboard.numLockEnabled) {
			row.defaultHeight = 0;
			row.verticalGap = 0;
			key.width = 0;
			key.height = 0;
		}
		// In landscape the space key takes 40 percent of the screen width when labeled English and
		// 20 percent otherwise: 768 or 384 px on a 1920 px screen.
		if (key.codes[0] == 32) {
			if (isLandscape) {
				if (key.label.equals("English"))
					key.width = (int) (res.getDisplayMetrics().widthPixels * (0.40));
				else
					key.width = (int) (res.getDisplayMetrics().widthPixels * (0.20));
			}
		}
		// With undo and redo off, keys A/a and L/l get shift states 1 and 2, and key -667 is
		// shrunk to nothing.
		if (!SoftKeyboard.undoRedoEnabled) {
			int code = key.codes[0];
			if (code == 65 || code == 97)
				key.shiftState = 1;

			if (code == 76 || code == 108)
				key.shiftState = 2;

			if (code == -667) {
				key.width = 0;
				key.height = 0;
				key.shiftState = 1;
			}
		}

		int code = key.codes[0];
		if (code == -5 || code == -2 || code == 10 || code == -11)
			key.previewEnabled = false;

		// keyHeight and keyWidth receive ARGB color values here, chosen by theme and by key code
		// -2 or 44.
		if (SoftKeyboard.themeIndex == 1 ) {
			if (code == -2)
				key.keyHeight = Color.BLACK;
			else
				key.keyHeight = Color.LTGRAY;

			if (code == 44)
				key.keyWidth = 0xff00ECEC;
			else
				key.keyWidth = Color.LTGRAY;
		} else {
			if (code == -2)
				key.keyHeight = 0xffECECEC;
			else
				key.keyHeight = 0xB3333333;

			if (code == 44)
				key.keyWidth = 0xff00ECEC;
			else
				key.keyWidth = Color.argb(255, 50, 50, 50);
		}

		// When a layout has several code-10 keys, the last one created is kept.
		if (key.codes[0] == 10) {
			enterKey = key;
		}

		return key;
	}

	@Override
	protected KeyboardRow createRow(Resources res, XmlResourceParser parser) {
		KeyboardRow row = super.createRow(res, parser);
		res.getDisplayMetrics();

		return row;
	}

	void updateLabel(Resources res, int mode, boolean inputView) {
		// Without an enter key there is nothing to relabel, and hintShown keeps its previous
		// value.
		if (enterKey == null)
			return;
		hintShown = false;
		// Keeping IME_FLAG_NO_ENTER_ACTION in the mask sends such fields to the default label.
		switch (mode & 0x400000ff) {
		// After masking, values 2 to 7 are the standard editor actions. A mode of 0x40000006 keeps
		// the no-enter-action bit, misses every case and falls to the default.
		case 2:
			LatinKeyboardView.enterLabel = res.getString(R.string.ss_go);
			break;

		case 5:
			LatinKeyboardView.enterLabel = res.getString(R.string.ss_next);
			break;

		case 7:
			LatinKeyboardView.enterLabel = res.getString(R.string.ss_pwd);
			break;

		case 4:
			LatinKeyboardView.enterLabel = res.getString(R.string.ss_send);
			break;

		case 6:
			LatinKeyboardView.enterLabel = res.getString(R.string.ss_done);
			break;

		case 3:
			LatinKeyboardView.enterLabel = res.getString(R.string.ss_search);
			break;

		default:
			if (inputView) {
				LatinKeyboardView.enterLabel = res.getString(R.string.ss_close);
			} else {
				if (SoftKeyboard.hardKeyboard
						&& !SoftKeyboard.composingEnabled2) {
					LatinKeyboardView.enterLabel = res.getString(R.string.ss_eng);
				} else {
					LatinKeyboardView.enterLabel = res
							.getString(R.string.ss_default);

				}
			}
			// hintShown becomes true only on this default path.
			hintShown = true;
			break;
		}
	}

	class LatinKey extends Key {
		boolean previewEnabled = true, hasAlternateLabel = false;
		int keyHeight, keyWidth;

		LatinKey(Resources res, KeyboardRow parent, int x, int y,
				XmlResourceParser parser) {
			super(res, parent, x, y, parser);
			DisplayMetrics displayMetrics = res.getDisplayMetrics();
			int screenWidth = displayMetrics.widthPixels;
			int screenHeight = displayMetrics.heightPixels;

			boolean isLandscape = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
			// In landscape the row height is 10 or 10.5 percent of the screen height, minus 10.
			// For a 1080 px screen that gives 108 - 10 = 98 or 113 - 10 = 103; the scaled option
			// gives 97 - 10 = 87.
			if (isLandscape) {
				int rowHeight = (int) (screenHeight * (SoftKeyboard.composingEnabled2 ? (0.1)
						: (0.105)));
				int rowWidth = SoftKeyboard.composingEnabled2 ? (screenWidth / 4) : (screenWidth / 11);

				if (ThemeDefaults.scaledHeight.booleanValue())
					parent.defaultHeight = height = (int) (screenHeight * (.09)) - 10;
				else
					parent.defaultHeight = height = rowHeight - 10;
				parent.defaultWidth = rowWidth;
			} else {
				height = res
						.getDimensionPixelSize(R.dimen.ss_default_height)
						+ hasSpecialKey;
				parent.defaultHeight = res
						.getDimensionPixelSize(R.dimen.ss_default_height)
						+ hasSpecialKey;
			}
			// Static and overwritten by every key, so it ends up holding the default height of the
			// last row built.
			LatinKeyboard.screenWidthKind = parent.defaultHeight;

			// Among these codes, a key gets an alternate label when its label is null or is
			// anything other than the page markers 1/2 and 2/2.
			if (codes[0] == -5 || codes[0] == -2 || codes[0] == -11
					|| codes[0] == 10 || codes[0] == -666 || codes[0] == -667
					|| codes[0] == -903 || codes[0] == 44 || codes[0] == 46
					|| codes[0] == 2404 || codes[0] == 1548 || codes[0] == 7294) {
				if (label != null && !label.equals("1/2")
						&& !label.equals("2/2")) {
					hasAlternateLabel = true;
				} else if (label == null)
					hasAlternateLabel = true;
			}

			if (codes[0] == 92)
				label = "\\";
		}

		@Override
		public boolean isInside(int x, int y) {
			// Testing y minus 10 moves the hit area of key -3 down by 10 px: touches up to 10 px
			// below the key count, and its top 10 px do not.
			if (codes[0] == -3) {
				y = y - 10;
			}

			return super.isInside(x, y);
		}

		@Override
		public void onPress() {
			super.onPress();
			int code = codes[0];
			// Key -5 and these punctuation codes set shiftLocked. onRelease clears it for -5 but
			// leaves it set for the punctuation keys.
			switch (code) {
			case -5:
				LatinKeyboard.shiftLocked = true;
				break;

			case 46:
			case 33:
			case 63:
			case 2404:
				LatinKeyboard.shiftLocked = true;
				break;
			}
		}

		@Override
		public void onRelease(boolean inside) {
			super.onRelease(inside);
			int code = codes[0];
			switch (code) {
			case -5:
				// context must be an InputMethodService that also implements
				// KeyboardActionListener; otherwise the casts throw ClassCastException.
				if (LatinKeyboardView.currentLanguage != 22) {
					LatinKeyboard.shiftLocked = false;
					final InputConnection inputConnection = ((InputMethodService) context)
							.getCurrentInputConnection();
					if (inputConnection != null)
						KeyboardActionListener.class.cast(context).onKey(-31,
								null);

				} else {
					LatinKeyboard.shiftLocked = false;
					final InputConnection inputConnection = ((InputMethodService) context)
							.getCurrentInputConnection();
					if (inputConnection != null) {

						// For language 22, -5 is first passed on as a press, then -31 is sent in
						// input mode 2 and -1784 in any other mode.
						KeyboardActionListener.class.cast(context).onPress(-5);
						if (SoftKeyboard.inputMode == 2)
							KeyboardActionListener.class.cast(context).onKey(
									-31, null);
						else {
							KeyboardActionListener.class.cast(context).onKey(
									-1784, null);
						}
					}
				}
				break;

			case 46:
			case 33:
			case 63:
			case 2404:

				// shiftLocked stays set after these keys, until some other key is released.
				break;

			default:
				LatinKeyboard.shiftLocked = false;
				break;
			}
		}
	}
}
