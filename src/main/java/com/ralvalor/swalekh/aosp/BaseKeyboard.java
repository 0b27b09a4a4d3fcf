package com.ralvalor.swalekh.aosp;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

/**
 * A keyboard loaded from an xml layout, on the platform's Keyboard: subclasses make their own keys and rows through
 * createKey and createRow, and a key's press and release come to its onPress and onRelease.
 */
public class BaseKeyboard extends Keyboard {

	public BaseKeyboard(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
	}

	public static class KeyboardRow extends Row {
		public KeyboardRow(Resources res, Keyboard parent, XmlResourceParser parser) {
			super(res, parent, parser);
		}
	}

	public static class Key extends Keyboard.Key {
		/** How a layout without undo and redo keys widens the key: 0 not, 1 and 2 by the room of one of them. */
		public int shiftState;

		public Key(Resources res, KeyboardRow parent, int x, int y, XmlResourceParser parser) {
			super(res, parent, x, y, parser);
		}

		@Override
		public void onPressed() {
			onPress();
		}

		@Override
		public void onReleased(boolean inside) {
			onRelease(inside);
		}

		public void onPress() {
			super.onPressed();
		}

		public void onRelease(boolean inside) {
			super.onReleased(inside);
		}
	}

	protected Key createKey(Resources res, KeyboardRow row, int x, int y, XmlResourceParser parser) {
		return new Key(res, row, x, y, parser);
	}

	protected KeyboardRow createRow(Resources res, XmlResourceParser parser) {
		return new KeyboardRow(res, this, parser);
	}

	@Override
	protected Keyboard.Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
		return createKey(res, (KeyboardRow) parent, x, y, parser);
	}

	@Override
	protected Row createRowFromXml(Resources res, XmlResourceParser parser) {
		return createRow(res, parser);
	}
}
