package com.ralvalor.swalekh;

import android.app.Dialog;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.util.AttributeSet;
import android.widget.PopupWindow;

import com.ralvalor.swalekh.aosp.BaseKeyboard;
import com.ralvalor.swalekh.aosp.BaseKeyboardView;

import java.util.ArrayList;
import java.util.List;

/**
 * The keyboard's key view, and the language state that the keyboard and its screens share: the language typed
 * (currentLanguage, 22 for English), the Indian language chosen (indicLanguage), and that of the keypad shown.
 */
public class LatinKeyboardView extends BaseKeyboardView {

	public static int currentLanguage = 22, indicLanguage, keypadLanguage, languageIndex, selectedLanguage, languagePosition;
	public static CharSequence currentScript;
	public static Dialog optionsDialog;
	/** The label of the enter key, which follows the field's action (LatinKeyboard.updateLabel). */
	public static String enterLabel;
	/** The keys that the last swipe went over, in order. */
	public static List<BaseKeyboard.Key> swipedKeys = new ArrayList<>();

	boolean altSuppressed, gestureEnabled, hintEnabled = true, indicSymbolsShown, micKeyEnabled = true, popupAtLeft,
			swipeActive, trimEnabled;
	char[] pendingChars = {};
	int pendingIndex;
	String specialKeyText = "";
	PopupWindow primaryPopup, secondaryPopup;
	private BaseKeyboard altKeyboard;

	public LatinKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setKeyboard(Keyboard keyboard) {
		keypadLanguage = indicLanguage;
		super.setKeyboard(keyboard);
		applyEnterLabel();
	}

	/** The layout that the shown one pairs with (shift, more letters). */
	public void setAltKeyboard(BaseKeyboard keyboard) {
		altKeyboard = keyboard;
	}

	public void refreshKeyboard() {
		applyEnterLabel();
		invalidateAllKeys();
	}

	public void refreshKeyboard(boolean shifted) {
		setShifted(shifted);
		refreshKeyboard();
	}

	public void updateKeys(boolean shifted) {
		refreshKeyboard(shifted);
	}

	public void setShiftState(boolean shifted) {
		setShifted(shifted);
	}

	public void refreshLanguage() {
		refreshKeyboard();
	}

	public void refreshColors() {
		invalidateAllKeys();
	}

	public void updateKeySizes() {
		requestLayout();
	}

	public void closePopups() {
		if (primaryPopup != null && primaryPopup.isShowing())
			primaryPopup.dismiss();
		if (secondaryPopup != null && secondaryPopup.isShowing())
			secondaryPopup.dismiss();
		if (optionsDialog != null && optionsDialog.isShowing())
			optionsDialog.dismiss();
	}

	public void dismissPopups() {
		closePopups();
	}

	private void applyEnterLabel() {
		BaseKeyboard keyboard = getKeyboard();
		if (keyboard == null || enterLabel == null)
			return;
		for (Keyboard.Key key : keyboard.getKeys())
			if (key.codes[0] == 10) {
				key.label = enterLabel;
				key.icon = null;
			}
	}
}
