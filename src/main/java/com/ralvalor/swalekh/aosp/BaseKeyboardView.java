package com.ralvalor.swalekh.aosp;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The view that draws a BaseKeyboard and sends its keys to a KeyboardActionListener, on the platform's KeyboardView.
 */
public class BaseKeyboardView extends KeyboardView {

	/** The receiver of the keys: a key code through onKey, and the press, release, text and swipe events. */
	public interface KeyboardActionListener extends OnKeyboardActionListener {
	}

	public BaseKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseKeyboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public BaseKeyboard getKeyboard() {
		return (BaseKeyboard) super.getKeyboard();
	}
}
