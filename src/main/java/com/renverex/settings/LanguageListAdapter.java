/*
 * Backs a list of keyboard languages. English comes first, then each Indic language whose slot in
 * the LanguageSelector index map is not -1; each row shows a script sample, an English name and,
 * except for English, a native name. getView binds rows and highlights the row that matches
 * LatinKeyboardView.indicLanguage in the saved hue color, remembering it in selectedView. A row
 * click recolors rows and calls selectLanguage, which saves the choice to default
 * SharedPreferences and copies it into static fields of SoftKeyboard, LatinKeyboardView,
 * Language_Selection and ClipboardStore. The language list is static, so every adapter instance
 * shares it.
 */
package com.renverex.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.language.LanguageSelector;
import clipboard.ClipboardStore;
import com.ralvalor.swalekh.R;
import com.ralvalor.swalekh.Language_Selection;
import com.ralvalor.swalekh.LanguageUsage;
import com.ralvalor.swalekh.LatinKeyboardView;
import com.ralvalor.swalekh.SoftKeyboard;
import theme.ThemeDefaults;

import java.util.ArrayList;

class LanguageListAdapter extends BaseAdapter {
    /**
     * Static, and reassigned by every constructor, so getView inflates with the inflater of the
     * most recently constructed adapter's context.
     */
    private static LayoutInflater inflater = null;
    /**
     * Raw list of String[] entries laid out as {script sample, English name, native name}; the
     * English entry has only the first two. It is filled only while empty, so the first
     * constructor's index map fixes the list for the life of the process.
     */
    private static final ArrayList languages = new ArrayList();
    /**
     * Read once from "hue_color" (falling back to ThemeDefaults.hueColor); a later change to that
     * preference shows only in a newly built adapter.
     */
    private final int hueColor;
    private final Context context;
    /**
     * Row currently drawn as the active language; getView sets it when binding the matching row
     * and the click handler sets it on click. It stays null until either happens.
     */
    private View selectedView;

    LanguageListAdapter(Context context) {
        this.context = context;
        hueColor = PreferenceManager.getDefaultSharedPreferences(context).getInt("hue_color", ThemeDefaults.hueColor);

        inflater = LayoutInflater.from(context);
        if (languages.size() == 0) {
            final String[] english = {"A", "English"},
                    hindi = {"अ", "Hindi", "हिन्दी"},
                    gujarati = {"અ", "Gujarati", "ગુજરાતી "},
                    punjabi = {"ਅ", "Punjabi", "ਪੰਜਾਬੀ"},
                    malayalam = {"അ", "Malayalam", "മലയാളം"},
                    tamil = {"அ", "Tamil", "தமிழ்"},
                    telugu = {"అ", "Telugu", "తెలుగు"},
                    kannada = {"ಅ", "Kannada", "ಕನ್ನಡ"},
                    odia = {"\u0b05", "Odia", "\u0b13\u0b5c\u0b3f\u0b06"},
                    bengali = {"অ", "Bengali", "বাংলা"},
                    assamese = {"\u0985", "Assamese", "\u0985\u09b8\u09ae\u09c0\u09df\u09be"},
                    marathi = {"अ", "Marathi", "मराठी"},
                    nepali = {"अ", "Nepali", "नेपाली"},
                    bodo = {"\u0905", "Bodo", "\u092c\u094b\u095c\u094b"},
                    dogri = {"अ", "Dogri", "डोगरी"},
                    konkani = {"अ", "Konkani", "कोंकणी"},
                    kashmiri = {"अ", "Kashmiri", "कश्मीरी"},
                    maithili = {"अ", "Maithili", "मैथिली"},
                    manipuri = {"অ", "Manipuri", "মণিপুরী"},
                    sanskrit = {"अ", "Sanskrit", "संस्कृत"},
                    sindhi = {"अ", "Sindhi", "सिंधी"},
                    urdu = {"اُ", "Urdu", "اُردُو"},
                    santali = {"ᱚ", "Santali", "ᱥᱟᱱᱛᱟᱞᱤ"};
            // Order matters: names[i + 1] is paired with indexMap[i], so Hindi pairs with slot 0.
            // For example, indexMap {0, -1, 1, ...} adds Hindi, skips Gujarati and adds Punjabi.
            String[][] names = {english, hindi, gujarati, punjabi, malayalam, tamil, telugu, kannada, odia, bengali,
                    assamese, marathi, nepali, bodo, dogri, konkani, kashmiri, maithili,
                    manipuri, sanskrit, sindhi, urdu, santali};

            // English is added unconditionally, so list position 0 is always English and any
            // position p > 0 corresponds to selector index p - 1.
            languages.add(names[0]);
            // Entries marked -1 in the index map are not offered.
            final int[] indexMap = LanguageSelector.getInstance().getIndexMap();
            // Reads indexMap[0] through indexMap[length - 2] and indexes names[i + 1], so the
            // index map must not be longer than names (23 entries), or the loop throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < indexMap.length - 1; i++)
                if (indexMap[i] != -1) {
                    languages.add(names[i + 1]);
                }
        }
    }

