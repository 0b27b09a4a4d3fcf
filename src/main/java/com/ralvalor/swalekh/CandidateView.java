package com.ralvalor.swalekh;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that displays candidate suggestions above the keyboard.
 * <p>
 * Suggestions can be scrolled horizontally and are picked by touch. Text that does
 * not fit is shrunk, and the clipboard item is marked with an icon.
 * </p>
 *
 * @see SoftKeyboard#pickSuggestion(int)
 */
public class CandidateView extends View {

	/**
	 * Shared by every instance. Nothing in this view reads or writes it.
	 */
	public static final ArrayList suggestionCache = new ArrayList();
	/**
	 * A suggestion equal to this string is drawn with a clipboard icon in front. When this is null
	 * no suggestion matches.
	 */
	public static String clipboardItem; // Store clipboard for display

	/**
	 * resetSuggestions hands this one list to every instance, so nothing may ever add to it.
	 */
	private static final List emptySuggestions = new ArrayList(); // Empty list for no suggestions

	private final Context context;
	private final TextPaint textPaint;
	private final Paint paint;
	private final Drawable highlightDrawable;
	private final GestureDetector gestureDetector;
	private final int textColor;
	private final int separatorColor;
	private SoftKeyboard keyboardService;
	/**
	 * Only the first 32 entries are drawn. While this is null, onDraw draws nothing at all.
	 */
	List suggestions; // List of current suggestions
	/**
	 * A value of -1 means no selection. onDraw sets it when the touch x lies inside a suggestion's
	 * slot.
	 */
	private int selectedIndex; // Index of the selected suggestion
	private int touchX = -1; // X-coordinate of the last touch event
	private Rect padding;
	String selectedWord = ""; // Currently selected word
	/**
	 * onScroll sets this and ACTION_DOWN clears it. While it is set, onDraw selects nothing and
	 * ACTION_UP commits nothing.
	 */
	private boolean userScrolling; // Tracks if the user is scrolling

	private final int horizontalPadding;
	private final Rect paddingBounds = new Rect();

	/**
	 * This is recomputed by every onDraw. Scroll clamping and computeHorizontalScrollRange use the
	 * value from the last draw.
	 */
	private int contentWidth; // Total width of all content
	/**
	 * onDraw moves the scroll toward this value 20 px per frame until it matches.
	 */
	private int targetScrollX; // Target X-scroll position

	/**
	 * It is cleared on every ACTION_UP, so it can block at most one commit.
	 */
	private boolean suppressCommit = false; // Flag to suppress commit

	public CandidateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// Initialize highlight drawable for feedback on selection
		highlightDrawable = context.getResources().getDrawable(
				R.drawable.candidate_hilight_3);
		// Fixing the pressed state here makes the highlight always draw with its pressed look.
		highlightDrawable.setState(new int[] {
                android.R.attr.state_enabled,
                android.R.attr.state_focused,
                android.R.attr.state_window_focused,
                android.R.attr.state_pressed
        });

		Resources res = context.getResources();

		// Set background color based on the theme
		if (SoftKeyboard.themeIndex == 1) {
			setBackgroundColor(0xFF191919);
		} else {
			setBackgroundColor(0xFFE6E6E6);
		}

		// Set text color based on the theme
		if (SoftKeyboard.themeIndex == 1) {
			textColor = 0xFF999999;
		} else {
			textColor = 0xFF333333;
		}

		// Set separator color for visual distinction between suggestions
		separatorColor = res.getColor(R.color.suggestion_right_border);

		// onMeasure adds this to the text height; it is not applied horizontally.
		horizontalPadding = res
				.getDimensionPixelSize(R.dimen.tall_key_horizontal_padding);

		paint = new Paint();
		// The copy is made before anti-aliasing and text size are set on paint, so neither carries
		// over. onDraw sets the text size on textPaint itself.
		textPaint = new TextPaint(paint);
		textPaint.setColor(textColor);
		paint.setAntiAlias(true);
		paint.setTextSize(res.getDimensionPixelSize(R.dimen.candidate_font_height));
		paint.setStrokeWidth(0);

