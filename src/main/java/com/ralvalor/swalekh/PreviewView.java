package com.ralvalor.swalekh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A view that displays a preview of the selected character on the keyboard.
 * <p>
 * This view inherits from {@link TextView} and is specifically designed to show a
 * larger preview of the character based on the current language mode or the keyboard state.
 * </p>
 *
 * @see TextView
 */
public class PreviewView extends TextView {

	/**
	 * The local variable in onDraw shadows this field.
	 */
	private String currentText; // The current text to preview

	/**
	 * lastText and lastClipBounds together make clip bounds be re-read only when the text changes.
	 */
	private String lastText = ""; // For text caching
	private Rect clipBounds = new Rect();
	private Rect lastClipBounds = new Rect();
	private final Paint textPaint = new Paint(); // Paint for text rendering

	public PreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setAntiAlias(true);
		// The overlay text is drawn 10 px smaller than the TextView's own size.
		textPaint.setTextSize(getTextSize() - 10); // Adjust text size
		textPaint.setColor(Color.WHITE); // Set text color to white
		textPaint.setFakeBoldText(true); // Make the text bold
		setBackgroundResource(R.drawable.candidate_hilight_4_8); // Set background

	}

	/**
	 * Gets the appropriate label for the ABC key based on the current input mode.
	 *
	 * @return A String representing the ABC label for the current language.
	 * <ul>
	 * <li>For input modes 0, 1 and 3, it returns "ABC".
	 * <li>For other modes, it returns specific characters based on the current language.
	 * </ul>
	 */
	private String get_abc() {
		// Modes 0, 1 and 3 use "ABC"; other modes choose by indicLanguage, and unlisted languages
		// fall through to the default below.
		switch (SoftKeyboard.inputMode) {
			case 0:
			case 1:
			case 3:
				return "ABC";
			default:
				// Determine the appropriate label based on the current Indic language
				switch (LatinKeyboardView.indicLanguage) {

					case 1:
						return "\u0A95\u0A96\u0A97"; // ક, ખ, ગ
					case 2:
						return "\u0A15\u0A16\u0A17"; // ਕ, ਖ, ਗ
					case 3:
						return "\u0D15\u0D16\u0D17"; // ക, ഖ, ഗ
					case 4:
						return "\u0B95\u0BC7..."; // க, ே
					case 5:
						return "\u0C15\u0C16\u0C17"; // క, ఖ, గ
					case 6:
						return "\u0C95\u0C96\u0C97"; // ಕ, ಖ, ಗ
					case 7:
						return "\u0B15\u0B16\u0B17"; // କ, ଖ, ଗ
					case 8:
					case 9:
					case 16:
					case 17:
						return "\u0995\u0996\u0997"; // ক, খ, গ
				}
		}
		// Default label for other languages
		return "\u0915\u0916\u0917"; // क, ख, ग
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Get the current text from the parent TextView
		CharSequence currentText = getText();

		// Labels of special keys get no preview bubble: the empty label, "?123", the current ABC
		// label and the page labels.
		if ((currentText == null) || (currentText.length() <= 0)
				|| currentText.equals("?123") || currentText.equals(get_abc())
				|| currentText.equals("1/2") || currentText.equals("2/2")) {
			setBackgroundColor(0);
			setBackgroundResource(R.color.preview_background);
			return;
		} else {
			setBackgroundResource(R.drawable.candidate_hilight_4_8); // Set background
			super.onDraw(canvas); // Draw the base TextView content

			// Retrieve current text from the view
			if (getText() != null) {
				this.currentText = getText().toString();
			}

			// Draw the text if it exists
			if (this.currentText != null && this.currentText.length() > 1) {
				if (lastText.equals(this.currentText)) {
					clipBounds = lastClipBounds;
				} else {
					lastText = this.currentText;
					// Get the bounds for text clipping
					canvas.getClipBounds(clipBounds);
					// After this both fields refer to the same Rect, so the cache holds the bounds
					// of the latest new text.
					lastClipBounds = clipBounds;
				}

				// Calculate text width for centering
				int textWidth = (int) textPaint.measureText(this.currentText);
				// Center the text horizontally
				int x = clipBounds.centerX() - textWidth / 2;
				// Adjust vertical position
				int y = clipBounds.height() / 2 + 10;

				// Draw the text on the canvas
				canvas.drawText(this.currentText, x, y, textPaint);
			}
		}
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);

		invalidate(); // Invalidate the view to trigger a redraw

		// Check if the text is valid; if so, show the view, otherwise hide it.
		if (text != null && text.length() > 0) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.INVISIBLE);
		}
	}
}
