/*
 * Builds a two-page settings panel: a ViewPager whose page 0 is a two-column grid fed by
 * LanguageListAdapter and whose page 1 is the inflated settings_layout with font-size, key-height,
 * theme and accent-hue controls. onFinishInflate wires the tab bar, the two action buttons and the
 * pager adapter, and the adapter then builds each page on demand. Choices go out through
 * SettingsPreferences and the default SharedPreferences and are shared through static fields on
 * SoftKeyboard, ThemeDefaults and LanguageSelector. CategoryStore maps pager positions to tab
 * categories, and the static currentPage is saved under "PagePosition" so refresh can reopen the
 * same tab.
 */
package com.renverex.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.language.LanguageData;
import app.language.LanguageSelector;

import com.renverex.nwp.nwputility.EditUsedDictActivity;
import com.ralvalor.swalekh.R;
import com.ralvalor.swalekh.SoftKeyboard;

import java.util.ArrayList;

import theme.ThemeDefaults;

/**
 * Settings panel with two tabs over a two-page ViewPager. The page position and accent hue are
 * kept in the default SharedPreferences, and the theme mode lives in the static
 * SoftKeyboard.themeIndex.
 */
public final class SettingsView extends LinearLayout implements ViewPager.OnPageChangeListener
{

    /**
     * Pairs a category id with the number of pager pages it spans; CategoryStore sums pageCount
     * across entries to turn a pager position into a category and back.
     */
    private static class CategoryEntry {

        final int id, pageCount;

        CategoryEntry(int id, int pageCount) {
            this.id = id;
            this.pageCount = pageCount;
        }
    }
    /**
     * Index of the last tab or page chosen; written by selectFirstTab, selectSecondTab and
     * onPageSelected.
     */
    private int selectedTab = 0;
    /**
     * Grid on page 0, created in instantiateItem; it stays null until that page is built, which is
     * why refreshGrids and restoreColorSelection check it first.
     */
    private GridView colorGrid;
    /**
     * Toggle grid placed at the top of size_section on page 1; null until page 1 is instantiated.
     */
    private GridView sizeGrid;
    private final Context context;
    private final CategoryStore categories;
    private final SharedPreferences prefs;
    /**
     * Accent used to highlight the selected size, height and tab; starts from the "hue_color"
     * preference and is replaced when the hue seek bar is released.
     */
    private int hueColor;
    private ViewPager pager;
    private LinearLayout tabBar;
    private TextView firstTab;
    private TextView secondTab;
    private TextView colorButton;
    private TextView shareButton;
    /**
     * Inflated settings_layout for page 1; bindSettingsPage, applyTheme, refresh and
     * onPageSelected all look up their views inside it.
     */
    private View pageView;
    /**
     * These five option views are looked up from pageView in instantiateItem and again in refresh
     * and onPageSelected; they stay null until page 1 exists.
     */
    private TextView sizeOption1;
    private TextView sizeOption2;
    private TextView sizeOption3;
    private TextView heightOne;
    private TextView heightTwo;

    /**
     * Builds the two pages lazily and also holds every handler for the settings page, since those
     * handlers read and write the outer view's fields.
     */
    private class SettingsPagerAdapter extends PagerAdapter {

        private final java.util.ArrayList pageViews;

        SettingsPagerAdapter() {
            pageViews = new java.util.ArrayList();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page only when the count is positive, the position is below
            // pageViews.size() and the object is a View; otherwise the page is left in the
            // container.
            if (getCount() <= 0) {
                return;
            } else if (position >= pageViews.size()) {
                return;
            } else if (!(object instanceof View)) {
                return;
            } else {
                container.removeView((View) object);
                return;
            }
        }

        @Override
        public int getCount() {
            // Fixed at two pages, so ViewPager only ever asks instantiateItem for positions 0 and
            // 1.
            return 2;
        }

        @Override
        public int getItemPosition(Object obj) {
            // -2 is PagerAdapter.POSITION_NONE, which tells ViewPager to treat every existing page
            // as changed and rebuild it whenever notifyDataSetChanged runs.
            return -2;
        }

        /**
         * Splits d into a whole palette index and a fraction, then blends that entry with the next
         * one channel by channel, truncating to int. Example: d = 2.5 gives i = 2 and weights
         * 0.5/0.5 over {52,179,228} and {165,137,217}, which yields {108,158,222}.
         */
        private int[] interpolateColor(double d) {
            int ai[] = new int[3];
            int i = (int) d;
            double d1 = i;
            double d2 = d - d1;
            double d3 = 1.0D - d2;
            int ai1[] = getPalette(i);
            int ai2[] = getPalette(i + 1);
            ai[0] = (int) ((double) ai1[0] * d3 + (double) ai2[0] * d2);
            ai[1] = (int) ((double) ai1[1] * d3 + (double) ai2[1] * d2);
            ai[2] = (int) ((double) ai1[2] * d3 + (double) ai2[2] * d2);
            return ai;
        }

