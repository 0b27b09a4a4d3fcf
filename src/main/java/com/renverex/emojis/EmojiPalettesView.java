/*
 * The palette is built in code rather than inflated, and it talks to the keyboard only through
 * static fields and onKey codes sent to its Context, which must implement KeyboardActionListener.
 * Category 0 is given every emoji of all categories, with the adapter's first argument 0. The
 * other categories get their own array with argument 1.
 */
package com.renverex.emojis;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvalor.swalekh.R;
import com.ralvalor.swalekh.aosp.BaseKeyboardView;

/**
 * The emoji palette that the keyboard shows in place of its candidate bar (key -555): a strip marking the category,
 * a grid of the category's emojis, and a row of categories with a key back to the letters (-554). The first
 * category holds the recently used emojis. A picked emoji goes to the keyboard as key -1 of type 0, with the emoji
 * in selectedEmoji.
 */
public class EmojiPalettesView extends LinearLayout {
	/**
	 * Set before onKey(-1) is sent, so the listener reads the emoji from here and not from the key
	 * codes.
	 */
	public static String selectedEmoji = "";
	public static boolean paletteVisible;

	/**
	 * Index 0 is empty because the recent category takes its emojis from ALL; each later index
	 * matches the tab label of the same index in LABELS.
	 */
	private static final String[][] CATEGORIES = {{},
			{"\u263a", "\u2639", "\u263b", "\u2665", "\u2764", "\u2666", "\u2663", "\u2660", "\u2605", "\u2606", "\u263c",
					"\u2600", "\u2601", "\u2602", "\u2603", "\u2614", "\u2615", "\u2618", "\u2619", "\u262e", "\u262f"},
			{"\u270c", "\u261d", "\u261e", "\u261c", "\u270d", "\u2708", "\u2709", "\u260e", "\u2702", "\u270e", "\u2711",
					"\u2713", "\u2714", "\u2716", "\u2717", "\u2718", "\u2753", "\u2757", "\u27a1", "\u2b05", "\u2b06"},
			{"\u2600", "\u263d", "\u263e", "\u2744", "\u2746", "\u2698", "\u2740", "\u2741", "\u273f", "\u2618", "\u26c4",
					"\u26a1", "\u2601", "\u2614", "\u2603", "\u2604", "\u2b50", "\u2734", "\u2735", "\u2747", "\u2748"}};
	private static final String[] LABELS = {"\u23f2", "\u263a", "\u270c", "\u2600"};
	/**
	 * Must stay declared after CATEGORIES: static fields initialise in order, and join reads
	 * CATEGORIES, which would still be null above it.
	 */
	private static final String[] ALL = join();

	private final GridView grid;
	private final EmojiCategoryPageIndicatorView indicator;
	private final SharedPreferences prefs;
	private int category;

	public EmojiPalettesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		indicator = new EmojiCategoryPageIndicatorView(context, null);
		// A fixed strip of 8 pixels; the grid below, with height 0 and weight 1, takes all the
		// height the strip and the tab row leave.
		addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, 8));
		grid = new GridView(context);
		grid.setNumColumns(7);
		grid.setOnItemClickListener((parent, view, position, id) ->
				pick(((TextView) view.findViewById(R.id.Textviewemoji)).getText().toString(), position));
		addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout tabs = new LinearLayout(context);
		// Runs one step past LABELS, so with 4 labels there are 5 tabs; the last one is the ABC
		// key back to the letters.
		for (int i = 0; i <= LABELS.length; i++) {
			TextView tab = new TextView(context);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 16, 0, 16);
			// The lambda needs an effectively final copy of the loop index.
			final int shown = i;
			if (i == LABELS.length) {
				tab.setText("ABC");
				tab.setOnClickListener(v -> BaseKeyboardView.KeyboardActionListener.class.cast(getContext()).onKey(-554, null));
			} else {
				tab.setText(LABELS[i]);
				tab.setOnClickListener(v -> show(shown));
			}
			tabs.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Runs last, because show uses the grid and the indicator built above.
		show(EmojiPreferences.getInstance().getLastShownCategory(prefs, 1));
	}

	private static String[] join() {
		int size = 0;
		for (String[] c : CATEGORIES)
			size += c.length;
		String[] all = new String[size];
		int i = 0;
		for (String[] c : CATEGORIES)
			for (String e : c)
				all[i++] = e;
		return all;
	}

	/** Shows a category: 0 the recently used emojis. */
	void show(int category) {
		this.category = category;
		grid.setAdapter(new EmojiGridAdapter(getContext(), category == 0 ? 0 : 1, category == 0 ? ALL : CATEGORIES[category]));
		indicator.setPageScroll(CATEGORIES.length, category, 0);
		EmojiPreferences.getInstance().setLastShownCategory(prefs, category);
	}

	private void pick(String emoji, int position) {
		selectedEmoji = emoji;
		// Removing before adding moves a repeated emoji to the end of the list instead of listing
		// it twice.
		EmojiGridAdapter.recentEmojis.remove(emoji);
		EmojiGridAdapter.recentEmojis.add(emoji);
		EmojiPreferences.getInstance().setLastTypedId(prefs, category, position);
		BaseKeyboardView.KeyboardActionListener.class.cast(getContext()).onKey(-1, new int[] {0});
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		paletteVisible = visibility == VISIBLE;
		// grid is null if this is called before the constructor has built it; showing category 0
		// again rebuilds its adapter from the current recent list.
		if (paletteVisible && category == 0 && grid != null)
			show(0);
	}
}