		// Initialize gesture detector for handling touch interactions
		gestureDetector = new GestureDetector(
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						userScrolling = true; // Enable scrolling while
						// dragging
						int targetX = (int) (getScrollX() + distanceX);
						if (targetX < 0)
							targetX = 0;
						// Past the right end, this step is undone so the scroll stays where it
						// was. Example: width 1080, contentWidth 1440, scrollX 350, distanceX 20
						// gives 370; 1450 > 1440, so the target goes back to 350.
						if (getWidth() + targetX > contentWidth)
							targetX = (int) (targetX - distanceX);
						// Keeping the target equal to the new position stops onDraw's smooth
						// scroll from pulling the view back.
						targetScrollX = targetX;
						scrollTo(targetX, getScrollY());
						invalidate(); // Refresh view to apply scrolling
						// Returning true makes onTouchEvent return before its switch, so drag
						// moves never select or commit.
						return true;
					}

					@Override
					public void onLongPress(MotionEvent e) {
						// A long press closes the candidate popup if it is open
						if (SoftKeyboard.candidatePopup2 != null
								&& SoftKeyboard.candidatePopup2.isShowing()) {
							SoftKeyboard.candidatePopup2.dismiss();
						}
					}
				});

		// Enable horizontal scrolling and custom drawing
		setHorizontalFadingEdgeEnabled(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
	}

	/**
	 * Reset scroll and selection state when touch events are completed.
	 */
	private void resetSelection() {
		// Only the touch position is cleared here; selectedIndex is reset by the caller.
		touchX = -1;
		invalidate(); // Trigger UI update
	}

	/**
	 * Smoothly updates the scroll position to the target X-coordinate.
	 * This function provides an animated scroll effect.
	 */
	private void smoothScrollStep() {
		// Each call moves 20 px; onDraw calls it again on every frame until the target is reached.
		// Example: from 0 to a target of 50 takes three frames: 20, 40, 50.
		int currentX = getScrollX();
		if (targetScrollX > currentX) {
			currentX += 20; // Scroll step forward
			if (currentX >= targetScrollX) {
				currentX = targetScrollX;
				requestLayout(); // Update layout once target is reached
			}
		} else {
			currentX -= 20; // Scroll step backward
			if (currentX <= targetScrollX) {
				currentX = targetScrollX;
				requestLayout(); // Update layout once target is reached
			}
		}
		scrollTo(currentX, getScrollY());
		invalidate(); // Refresh view
	}

	/**
	 * This mutates and returns the same Paint. It starts 2 px below the base size and scales
	 * proportionally so the measured width, plus a 5 px margin, fits the given width. Example: 38
	 * * 200 / (295 + 5) = 25.3.
	 */
	private Paint fitTextSize(final Paint pnt, final float width, final String input) {
		pnt.setTextSize(context.getResources()
				.getDimensionPixelSize(R.dimen.candidate_font_height) - 2);
		Rect r = new Rect();
		pnt.getTextBounds(input, 0, input.length(), r);
		float newTextSize = pnt.getTextSize() * width / (r.width() + 5);
		pnt.setTextSize(newTextSize);
		return pnt;
	}

	@Override
	public int computeHorizontalScrollRange() {
		return contentWidth;
	}

	/**
	 * Scroll is not reset and no redraw is requested here; callers do both.
	 */
	public void resetSuggestions() {
		suggestions = emptySuggestions;
		touchX = -1;
		selectedIndex = -1;
	}

	/**
	 * onTouchEvent calls this with a null canvas. Every drawing step is guarded so that pass only
	 * computes selectedIndex and selectedWord.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Call the superclass method to handle standard drawing tasks
		if (canvas != null) {
			super.onDraw(canvas);
		}

		// Initialize content width to store the total width of all suggestions
		contentWidth = 0;

		if (suggestions != null) {
			// Set up padding if not already initialized
			if (padding == null) {
				padding = new Rect(0, 0, 0, 0);
				// Use background padding if a background is set
				if (getBackground() != null) {
					getBackground().getPadding(padding);
				}
			}

			// Set the maximum number of suggestions to display
			int count = suggestions.size();
			// Drawing stops at 32 suggestions; contentWidth counts only those drawn.
			if (count > 32)
				count = 32;

			final int height = getHeight();
			final Rect invPad = padding;
			Paint paint = this.paint;
			final TextPaint textPaint = this.textPaint;

			// Get local copies of touch and scroll position
			final int localTouchX = touchX;
			final int localScrollX = getScrollX();
			final boolean localDrawInProgress = userScrolling;

			int x = 0;

			// If no suggestions are available, draw empty separator lines
			if (count == 0) {
				// This code will render empty lines instead of drawing actual suggestions.
				final int LEN = 3;
				for (int i = 0; i < LEN; i++) {
					// With no suggestions, three empty slots are laid out and two separators are
					// drawn, at one third and two thirds of the width.
					final int x_width = getWidth() / LEN;

					// Set the color for the separator lines
					if (canvas != null) {
						paint.setColor(separatorColor);
						if (SoftKeyboard.themeIndex == 1) {
							paint.setColor(0xFF363B4E);
						}
						if (i < LEN - 1) {
							float lineX_ = x + x_width + 0.5f;
							canvas.drawLine(lineX_, invPad.top + 10, lineX_, height - 10, paint);
						}
					}

					x += x_width; // Update x position after drawing
				}
			} else {
				// Draw each suggestion in the list
				for (int i = 0; i < count; i++) {
					// Reset the text size to the candidate font height
					paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.candidate_font_height));
					// Reset on every pass, because fitTextSize may have shrunk paint for the
					// previous suggestion.
					textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.candidate_font_height));

					// Calculate the Y position to vertically center the text
					int y = (int) ((height - paint.getTextSize()) / 2 - paint.ascent());

					// Get the current suggestion text
					String suggestion = (String) suggestions.get(i);
					if (suggestion == null) {
						// x does not advance here, so the next suggestion takes this slot and
						// contentWidth shrinks.
						continue; // Skip null suggestions
					}

					// Calculate the width for each suggestion based on count
					final int x_width = getWidth() / Math.min(count, 3);
					// Truncate text if necessary to fit within the available width
					String suggestionText = TextUtils.ellipsize(suggestion, textPaint, x_width - 60, TextUtils.TruncateAt.END).toString();

					// Display clipboard icon if the item is the clipboard item
					if (suggestion.equals(clipboardItem)) {
						// The icon is added after ellipsizing, so the text can outgrow the slot;
						// the shrink step below covers that.
						suggestionText = "\uD83D\uDCCB" + suggestionText;
					}

					// Measure the width of the text to handle scaling
					float textWidth = paint.measureText(suggestionText);

					// Shrink the text size if it exceeds the allocated space
					if (textWidth >= x_width - 20 && paint.getTextSize() >= 2) {
						paint = fitTextSize(paint, x_width - 20, suggestionText);
						textPaint.setTextSize(paint.getTextSize());
						textWidth = paint.measureText(suggestionText);
					}

					// Check if the suggestion is selected based on touch position
					final int flag = localTouchX + localScrollX;
					if (flag >= x && flag < x + x_width && !localDrawInProgress) {
						// Highlight the selected suggestion
						if (canvas != null) {
							canvas.translate(x, 0);
							// The selection is still recorded while the options dialog shows; only
							// the highlight is skipped.
							if (LatinKeyboardView.optionsDialog == null
									|| !LatinKeyboardView.optionsDialog.isShowing()) {
								highlightDrawable.setBounds(0, invPad.top, x_width, height);
								highlightDrawable.draw(canvas);
							}
							// Undoing the translate keeps later drawing at content coordinates.
							canvas.translate(-x, 0);
						}
						selectedIndex = i; // Set the selected index
						selectedWord = suggestion; // Set selected word
					}

					// Draw the suggestion text onto the canvas
					if (canvas != null) {
						paint.setColor(textColor);
						canvas.drawText(suggestionText,
								x + (x_width / 2 - textWidth / 2), y, textPaint);

						paint.setColor(separatorColor);
						if (SoftKeyboard.themeIndex == 1) {
							paint.setColor(0xFF363B4E);
						}
						// Draw a separator line between suggestions, except for the last one
						if (i < (count - 1)) {
							float lineX = x + x_width + 0.5f;
							canvas.drawLine(lineX, invPad.top + 10, lineX, height - 10, paint);
						}
						paint.setFakeBoldText(false);
					}
					x += x_width; // Move to the next position for the next suggestion
				}
			}

			// Update the total content width
			contentWidth = x;

			// Perform smooth scrolling if the target scroll position has changed
			if (targetScrollX != getScrollX()) {
				// Runs once per frame; the invalidate inside it triggers the next step.
				smoothScrollStep();
			}
		}
	}

	/**
	 * Measures the view: the height fits the candidate text plus the padding of the
	 * highlight drawable.
	 *
	 * @param widthMeasureSpec  Horizontal space requirements as imposed by the parent.
	 * @param heightMeasureSpec Vertical space requirements as imposed by the parent.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Resolve the width against a preferred size of 50 px
		int measuredWidth;
		// If the parent gives no bound the width is 50; if it imposes an exact size, that size
		// wins.
		measuredWidth = View.resolveSize(50, widthMeasureSpec);

		highlightDrawable.getPadding(paddingBounds);

		final int measuredHeight;
		// paint's size is whatever the last onDraw left, which may have been shrunk by
		// fitTextSize, so the measured height can change after a draw.
		measuredHeight = (int) paint.getTextSize() + horizontalPadding;

		int py = 0;
		py += paddingBounds.top;
		py += paddingBounds.bottom;
		// Example: text 40 + padding 16 + drawable padding 6 + 6 gives a preferred height of 68.
		final int measuredHeight_real = View
				.resolveSize(measuredHeight + py, heightMeasureSpec);

		setMeasuredDimension(measuredWidth, measuredHeight_real);
	}

	/**
	 * Handles touch events on the candidate strip. It detects gestures, scrolls, and selects
	 * suggestions based on the user's input.
	 *
	 * @param event The motion event captured.
	 * @return always true.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Check if the keyboard service is initialized
		if (keyboardService == null)
			return true;

		// Process gestures via GestureDetector (e.g., scrolling)
		if (gestureDetector.onTouchEvent(event)) {
			// If a gesture was detected, return early to avoid further processing
			return true;
		}

		// Check if there are any suggestions available
		if (suggestions == null || suggestions.size() == 0)
			return true;

		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		// onDraw reads this to find the touched suggestion.
		touchX = x;

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Reset drawing state when the user first touches the screen
				userScrolling = false;
				invalidate(); // Redraw the view
				// This runs synchronously so selectedIndex is filled in before any MOVE or UP
				// arrives.
				onDraw(null); // Process the drawing update
				break;

			case MotionEvent.ACTION_MOVE:
				// If the touch moves above the top edge of the view
				if (y <= 0) {
					// Check if there is a valid selected suggestion
					if (selectedIndex >= 0) {
						// Force selection if moving beyond the top
						keyboardService.pickSuggestion(selectedIndex);
						selectedIndex = -1; // Reset the selection
					}
				}
				invalidate(); // Redraw the view
				break;

			case MotionEvent.ACTION_UP:
				// If the user hasn't scrolled, commit any valid selected suggestion
				if (!userScrolling) {
					// If a valid suggestion is selected, commit it
					if (selectedIndex >= 0 && !suppressCommit) {
						keyboardService.pickSuggestion(selectedIndex);
					}
				}
				// Reset state after the user finishes the touch interaction
				suppressCommit = false; // Reset the suppress flag
				// This is cleared even when nothing was committed, so a stale selection never
				// carries over to the next touch.
				selectedIndex = -1; // Reset the selected index
				resetSelection(); // Clear touch state and request redraw
				break;
		}

		return true;
	}

	/**
	 * Sets the keyboard service for managing keyboard interactions.
	 *
	 * @param listener The keyboard service.
	 */
	public void setService(SoftKeyboard listener) {
		keyboardService = listener;
	}

	/**
	 * Updates the suggestions displayed and scrolls back to the left.
	 *
	 * @param suggestions_rept A list of suggestion strings to display based on user input.
	 */

	public void setSuggestions(List<String> suggestions_rept) {
		// The "systemdict" preference defaults to on when it has never been set.
		boolean beta = PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("systemdict", true);
		// No suggestions unless the input mode is 3 or the systemdict preference is on
		if (SoftKeyboard.inputMode != 3 && !beta) {
			// A fresh empty list, not emptySuggestions, is used here, so onDraw still draws three
			// empty slots.
			suggestions = new ArrayList();
			scrollTo(0, 0);
			targetScrollX = 0;
			invalidate();
			requestLayout();
		} else {
			// Clears selectedIndex and touchX before the new list is installed.
			resetSuggestions();
			// Add suggestions if suggestions_rept is not null
			if (suggestions_rept != null) {
				// This copies the list, so later changes to the caller's list do not reach the
				// view.
				suggestions = new ArrayList(suggestions_rept);
			} else {
				ArrayList suggestions_temp = new ArrayList();
				// Update suggestion
				suggestions = new ArrayList(suggestions_temp);
			}
			// Both branches scroll back to the start; targetScrollX must match, or onDraw would
			// animate away from 0.
			scrollTo(0, 0);
			targetScrollX = 0;
			invalidate();
			requestLayout();
		}
	}
}