        /**
         * Returns one RGB row from a 24-entry table that is rebuilt on every call; in-range calls
         * hand back the row array itself, and callers only read it.
         */
        private int[] getPalette(int i) {
            int colour[][] = {
                // 0
                new int[]{155, 218, 243},
                // 1
                new int[]{104, 199, 236},
                // 2
                new int[]{52, 179, 228},
                // 3
                new int[]{165, 137, 217},
                // 4
                new int[]{191, 171, 230},
                // 5
                new int[]{216, 204, 244},
                // 6
                new int[]{250, 194, 187},
                // 7
                new int[]{245, 152, 144},
                // 8
                new int[]{241, 109, 100},
                // 9
                new int[]{245, 150, 64},
                // 10
                new int[]{247, 178, 106},
                // 11
                new int[]{248, 205, 148},
                // 12
                new int[]{158, 221, 221},
                // 13
                new int[]{105, 205, 207},
                // 14
                new int[]{53, 190, 193},
                // 15
                new int[]{243, 199, 70},
                // 16
                new int[]{247, 213, 107},
                // 17
                new int[]{251, 228, 145},
                // 18
                new int[]{255, 196, 228},
                // 19
                new int[]{248, 154, 202},
                // 20
                new int[]{243, 113, 175},
                // 21
                new int[]{149, 119, 83},
                // 22
                new int[]{174, 214, 119},
                // 23
                new int[]{199, 229, 154}
            };
            // Indices outside 0..23 yield {0,0,0}, so a position past entry 23 blends toward black
            // rather than throwing.
            if (i < 0 || i >= colour.length) {
                return new int[3];
            }
            return colour[i];
        }

