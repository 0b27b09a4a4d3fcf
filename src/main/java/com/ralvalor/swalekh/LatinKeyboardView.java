package com.ralvalor.swalekh;

import android.app.Dialog;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.PopupWindow;

import com.ralvalor.swalekh.aosp.BaseKeyboard;
import com.ralvalor.swalekh.aosp.BaseKeyboardView;

import app.language.LanguageSelector;
import app.language.LanguageUtils;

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

	/** The key and label text sizes of the setting "size" (1 small, 2 medium, 3 large), as the view's default style. */
	private static final int[] TEXT_SIZES = {R.style.KeyText_Small, R.style.KeyText_Medium, R.style.KeyText_Large};

	public LatinKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs, 0, TEXT_SIZES[PreferenceManager.getDefaultSharedPreferences(context).getInt("size", 1) - 1]);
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

	/**
	 * A swipe over the letter keys (the gesture setting on): the points it passes go to SoftKeyboard.pendingWords
	 * and its keys to swipedKeys; once it reaches a second key no key is typed, and on release the keyboard gets
	 * -302 to read the word from the points, or -301 to type the keys' own letters where they are not Latin.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		if (!gestureEnabled || getKeyboard() == null)
			return super.onTouchEvent(me);
		int x = (int) me.getX() - getPaddingLeft(), y = (int) me.getY() - getPaddingTop();
		BaseKeyboard.Key key = letterKeyAt(x, y);
		switch (me.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			swipeActive = false;
			swipedKeys.clear();
			SoftKeyboard.pendingWords.clear();
			if (key != null) {
				swipedKeys.add(key);
				SoftKeyboard.pendingWords.add(new Double[] {(double) x, (double) y});
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (swipedKeys.isEmpty())
				break;
			SoftKeyboard.pendingWords.add(new Double[] {(double) x, (double) y});
			if (key != null && key != swipedKeys.get(swipedKeys.size() - 1)) {
				swipedKeys.add(key);
				if (!swipeActive) {
					swipeActive = true;
					MotionEvent cancel = MotionEvent.obtain(me);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
			}
			if (swipeActive)
				return true;
			break;
		case MotionEvent.ACTION_UP:
			if (swipeActive) {
				swipeActive = false;
				boolean latin = true;
				for (BaseKeyboard.Key swiped : swipedKeys)
					latin &= swiped.label.charAt(0) < 128;
				getOnKeyboardActionListener().onKey(latin ? -302 : -301, null);
				return true;
			}
			break;
		}
		return super.onTouchEvent(me);
	}

	/** A long press on space opens the language list (LanguageSelector's dialog), whose pick sends -99. */
	@Override
	protected boolean onLongPress(Keyboard.Key key) {
		if (key.codes[0] != 32)
			return super.onLongPress(key);
		optionsDialog = new Dialog(getContext());
		optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		optionsDialog.setContentView(R.layout.sub_languages_list_layout);
		LanguageUtils.attachToken(optionsDialog, this);
		LanguageSelector.getInstance().show(null, getContext(), optionsDialog);
		optionsDialog.show();
		return true;
	}

	/** The key with a one-letter label under the point, if any. */
	private BaseKeyboard.Key letterKeyAt(int x, int y) {
		for (Keyboard.Key key : getKeyboard().getKeys())
			if (key.isInside(x, y) && key.label != null && key.label.length() == 1 && Character.isLetter(key.label.charAt(0)))
				return (BaseKeyboard.Key) key;
		return null;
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