    @Override
    public int getCount() {
        // Equals English plus every index-map slot in the loop range that is not -1.
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }


    /**
     * Inflates or recycles a row, fills its texts, colors it by whether it is the current
     * language, and installs a click listener bound to this position.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        LanguageViewHolder holder;
        // A new row is inflated without a parent, themed, and its three TextViews are cached in a
        // holder stored as the view's tag so recycling can skip findViewById.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.language_list_item, null);
            if (SoftKeyboard.themeIndex == 1) {
                convertView.setBackgroundColor(-15527149);
            } else {
                convertView.setBackgroundColor(-1250068);
            }
            holder = new LanguageViewHolder();
            holder.nativeScriptView = convertView.findViewById(R.id.text_nativeLanguage);
            holder.engScriptView = convertView.findViewById(R.id.text_easternLanguage);
            holder.nativeNameView = convertView.findViewById(R.id.text_easternLanguage_script);
            holder.engScriptView.setSelected(true);
            convertView.setTag(holder);
        } else {
            // The background is reapplied on recycled rows as well, since SoftKeyboard.themeIndex
            // may have changed since the view was created.
            holder = (LanguageViewHolder) convertView.getTag();
            if (SoftKeyboard.themeIndex == 1) {
                convertView.setBackgroundColor(-15527149);
            } else {
                convertView.setBackgroundColor(-1250068);
            }
        }

        // The English row hides the native-name view and is always drawn in the hue color,
        // whatever language is current.
        if (position == 0) {
            holder.nativeNameView.setVisibility(View.GONE);
            holder.nativeScriptView.setText(((String[]) languages.get(position))[0]);
            holder.engScriptView.setText(((String[]) languages.get(position))[1]);
            holder.engScriptView.setTextColor(hueColor);
            holder.nativeScriptView.setTextColor(hueColor);
        } else {
            // Recycled rows may come from the English row, so the native-name view is made visible
            // again here.
            holder.nativeNameView.setVisibility(View.VISIBLE);
            holder.nativeScriptView.setText(((String[]) languages.get(position))[0]);
            holder.engScriptView.setText(((String[]) languages.get(position))[1]);
            holder.nativeNameView.setText(((String[]) languages.get(position))[2]);
            // Position p is turned into a language id via getPositionForIndex(p - 1) and compared
            // with the current Indic language. Position 3, for example, checks selector index 2.
            if (LatinKeyboardView.indicLanguage == LanguageSelector.getInstance().getPositionForIndex(position - 1)) {
                holder.engScriptView.setTextColor(hueColor);
                holder.nativeScriptView.setTextColor(hueColor);
                holder.nativeNameView.setTextColor(hueColor);
                selectedView = convertView;
            } else {
                // Non-matching rows are explicitly grayed so a recycled view does not keep an
                // earlier highlight.
                holder.engScriptView.setTextColor(-10066330);
                holder.nativeScriptView.setTextColor(-10066330);
                holder.nativeNameView.setTextColor(-10066330);
            }
        }

        // The anonymous listener needs a final reference to the holder.
        final LanguageViewHolder viewHolder = holder;

        // The listener is replaced on every bind, so a recycled view always acts on its current
        // position and holder.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicking English colors its views and selects language 22, but it leaves
                // selectedView and LanguageSelector.selectedPosition unchanged.
                if (position == 0) {
                    viewHolder.engScriptView.setTextColor(hueColor);
                    viewHolder.nativeScriptView.setTextColor(hueColor);
                    viewHolder.nativeNameView.setTextColor(hueColor);
                    // 22 is the English entry
                    selectLanguage(22);
                } else {
                    // The previous row is grayed only when its list position (selector index of
                    // the current language + 1) is fewer than parent.getChildCount() rows from the
                    // clicked one. For example, a click at 5 with the current language at row 3
                    // and 8 children gives a distance of 2 < 8, so it is grayed.
                    if (Math.abs(position - (LanguageSelector.getInstance().resolveIndex(LatinKeyboardView.indicLanguage) + 1)) < parent.getChildCount()) {
                        if (selectedView != null) {
                            ((TextView) selectedView.findViewById(R.id.text_easternLanguage_script)).setTextColor(-10066330);
                            ((TextView) selectedView.findViewById(R.id.text_easternLanguage)).setTextColor(-10066330);
                            ((TextView) selectedView.findViewById(R.id.text_nativeLanguage)).setTextColor(-10066330);
                        }
                    }
                    selectedView = v;
                    viewHolder.engScriptView.setTextColor(hueColor);
                    viewHolder.nativeScriptView.setTextColor(hueColor);
                    viewHolder.nativeNameView.setTextColor(hueColor);
                    // Language id comes from selector index position - 1; selectedPosition then
                    // records that same index, so position 3 stores 2.
                    selectLanguage(LanguageSelector.getInstance().getPositionForIndex(position - 1));
                    LanguageSelector.selectedPosition = position - 1;
                }
            }
        });

        return convertView;
    }

    /**
     * Applies a chosen language id: it records usage, persists the choice, switches the input mode
     * and updates the shared static language state.
     */
    private void selectLanguage(int language) {

        int lang = language;

        SoftKeyboard.autoSpaceOn = true;
        // An open candidate popup is closed before the language changes.
        if (SoftKeyboard.candidatePopup2 != null && SoftKeyboard.candidatePopup2.isShowing()) {
            SoftKeyboard.candidatePopup2.dismiss();
        }

        // Counts one use of the chosen language.
        LanguageUsage.addUsage(lang, 1);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // "Lang" is written for every choice; "IndicLang" and lowercase "lang" (a separate key)
        // only for Indic languages below.
        editor.putInt("Lang", lang);
        editor.putInt("DeviceRegAPI", 12);
        editor.putBoolean("OnBoardingLang", true);
        editor.apply();

        // Each branch sets SoftKeyboard.inputMode before saveMode, because saveMode stores
        // whatever that static holds at call time. English uses mode 0 and Indic languages use
        // mode 2.
        if (language == 22) {
            LatinKeyboardView.currentLanguage = language;
            SoftKeyboard.inputMode = 0;
            SettingsPreferences.getInstance().saveMode(context);
        } else {
            // Fetches the same default preferences again and commits these keys with a second,
            // separate apply().
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            editor = prefs.edit();
            editor.putInt("IndicLang", lang); // lang is IndicLang
            editor.putInt("lang", lang);
            editor.apply();

            LatinKeyboardView.currentLanguage = language;
            SoftKeyboard.inputMode = 2;
            SettingsPreferences.getInstance().saveMode(context);
            Language_Selection.languageCode = lang;
            Language_Selection.indicLanguage = lang; // lang is IndicLang
            LatinKeyboardView.indicLanguage = lang; // lang is IndicLang
            // Runs after indicLanguage and inputMode are assigned, so ClipboardStore receives the
            // new values. The English branch leaves indicLanguage and ClipboardStore unchanged.
            ClipboardStore.getInstance().setLanguage(LatinKeyboardView.indicLanguage);
            ClipboardStore.getInstance().setInputMode(SoftKeyboard.inputMode);
        }
    }

    /**
     * Cached per row through setTag and getTag.
     */
    private class LanguageViewHolder {
        TextView nativeScriptView;
        TextView engScriptView;
        TextView nativeNameView;
    }
}