        /**
         * Opens the dictionary editor; FLAG_ACTIVITY_NEW_TASK is required whenever startActivity
         * is called from a Context that is not an Activity.
         */
        private void onEditDictClick(View view) {
            Intent intent = new Intent(context, EditUsedDictActivity.class);
            intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        /**
         * Highlights the chosen option in hueColor, greys the other two, and stores code 1 through
         * SettingsPreferences; options two and three follow the same pattern with codes 2 and 3,
         * the same codes bindSettingsPage switches on.
         */
        private void onSizeOption1Click(View view) {
            sizeOption1.setTextColor(hueColor);
            sizeOption2.setTextColor(0xff666666);
            sizeOption3.setTextColor(0xff666666);

            SettingsPreferences prefs = SettingsPreferences.getInstance();
            prefs.setSize(1, getContext());
        }

        private void onSizeOption2Click(View view) {
            sizeOption1.setTextColor(0xff666666);
            sizeOption2.setTextColor(hueColor);
            sizeOption3.setTextColor(0xff666666);

            SettingsPreferences prefs = SettingsPreferences.getInstance();
            prefs.setSize(2, getContext());
        }

        private void onSizeOption3Click(View view) {
            sizeOption1.setTextColor(0xff666666);
            sizeOption2.setTextColor(0xff666666);
            sizeOption3.setTextColor(hueColor);

            SettingsPreferences prefs = SettingsPreferences.getInstance();
            prefs.setSize(3, getContext());
        }

        /**
         * The selected height button gets the button drawable filled with hueColor and the other
         * gets button2, and code 1 is then stored; onHeightTwoClick mirrors this with code 2.
         */
        private void onHeightOneClick(View view) {
            android.graphics.drawable.GradientDrawable grad
                    = (android.graphics.drawable.GradientDrawable) getResources().getDrawable(R.drawable.button);
            grad.setColor(hueColor);
            heightOne.setBackground(grad);
            heightTwo.setBackgroundResource(R.drawable.button2);

            SettingsPreferences prefs = SettingsPreferences.getInstance();
            prefs.setHeight(1, getContext());
        }

        private void onHeightTwoClick(View view) {
            heightOne.setBackgroundResource(R.drawable.button2);

            android.graphics.drawable.GradientDrawable grad
                    = (android.graphics.drawable.GradientDrawable) getResources().getDrawable(R.drawable.button);
            grad.setColor(hueColor);
            heightTwo.setBackground(grad);

            SettingsPreferences prefs = SettingsPreferences.getInstance();
            prefs.setHeight(2, getContext());
        }

        private void selectDarkTheme(android.widget.ImageView imageview,
                android.widget.ImageView imageview1,
                View view) {

            // applyTheme must run before refreshGrids, because refreshGrids picks the grid
            // backgrounds from the SoftKeyboard.themeIndex set here.
            applyTheme(1);
            // Raises the static SoftKeyboard.themeChanged flag; within this class it is only ever
            // set, never read.
            SoftKeyboard.themeChanged = true;

            SettingsPreferences prefs = SettingsPreferences.getInstance();
            prefs.setTheme(1, getContext());

            // imageview is the tick to hide and imageview1 the tick to show; bindSettingsPage
            // passes tickTwo then tickOne here, so the dark theme shows tickOne.
            imageview.setVisibility(View.INVISIBLE);
            imageview1.setVisibility(View.VISIBLE);

            // Same dark page colour that instantiateItem uses for theme 1, so the page looks as if
            // freshly built.
            pageView.setBackgroundColor(0xff131313);

            refreshGrids();

        }

        /**
         * Mirror of selectDarkTheme for code 2: it is called with tickOne then tickTwo, so tickTwo
         * ends up visible, and it uses the light page colour from instantiateItem.
         */
        private void selectLightTheme(android.widget.ImageView imageview,
                android.widget.ImageView imageview1,
                View v) {

            applyTheme(2);
            SoftKeyboard.themeChanged = true;

            SettingsPreferences prefs = SettingsPreferences.getInstance();
            prefs.setTheme(2, getContext());

            imageview.setVisibility(View.INVISIBLE);
            imageview1.setVisibility(View.VISIBLE);

            pageView.setBackgroundColor(0xffececec);

            refreshGrids();
        }

        /* -------------------------------------------------
           Helper – обновляет адаптеры Grid'ов и их высоту
           ------------------------------------------------- */
        private void refreshGrids() {

            /* ------- Color‑grid ------- */
            if (colorGrid != null) {
                // Swaps in a new adapter on each grid so they re-read current state, and picks
                // background colours from SoftKeyboard.themeIndex, which must already hold the new
                // theme.
                LanguageListAdapter langAdapter
                        = new LanguageListAdapter(getContext());
                colorGrid.setAdapter(null);
                colorGrid.setAdapter(langAdapter);
                colorGrid.setNumColumns(2);

                if (SoftKeyboard.themeIndex == 1) {
                    colorGrid.setBackgroundColor(0xff191919);
                } else {
                    colorGrid.setBackgroundColor(0xffe6e6e6);
                }

                colorGrid.setVerticalSpacing(1);
                colorGrid.setHorizontalSpacing(1);
            }

            /* ------- Size‑grid ------- */
            if (sizeGrid != null) {
                ToggleSettingsAdapter togAdapter
                        = new ToggleSettingsAdapter(getContext());
                sizeGrid.setAdapter(null);
                sizeGrid.setAdapter(togAdapter);
                sizeGrid.setNumColumns(3);

                if (SoftKeyboard.themeIndex == 1) {
                    sizeGrid.setBackgroundColor(0xff131313);
                } else {
                    sizeGrid.setBackgroundColor(0xffececec);
                }

                sizeGrid.setVerticalSpacing(1);
                sizeGrid.setHorizontalSpacing(1);

                /* Пересчитать высоту */
                int totalHeight = 0;
                // Measures positions 0–2 with MeasureSpec 0 (UNSPECIFIED) and sums their heights
                // into a fixed layout height; the adapter must therefore supply at least three
                // items.
                for (int i = 0; i < 3; i++) {
                    View v = togAdapter.getView(i, null, sizeGrid);
                    v.measure(0, 0);
                    totalHeight += v.getMeasuredHeight();
                }
                // The LayoutParams exist because instantiateItem attached sizeGrid to a parent
                // before this can run.
                ViewGroup.LayoutParams lp = sizeGrid.getLayoutParams();
                lp.height = totalHeight;
                sizeGrid.setLayoutParams(lp);
            }
        }
        /* -------------------------------------------------
           Инициализация секции размеров, высоты, тем и оттенка
           ------------------------------------------------- */

        private void bindSettingsPage() {
            // All views below come from pageView, so nothing can be bound before page 1 is
            // instantiated.
            if (pageView == null) {
                return;
            }

            // Same default SharedPreferences that the prefs field holds.
            SharedPreferences shPref = PreferenceManager.getDefaultSharedPreferences(getContext());
            int shPrefSize = shPref.getInt("size", 1);

            // A stored size outside 1–3 leaves the option colours exactly as they were inflated.
            switch (shPrefSize) {
                case 1:
                    sizeOption1.setTextColor(hueColor);
                    sizeOption2.setTextColor(0xff666666);
                    sizeOption3.setTextColor(0xff666666);
                    break;
                case 2:
                    sizeOption1.setTextColor(0xff666666);
                    sizeOption2.setTextColor(hueColor);
                    sizeOption3.setTextColor(0xff666666);
                    break;
                case 3:
                    sizeOption1.setTextColor(0xff666666);
                    sizeOption2.setTextColor(0xff666666);
                    sizeOption3.setTextColor(hueColor);
                    break;
            }

            sizeOption1.setOnClickListener(v -> onSizeOption1Click(v));
            sizeOption2.setOnClickListener(v -> onSizeOption2Click(v));
            sizeOption3.setOnClickListener(v -> onSizeOption3Click(v));

            // The tinted drawable is built regardless of the mode; a mode other than 1 or 2 leaves
            // both height backgrounds as inflated.
            int heightMode = shPref.getInt("height", 1);
            android.graphics.drawable.GradientDrawable grad
                    = (android.graphics.drawable.GradientDrawable) getResources().getDrawable(R.drawable.button);
            grad.setColor(hueColor);
            switch (heightMode) {
                case 1:
                    heightOne.setBackground(grad);
                    heightTwo.setBackgroundResource(R.drawable.button2);
                    break;
                case 2:
                    heightOne.setBackgroundResource(R.drawable.button2);
                    heightTwo.setBackground(grad);
                    break;
            }

            heightOne.setOnClickListener(v -> onHeightOneClick(v));
            heightTwo.setOnClickListener(v -> onHeightTwoClick(v));

            // darkButton and lightButton receive the clicks, while tickOne and tickTwo mark the
            // chosen theme.
            android.widget.ImageView imageview = (android.widget.ImageView) pageView.findViewById(R.id.darkButton);
            android.widget.ImageView imageview1 = (android.widget.ImageView) pageView.findViewById(R.id.lightButton);
            android.widget.ImageView imageview2 = (android.widget.ImageView) pageView.findViewById(R.id.tickOne);
            android.widget.ImageView imageview3 = (android.widget.ImageView) pageView.findViewById(R.id.tickTwo);

            SeekBar seekBar = (SeekBar) pageView.findViewById(R.id.seek1);

            // Same "theme1" key and default 2 as the constructor, so a missing value counts as the
            // light theme and shows tickTwo.
            int themePref = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("theme1", 2);
            if (themePref == 1) {
                imageview3.setVisibility(View.INVISIBLE);
                imageview2.setVisibility(View.VISIBLE);
            } else {
                imageview2.setVisibility(View.INVISIBLE);
                imageview3.setVisibility(View.VISIBLE);
            }

            imageview.setOnClickListener(v -> selectDarkTheme(imageview3, imageview2, v));
            imageview1.setOnClickListener(v -> selectLightTheme(imageview2, imageview3, v));

            // The default position 80 maps to 80 / 10 = 8.0, which is exactly palette entry 8 with
            // no blending.
            seekBar.setProgress((prefs.getInt("hue_bar_pos", 80)));
            // Tints the bar and thumb with the saved colour so they match the accent before any
            // drag.
            seekBar.getProgressDrawable().setColorFilter(
                    prefs.getInt("hue_color", ThemeDefaults.accentColor), PorterDuff.Mode.SRC_IN);
            seekBar.getThumb().setColorFilter(
                    prefs.getInt("hue_color", ThemeDefaults.accentColor), PorterDuff.Mode.SRC_IN);

            seekBar.setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Live preview only: it recolours colorButton, shareButton, secondTab
                            // and the bar itself, while hueColor, ThemeDefaults and the
                            // preferences stay unchanged until the touch ends. Example: progress
                            // 25 gives d = 2.5, the blend traced in interpolateColor.
                            int intColorArr[] = interpolateColor((double) progress / 10D);
                            colorButton.setBackgroundColor(Color.rgb(intColorArr[0], intColorArr[1],
                                    intColorArr[2]));
                            // Update Share button and other UI elements as well

                            shareButton.setBackgroundColor(android.graphics.Color.rgb(intColorArr[0], intColorArr[1],
                                    intColorArr[2]));
                            secondTab.setTextColor(android.graphics.Color.rgb(intColorArr[0], intColorArr[1],
                                    intColorArr[2]));

                            seekBar.getProgressDrawable().setColorFilter(
                                    android.graphics.Color.rgb(intColorArr[0], intColorArr[1],
                                            intColorArr[2]), android.graphics.PorterDuff.Mode.SRC_IN);
                            seekBar.getThumb().setColorFilter(
                                    android.graphics.Color.rgb(intColorArr[0], intColorArr[1],
                                            intColorArr[2]), android.graphics.PorterDuff.Mode.SRC_IN);

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // Commits the colour at the final position, which becomes the global
                            // accent in ThemeDefaults.accentColor.
                            int i[] = interpolateColor((double) seekBar.getProgress() / 10D);
                            ThemeDefaults.accentColor = Color.rgb(i[0], i[1], i[2]);

                            // hueColor must be updated before the re-highlighting below, because
                            // those calls read it.
                            hueColor = ThemeDefaults.accentColor;
                            // Refresh settings apply blocks with new hue
                            int shPrefSize = prefs.getInt("size", 1);

                            // Re-applies the size and height highlights from the stored codes so
                            // they pick up the new hue.
                            switch (shPrefSize) {
                                case 1:
                                    sizeOption1.setTextColor(hueColor);
                                    sizeOption2.setTextColor(0xff666666);
                                    sizeOption3.setTextColor(0xff666666);
                                    break;
                                case 2:
                                    sizeOption1.setTextColor(0xff666666);
                                    sizeOption2.setTextColor(hueColor);
                                    sizeOption3.setTextColor(0xff666666);
                                    break;
                                case 3:
                                    sizeOption1.setTextColor(0xff666666);
                                    sizeOption2.setTextColor(0xff666666);
                                    sizeOption3.setTextColor(hueColor);
                                    break;
                            }

                            int heightMode = prefs.getInt("height", 1);
                            android.graphics.drawable.GradientDrawable grad
                                    = (android.graphics.drawable.GradientDrawable) getResources().getDrawable(R.drawable.button);
                            grad.setColor(hueColor);
                            switch (heightMode) {
                                case 1:
                                    heightOne.setBackground(grad);
                                    heightTwo.setBackgroundResource(R.drawable.button2);
                                    break;
                                case 2:
                                    heightOne.setBackgroundResource(R.drawable.button2);
                                    heightTwo.setBackground(grad);
                                    break;
                            }

                            // apply() writes asynchronously; the constructor and bindSettingsPage
                            // read these two keys back as the seek position and accent.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("hue_bar_pos", seekBar.getProgress());
                            editor.putInt("hue_color", ThemeDefaults.accentColor);
                            editor.apply();

                            // Rebuilds both grids so their adapters pick up the new accent.
                            refreshGrids();
                        }
                    });
        }

        /* -------------------------------------------------
           Тема – только набор цветов, без пересчёта высоты Grid‑ов
           ------------------------------------------------- */
        private void applyTheme(int themeCode) {
            // The static themeIndex is written first so every later check, here and in
            // refreshGrids, sees the new theme. This method dereferences pageView and the button
            // fields, so it needs page 1 and onFinishInflate to have run; grid heights are left
            // alone.
            SoftKeyboard.themeIndex = themeCode;

            if (SoftKeyboard.themeIndex == 1) {
                setBackgroundColor(0xff666666);
                pageView.findViewById(R.id.settings_view).setBackgroundColor(0xff6666);
                colorButton.setTextColor(0xff000000);
                shareButton.setTextColor(0xff000000);
                tabBar.setBackgroundColor(0xff191919);
                pager.setBackgroundColor(0xff131313);
                // Грид‑цвета прописываются в refreshGrids()
            } else {
                // Light branch: outer view, header, tab bar and pager all take the light greys,
                // and the button text turns white against the accent background.
                setBackgroundColor(0xffe6e6e6);
                pageView.findViewById(R.id.settings_view).setBackgroundColor(0xffe6e6e6);
                colorButton.setTextColor(0xffffffff);
                shareButton.setTextColor(0xffffffff);
                tabBar.setBackgroundColor(0xffe6e6e6);
                pager.setBackgroundColor(0xffececec);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Position 0 builds the grid page and position 1 the settings page; any other position
            // returns null without adding a view.
            switch (position) {
                case 0:
                    colorGrid = new GridView(getContext());
                    LanguageListAdapter languageListAdapter = new LanguageListAdapter(getContext());
                    colorGrid.setAdapter(null);
                    colorGrid.setAdapter(languageListAdapter);
                    colorGrid.setNumColumns(2);
                    // Background follows the theme at build time; later theme changes reach it
                    // through refreshGrids.
                    if (SoftKeyboard.themeIndex == 1) {
                        colorGrid.setBackgroundColor(0xff191919);
                    } else {
                        colorGrid.setBackgroundColor(0xffe6e6e6);
                    }
                    colorGrid.setVerticalSpacing(1);
                    colorGrid.setHorizontalSpacing(1);

                    // Resolves the current keyboard language into the static
                    // LanguageSelector.selectedPosition, which restoreColorSelection later reuses.
                    LanguageSelector.selectedPosition = LanguageSelector.getInstance().resolveIndex(com.ralvalor.swalekh.LatinKeyboardView.indicLanguage);

                    colorGrid.setSelection(LanguageSelector.selectedPosition);

                    container.addView(colorGrid);
                    return colorGrid;

                case 1:
                    // Inflated with no root so it can be added to the pager container at the end
                    // of this case.
                    pageView = LayoutInflater.from(getContext()).inflate(R.layout.settings_layout, null);

                    sizeGrid = new GridView(getContext());
                    ToggleSettingsAdapter adapter = new ToggleSettingsAdapter(getContext());
                    sizeGrid.setAdapter(null);
                    sizeGrid.setAdapter(adapter);
                    sizeGrid.setNumColumns(3);
                    // Only pageView takes a theme background here; sizeGrid gets its own colour
                    // later in refreshGrids, onHueTouch or onPageSelected.
                    if (SoftKeyboard.themeIndex == 1) {
                        pageView.setBackgroundColor(0xff131313);
                        // Dark theme background color

                    } else {
                        pageView.setBackgroundColor(0xffececec);
                        // Light theme background color
                    }
                    sizeGrid.setVerticalSpacing(1);
                    sizeGrid.setHorizontalSpacing(1);
                    // A new GridView has no LayoutParams; adding it to container gives it some,
                    // and removeView leaves them in place, so the height code below has params to
                    // set.
                    container.addView(sizeGrid);
                    ViewGroup container_temp = (LinearLayout) pageView.findViewById(R.id.size_section);
                    // A view can have only one parent and addView throws otherwise, so the grid is
                    // detached before it moves into size_section.
                    if (sizeGrid.getParent() != null) {
                        ((ViewGroup) sizeGrid.getParent()).removeView(sizeGrid);
                    }
                    int totalHeight = 0;
                    for (int i = 0; i < 3; i++) {
                        View v = adapter.getView(i, null, sizeGrid);
                        v.measure(0, 0);
                        totalHeight += v.getMeasuredHeight();
                    }
                    ViewGroup.LayoutParams params = sizeGrid.getLayoutParams();
                    params.height = totalHeight;
                    sizeGrid.setLayoutParams(params);

                    // Index 0 makes the grid the first child of size_section.
                    container_temp.addView(sizeGrid, 0);

                    // These must be assigned before bindSettingsPage, which uses them without null
                    // checks.
                    sizeOption1 = (TextView) pageView.findViewById(R.id.option1);
                    sizeOption2 = (TextView) pageView.findViewById(R.id.option2);
                    sizeOption3 = (TextView) pageView.findViewById(R.id.option3);
                    heightOne = (TextView) pageView.findViewById(R.id.height1);
                    heightTwo = (TextView) pageView.findViewById(R.id.height2);

                    TextView edit_used_dictionaries = pageView.findViewById(R.id.editReported);
                    edit_used_dictionaries.setOnClickListener(v -> onEditDictClick(v));

                    // Call the bind function
                    bindSettingsPage();

                    // Added after binding; the returned pageView is the key that isViewFromObject
                    // compares against.
                    container.addView(pageView);
                    return pageView;

                default:
                    return null;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Pages are returned as their own keys, so identity is the whole test.
            return view == obj;
        }
    }

    /**
     * Tracks the selected category and converts between pager positions and category ids; with two
     * categories of one page each, position and id coincide.
     */
    private static class CategoryStore {

        private final ArrayList entries;
        private int current;
        private final SharedPreferences prefs;

        /**
         * current is -1 while entries are added, then starts at category 0.
         */
        CategoryStore(SharedPreferences shPref, Resources resource) {
            current = -1;
            entries = new ArrayList();
            prefs = shPref;
            addCategory(0);
            addCategory(1);
            current = 0;
        }

        private void addCategory(int i) {
            CategoryEntry entry = new CategoryEntry(i, getPageCount(i));
            entries.add(entry);
        }

        private int getPageCount(int i) {
            // Every category spans exactly one page, whatever the id.
            return 1;
        }

        /**
         * Walks entries with a running page total and returns (id, offset within category) for the
         * first category whose end exceeds i. Example: i = 1 skips entry 0 (end 1) and returns (1,
         * 0); any i of 2 or more returns null.
         */
        Pair getCategoryAt(int i) {
            int j = 0;
            ArrayList arraylist = entries;
            int k = arraylist.size();
            for (int l = 0; l < k; l++) {
                CategoryEntry categoryentry = (CategoryEntry) arraylist.get(l);
                int i1 = ((CategoryEntry) (categoryentry)).pageCount + j;
                if (i1 > i) {
                    return new Pair(Integer.valueOf(categoryentry.id), Integer.valueOf(i - j));
                }
                j = i1;
            }

            return null;
        }

        int getCurrent() {
            return current;
        }

        int getPagePosition(int i) {
            int j;
            int k;
            int l;
            // Offset inside the category, read from a preference keyed by the decimal id ("0" or
            // "1"), default 0.
            j = prefs.getInt(String.valueOf(i), 0);
            k = 0;
            l = 0;

            // Adds the pages of every earlier category to that offset; an unknown id returns 0.
            while (l < entries.size()) {
                CategoryEntry categoryentry = (CategoryEntry) entries.get(l);
                if (categoryentry.id == i) {
                    return k + j;
                } else {
                    k += categoryentry.pageCount;
                    l++;
                }
            }
            return 0;
        }

        /**
         * Saves the static currentPage under "PagePosition"; refresh reads it back as a category
         * id, which only works while every category has one page.
         */
        void saveState() {
            // Directly set the page position to the currently displayed page
            int page = SettingsView.currentPage;
            android.content.SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("PagePosition", page);
            editor.apply();
        }

        /**
         * No range check; ids other than 0 and 1 make setSelectedCategory highlight nothing.
         */
        void setCurrent(int i) {
            current = i;
        }
    }

    /**
     * prefs is loaded first because CategoryStore and hueColor both read it; the constructor also
     * resets the global SoftKeyboard.themeIndex to the stored theme before any child view is
     * bound.
     */
    public SettingsView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        categories = new CategoryStore(prefs, context.getResources());
        this.context = context;
        hueColor = prefs.getInt("hue_color", ThemeDefaults.accentColor);

        SoftKeyboard.themeIndex = prefs.getInt("theme1", 2);
        if (SoftKeyboard.themeIndex == 1) {
            setBackgroundColor(0xff131313);
        } else {
            setBackgroundColor(0xffececec);
        }
    }
    /**
     * Static, so it is shared by every SettingsView; saveState reads it rather than the pager.
     */
    private static int currentPage = 0;

    /**
     * Greys the tab of the old category, colours the first tab, then moves the pager to category
     * 0; if category 0 is already current, showCategory leaves the pager where it is.
     */
    private void selectFirstTab(View view) {
        setSelectedCategory(false);
        firstTab.setTextColor(hueColor);
        Pair pair = categories.getCategoryAt(0);
        currentPage = 0;
        showCategory(((Integer) (pair.first)).intValue(), false);
        selectedTab = 0;
        currentPage = 0;
    }

    /**
     * Same steps as selectFirstTab for pager position 1 and the second tab.
     */
    private void selectSecondTab(View view) {
        setSelectedCategory(false);
        secondTab.setTextColor(hueColor);
        Pair pair = categories.getCategoryAt(1);
        currentPage = 1;
        showCategory(((Integer) (pair.first)).intValue(), false);
        selectedTab = 1;
        currentPage = 1;
    }

    /**
     * Class.cast throws ClassCastException if the context does not implement
     * KeyboardActionListener.
     */
    private void openPreferences(View view) {
        ((com.ralvalor.swalekh.aosp.BaseKeyboardView.KeyboardActionListener) com.ralvalor.swalekh.aosp.BaseKeyboardView.KeyboardActionListener.class
                .cast(context)).onKey(-554, null);
    }

    /**
     * Action 0 is ACTION_DOWN and 1 is ACTION_UP: the button dims to 0.7 alpha while pressed. On
     * release, if either refresh flag is set, sizeGrid gets a fresh adapter and refreshToggleGrid
     * is cleared, while refreshSettings stays as it is.
     */
    private boolean onHueTouch(View view, MotionEvent motionevent) {
        switch (motionevent.getAction()) {
            case 0: // '\0'
                colorButton.setBackgroundColor(hueColor);
                colorButton.setAlpha(0.7f);
                break;

            case 1: // '\001'
                colorButton.setBackgroundColor(hueColor);
                colorButton.setAlpha(1.0f);
                if (SoftKeyboard.refreshSettings || SoftKeyboard.refreshToggleGrid) {
                    ToggleSettingsAdapter tmp = new ToggleSettingsAdapter(getContext());
                    sizeGrid.setAdapter(null);
                    sizeGrid.setAdapter(tmp);
                    sizeGrid.setNumColumns(3);
                    if (SoftKeyboard.themeIndex == 1) {
                        sizeGrid.setBackgroundColor(0xff131313);
                    } else {
                        sizeGrid.setBackgroundColor(0xffececec);
                    }
                    sizeGrid.setVerticalSpacing(1);
                    sizeGrid.setHorizontalSpacing(1);
                    SoftKeyboard.refreshToggleGrid = false;
                }
                break;

            default:
                break;
        }
        // Returning false lets the button's normal click handling, and so openPreferences, still
        // run.
        return false;
    }

    private void shareApp(View view) {
        // Outside keyboard sharing mode, the text goes out as a plain ACTION_SEND intent, which
        // needs FLAG_ACTIVITY_NEW_TASK from a non-Activity context.
        if (!SoftKeyboard.shareViaKeyboard) {
            android.content.Intent intent = new android.content.Intent();
            intent.setAction(android.content.Intent.ACTION_SEND);
            intent.putExtra(android.content.Intent.EXTRA_TEXT,
                    "Type in your own Language! Take a look at \"Swalekh\" - https://play.google.com/store/apps/details?id=com.example.keyboard");
            intent.setType("text/plain");
            intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // In keyboard mode the text is handed over through ThemeDefaults.insertText and sent
            // with key code 421 instead of starting an activity.
            ThemeDefaults.insertText = "Type in your own Language! Take a look at \"Swalekh\" - https://play.google.com/store/apps/details?id=com.example.keyboard";
            ((com.ralvalor.swalekh.aosp.BaseKeyboardView.KeyboardActionListener) com.ralvalor.swalekh.aosp.BaseKeyboardView.KeyboardActionListener.class
                    .cast(context)).onKey(421, null);
        }
    }

    /**
     * Acts only when i differs from the current category or flag forces it. Without flag it stops
     * if the pager already shows a page of category i; otherwise it jumps to that category's page
     * with no animation.
     */
    private void showCategory(int i, boolean flag) {
        if (categories.getCurrent() != i || flag) {
            categories.setCurrent(i);
            int j = categories.getPagePosition(i);
            if (!flag && ((Integer) categories.getCategoryAt(pager.getCurrentItem()).first).intValue() == i) {
                return;
            }
            pager.setCurrentItem(j, false);
        }
    }

    /**
     * true paints the current category's tab in hueColor and false greys it; callers grey before
     * changing current and highlight afterwards so only one tab stays coloured.
     */
    private void setSelectedCategory(boolean flag) {
        if (flag) {
            int i = categories.getCurrent();
            if (i == 0) {
                firstTab.setTextColor(hueColor);
            } else if (i == 1) {
                secondTab.setTextColor(hueColor);
            }
        } else {
            int j = categories.getCurrent();
            if (j == 0) {
                firstTab.setTextColor(0xff666666);
            } else if (j == 1) {
                secondTab.setTextColor(0xff666666);
            }
        }
    }

    /**
     * Scrolls page 0 back to the stored language row; does nothing before that page exists.
     */
    public void restoreColorSelection() {
        if (colorGrid != null) {
            colorGrid.setSelection(LanguageSelector.selectedPosition);
        }
    }

    /**
     * Restores the saved tab: greys the old one, loads "PagePosition" as the category, highlights
     * it and forces the pager there.
     */
    public void refresh() {
        setSelectedCategory(false);
        categories.setCurrent(prefs.getInt("PagePosition", 0));
        setSelectedCategory(true);
        showCategory(categories.getCurrent(), true);

        // When a refresh flag is set, relabels the settings page for
        // LatinKeyboardView.currentLanguage and re-looks-up the option views; neither flag is
        // cleared here.
        if (SoftKeyboard.refreshSettings || SoftKeyboard.refreshToggleGrid) {
            if (pageView != null) {
                TextView similarHeading = (TextView) pageView.findViewById(R.id.fonttext);
                TextView extraHeading = (TextView) pageView.findViewById(R.id.hSize);
                similarHeading.setText(LanguageData.getInstance().fontSizeLabels[com.ralvalor.swalekh.LatinKeyboardView.currentLanguage]);
                extraHeading.setText(LanguageData.getInstance().keyHeightLabels[com.ralvalor.swalekh.LatinKeyboardView.currentLanguage]);

                sizeOption1 = (TextView) pageView.findViewById(R.id.option1);
                sizeOption2 = (TextView) pageView.findViewById(R.id.option2);
                sizeOption3 = (TextView) pageView.findViewById(R.id.option3);
                heightOne = (TextView) pageView.findViewById(R.id.height1);
                heightTwo = (TextView) pageView.findViewById(R.id.height2);

                View header_settings = pageView.findViewById(R.id.settings_view);
                if (SoftKeyboard.themeIndex == 1) {
                    header_settings.setBackgroundColor(0xff6666);

                } else {
                    header_settings.setBackgroundColor(0xffe6e6e6);
                }

                TextView dark_theme_switch = (TextView) pageView.findViewById(R.id.darktheme);
                TextView light_theme_switch = (TextView) pageView.findViewById(R.id.lighttheme);
                dark_theme_switch.setText(LanguageData.getInstance().themeLabels[com.ralvalor.swalekh.LatinKeyboardView.currentLanguage][0]);
                light_theme_switch.setText(LanguageData.getInstance().themeLabels[com.ralvalor.swalekh.LatinKeyboardView.currentLanguage][1]);

            }
        }
    }

    /**
     * Called repeatedly during a scroll with the leftmost visible page, and it saves that page on
     * each call; an out-of-range position updates currentPage but skips the save.
     */
    @Override
    public void onPageScrolled(int i, float f, int j) {
        currentPage = i;
        Pair pair = categories.getCategoryAt(i);
        if (pair == null) {
            return;
        }
        currentPage = i;
        categories.saveState();
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Keeps the tab highlight and CategoryStore in step with swipes, repeats refresh()'s
     * relabelling when a refresh flag is set, and saves the page.
     */
    @Override
    public void onPageSelected(int i) {
        Pair pair = categories.getCategoryAt(i);
        currentPage = i;
        setSelectedCategory(false);
        // With flag false this only updates current, because the pager already shows page i.
        // Example: i = 1 sets current to 1, then getCategoryAt(1).first is 1, so it returns.
        showCategory(((Integer) pair.first).intValue(), false);
        setSelectedCategory(true);
        selectedTab = i;
        currentPage = i;

        if (SoftKeyboard.refreshSettings || SoftKeyboard.refreshToggleGrid) {

            if (sizeGrid != null) {
                ToggleSettingsAdapter adapter = new ToggleSettingsAdapter(getContext());
                sizeGrid.setAdapter(null);
                sizeGrid.setAdapter(adapter);
                sizeGrid.setNumColumns(3);
                if (SoftKeyboard.themeIndex == 1) {
                    sizeGrid.setBackgroundColor(0xff131313);
                } else {
                    sizeGrid.setBackgroundColor(0xffececec);
                }
                sizeGrid.setVerticalSpacing(1);
                sizeGrid.setHorizontalSpacing(1);
            }
            if (pageView != null) {
                TextView similarHeading = (TextView) pageView.findViewById(R.id.fonttext);
                TextView extraHeading = (TextView) pageView.findViewById(R.id.hSize);
                similarHeading.setText(LanguageData.getInstance().fontSizeLabels[com.ralvalor.swalekh.LatinKeyboardView.currentLanguage]);
                extraHeading.setText(LanguageData.getInstance().keyHeightLabels[com.ralvalor.swalekh.LatinKeyboardView.currentLanguage]);

                sizeOption1 = (TextView) pageView.findViewById(R.id.option1);
                sizeOption2 = (TextView) pageView.findViewById(R.id.option2);
                sizeOption3 = (TextView) pageView.findViewById(R.id.option3);
                heightOne = (TextView) pageView.findViewById(R.id.height1);
                heightTwo = (TextView) pageView.findViewById(R.id.height2);

                View header_settings = pageView.findViewById(R.id.settings_view);
                if (SoftKeyboard.themeIndex == 1) {
                    header_settings.setBackgroundColor(0xff6666);
                } else {
                    header_settings.setBackgroundColor(0xffe6e6e6);
                }

                TextView dark_theme_switch = (TextView) pageView.findViewById(R.id.darktheme);
                TextView light_theme_switch = (TextView) pageView.findViewById(R.id.lighttheme);
                dark_theme_switch.setText(LanguageData.getInstance().themeLabels[com.ralvalor.swalekh.LatinKeyboardView.currentLanguage][0]);
                light_theme_switch.setText(LanguageData.getInstance().themeLabels[com.ralvalor.swalekh.LatinKeyboardView.currentLanguage][1]);

            }
        }

        categories.saveState();
    }

    /**
     * Pads the bottom by the navigation-bar inset, keeps the other padding, and passes the insets
     * on unconsumed.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(this,
                (v, insets) -> {
                    androidx.core.graphics.Insets nav = insets.getInsets(
                            androidx.core.view.WindowInsetsCompat.Type.navigationBars());

                    v.setPadding(
                            v.getPaddingLeft(),
                            v.getPaddingTop(),
                            v.getPaddingRight(),
                            nav.bottom);

                    return insets;
                });
        // Asks for an insets pass now so the padding applies as soon as the view is attached.
        androidx.core.view.ViewCompat.requestApplyInsets(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Runs after the children are inflated, so the lookups succeed, and after the constructor has
     * set hueColor and themeIndex, which this reads. The light branch leaves the tab text and
     * pager background as inflated.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        pager = (ViewPager) findViewById(R.id.settingsPager);
        tabBar = (LinearLayout) findViewById(R.id.layout);
        colorButton = (TextView) findViewById(R.id.theme);
        shareButton = (TextView) findViewById(R.id.settingsShare);

        colorButton.setBackgroundColor(hueColor);
        shareButton.setBackgroundColor(hueColor);

        firstTab = (TextView) findViewById(R.id.language_text);
        secondTab = (TextView) findViewById(R.id.custom_settings_text);
        if (SoftKeyboard.themeIndex == 1) {
            tabBar.setBackgroundColor(0xff191919);
            pager.setBackgroundColor(0xff131313);

            firstTab.setTextColor(0xff666666);
            secondTab.setTextColor(0xff666666);

            colorButton.setTextColor(0xff000000);
            shareButton.setTextColor(0xff000000);

        } else {
            tabBar.setBackgroundColor(0xffe6e6e6);

            colorButton.setTextColor(0xffffffff);
            shareButton.setTextColor(0xffffffff);
        }

        // Highlights the tab of category 0, the category CategoryStore starts with.
        setSelectedCategory(true);
        firstTab.setOnClickListener(v -> selectFirstTab(v));
        secondTab.setOnClickListener(v -> selectSecondTab(v));
        colorButton.setOnClickListener(v -> openPreferences(v));
            // Returns false so the click listener, openPreferences, still fires after the press
            // feedback.
            colorButton.setOnTouchListener((v, event) -> {
                onHueTouch(v, event);
                return false;
            });
        shareButton.setOnClickListener(v -> shareApp(v));
        // Press feedback for the share button, as in onHueTouch but without any grid refresh.
        shareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction()) {
                        case 0: // '\0'
                        shareButton.setBackgroundColor(hueColor);
                        shareButton.setAlpha(0.7f);
                        break;

                        case 1: // '\001'
                        shareButton.setBackgroundColor(hueColor);
                        shareButton.setAlpha(1.0f);
                        break;
                }
                return false;
            }
        });

        SettingsPagerAdapter adapter = new SettingsPagerAdapter();
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        // With two pages, a limit of 1 keeps both pages alive while either is shown.
        pager.setOffscreenPageLimit(1);
        pager.setPersistentDrawingCache(0);
        // Forced with true so the pager lands on category 0's page even though that category is
        // already current.
        showCategory(categories.getCurrent(), true);
    }

    /**
     * Sets the pager height to i minus the tab-bar height: old + (i - old - tabs). Example: i =
     * 800 and tabs = 120 give 680 whatever the old height was. pager must already be found, so
     * this needs onFinishInflate to have run.
     */
    public void setMinimumHeight(int i) {
        super.setMinimumHeight(i);
        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) pager.getLayoutParams();
        layoutparams.height += (i - layoutparams.height - context.getResources().getDimensionPixelSize(R.dimen.settings_category_tabs_height));
    }

}
