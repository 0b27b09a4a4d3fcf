/*
 * A single shared LanguageSelector works out which of the 23 language codes (0 to 22, with 22 as
 * English) ScriptData can support. It then drives a language grid shown either in a Dialog or in
 * an Activity's own layout. initLanguages fills enabled, indexMap and displayNames, and the
 * lookups and both setups rely on those tables. show must be the entry point because it loads the
 * SharedPreferences that setup and setLanguage use. A grid tap turns the adapter position into a
 * compact index, maps that index back to a language code and calls setLanguage. setLanguage writes
 * static fields on LatinKeyboardView, SoftKeyboard and Language_Selection and saves the choice to
 * preferences.
 */
package app.language;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clipboard.ClipboardStore;
import com.renverex.settings.SettingsPreferences;
import com.ralvalor.swalekh.LanguageAdapter;
import com.ralvalor.swalekh.Language_Selection;
import com.ralvalor.swalekh.LatinKeyboardView;
import com.ralvalor.swalekh.R;
import com.ralvalor.swalekh.LanguageUsage;
import com.ralvalor.swalekh.SoftKeyboard;
import com.ralvalor.swalekh.aosp.BaseKeyboardView;

import java.util.LinkedList;

public class LanguageSelector {
    /**
     * Eager singleton; every caller shares the tables and the prefs held by this one object.
     */
    private static final LanguageSelector instance = new LanguageSelector();
    /**
     * Holds the grid position minus one, so -1 stands for the grid's leading entry. It is static
     * and is written by both setups and by their click handlers.
     */
    public static int selectedPosition = -1;
    
    // Language names in English, indexed by language code
    private final String[] languageNames = new String[]{
            "Hindi", "Gujarati", "Punjabi", "Malayalam", "Tamil",
            "Telugu", "Kannada", "Odia", "Bengali", "Assamese",
            "Marathi", "Nepali", "Bodo", "Dogri", "Konkani",
            "Kashmiri", "Maithili", "Manipuri", "Sanskrit",
            "Sindhi", "Urdu", "Santali", "English"
    };
    
    /**
     * One entry per language code, true when ScriptData supports that script. It stays null until
     * initLanguages runs.
     */
    private boolean[] enabled;
    /**
     * Maps a language code to its index in displayNames, or -1 if the code is unsupported. For
     * example, if codes 0 and 2 are supported but 1 is not, it starts [0, -1, 1, ...].
     */
    private int[] indexMap;
    /**
     * Native short names of the supported languages only, in code order, so the index that
     * indexMap gives for a code selects that code's name.
     */
    private CharSequence[] displayNames;
    /**
     * Set on each call to show; setupDialog, setupActivity and setLanguage read and write through
     * it.
     */
    private SharedPreferences prefs;

    /**
     * Makes initLanguages build its tables only on the first call.
     */
    private boolean initialized=false;

    private LanguageSelector() {
    }

    static void applyLanguage(LanguageSelector selector, int lang_Code, Context context, Activity activity) {
        selector.setLanguage(lang_Code, context, activity);
    }

    /**
     * The shared instance; the private constructor leaves this as the only way to obtain one.
     */
    public static LanguageSelector getInstance() {
        return instance;
    }

    private void setupDialog(final Dialog dialog, final Context context, final Activity activity) {
        // Reads the lowercase "lang" key, defaulting to English (22). setLanguage writes both
        // "lang" and a separate "Lang" key; preference keys are case-sensitive, so these are two
        // different entries.
        Language_Selection.languageCode = prefs.getInt("lang", 22);

        TextView unsupportedText = (TextView) dialog.findViewById(R.id.unsupported_text);
        LinearLayout languageLayout = (LinearLayout) dialog.findViewById(R.id.unsupported_languages);
        // Tapping the row that lists unsupported languages only closes the dialog.
        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        RelativeLayout background = (RelativeLayout) dialog.findViewById(R.id.language_background);
        // themeIndex 1 gets one packed ARGB colour and every other theme gets the other.
        if (SoftKeyboard.themeIndex == 1) {
            background.setBackgroundColor(-15527149);
        } else {
            background.setBackgroundColor(-1250068);
        }

        GridView languageGrid = (GridView) dialog.findViewById(R.id.language_grid);
        languageGrid.setAdapter(new LanguageAdapter(context));
        // The grid has one extra leading entry, so a compact index i shows at grid row i + 1. For
        // example, compact index 3 selects row 4, and an unsupported code (-1) selects row 0.
        selectedPosition = resolveIndex(LatinKeyboardView.selectedLanguage);
        languageGrid.setSelection(selectedPosition + 1);
        languageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Removes the offset of the leading entry to give a compact index.
                selectedPosition = position - 1;
                int lang_Code = 0;
                // The leading entry switches to English only when the input mode is not already 0;
                // the dialog closes either way.
                if (selectedPosition == -1) {
                    if (SoftKeyboard.inputMode != 0) {
                        lang_Code = 22;
                        LanguageSelector.applyLanguage(LanguageSelector.this, lang_Code, context, activity);
                        LatinKeyboardView.languagePosition = resolveIndex(lang_Code);
                    }
                    dialog.dismiss();
                    return;
                }
                // Example: with indexMap [0, -1, 1, ...], compact index 1 gives back code 2.
                lang_Code = getPositionForIndex(selectedPosition); // list position to language code
                LanguageSelector.applyLanguage(LanguageSelector.this, lang_Code, context, activity);
                // setLanguage sets languagePosition only when activity is non-null, so this
                // assignment covers the case where the dialog is shown without one.
                LatinKeyboardView.languagePosition = resolveIndex(lang_Code);
                dialog.dismiss();
            }
        });

        showAvailableLanguages(unsupportedText, languageLayout);
    }

    /**
     * Does the same wiring as setupDialog, but on the activity's layout. It reports the pick
     * through setResult and finishes the activity instead of dismissing a dialog.
     */
    private void setupActivity(final Context context, final Activity activity) {
        Language_Selection.languageCode = prefs.getInt("lang", 22);
        LinearLayout languageLayout = (LinearLayout) activity.findViewById(R.id.unsupported_languages);
        TextView unsupportedText = (TextView) activity.findViewById(R.id.unsupported_text);
        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        RelativeLayout background = (RelativeLayout) activity.findViewById(R.id.language_background);
        if (SoftKeyboard.themeIndex == 1) {
            background.setBackgroundColor(-15527149);
        } else {
            background.setBackgroundColor(-1250068);
        }
        GridView languageGrid = (GridView) activity.findViewById(R.id.language_grid);

        languageGrid.setAdapter(new LanguageAdapter(context));
        // While a selection is pending, no row is preselected and selectedPosition keeps its
        // earlier value.
        if (!Language_Selection.pendingLanguageSelection) {
            selectedPosition = resolveIndex(LatinKeyboardView.selectedLanguage);
            languageGrid.setSelection(selectedPosition + 1);
        }
        languageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position - 1;
                int lang_Code = 0;
                // Unlike the dialog, the leading entry here always applies English before
                // returning its result.
                if (selectedPosition == -1) {
                    lang_Code = 22;
                    LanguageSelector.applyLanguage(LanguageSelector.this, lang_Code, context, activity);
                    Intent intent = new Intent();
                    intent.putExtra("Language_code", lang_Code);
                    intent.putExtra("lang_selected", true);
                    // -1 is the value of Activity.RESULT_OK. The caller reads the code from
                    // "Language_code" and sees "lang_selected" set to true.
                    activity.setResult(-1, intent);
                    activity.finish();
                    return;
                }
                lang_Code = getPositionForIndex(selectedPosition); // list position to language code
                // A pick equal to the last language is not reapplied while an Indic input mode is
                // active, except code 0, which the next check always applies.
                if (Language_Selection.indicLanguage != lang_Code || SoftKeyboard.inputMode == 0) {
                    LanguageSelector.applyLanguage(LanguageSelector.this, lang_Code, context, activity);
                }
                if (lang_Code == 0) {
                    LanguageSelector.applyLanguage(LanguageSelector.this, lang_Code, context, activity);
                }
                // The result is returned for every pick, including one that was not reapplied
                // above.
                Intent intent = new Intent();
                intent.putExtra("Language_code", lang_Code);
                intent.putExtra("lang_selected", true);
                activity.setResult(-1, intent);
                activity.finish();
            }
        });

        showAvailableLanguages(unsupportedText, languageLayout);
    }

    /**
     * Valid only after initLanguages has run and only for codes 0 to 22.
     */
    private boolean isEnabled(int i) {
        return enabled[i];
    }

    /**
     * A non-null activity marks the call as coming from the selection screen; that path only
     * updates static state and preferences. A null activity takes the other path, which also
     * closes the keyboard popup, records the pick with LanguageUsage and sends key -99 to the
     * context. Class.cast throws ClassCastException if the context is not a
     * KeyboardActionListener.
     */
    private void setLanguage(int lang_Code, Context context, Activity activity) {
        if (activity != null) {
            Language_Selection.languageCode = lang_Code;
            Language_Selection.pendingLanguageSelection = false;
            SharedPreferences.Editor editor = prefs.edit();
            // Writes 22 under "Lang" up front. For English it stays 22, and for any other code
            // editor2 below overwrites it with that code.
            editor.putInt("Lang", 22);
            editor.apply();
            // English sets input mode 0. Every other code sets mode 2 and stores the code as the
            // Indic language as well.
            if (lang_Code == 22) {
                LatinKeyboardView.currentLanguage = lang_Code;
                SoftKeyboard.inputMode = 0;
                SettingsPreferences.getInstance().saveMode(context);
                LatinKeyboardView.languagePosition = resolveIndex(LatinKeyboardView.currentLanguage);
            } else {
                LatinKeyboardView.currentLanguage = lang_Code;
                SoftKeyboard.inputMode = 2;
                SettingsPreferences.getInstance().saveMode(context);
                Language_Selection.languageCode = lang_Code;
                Language_Selection.indicLanguage = lang_Code;
                LatinKeyboardView.selectedLanguage = lang_Code;
                SharedPreferences.Editor editor2 = prefs.edit();
                editor2.putInt("lang", Language_Selection.languageCode);
                editor2.putInt("IndicLang", lang_Code);
                editor2.putInt("Lang", lang_Code);
                editor2.apply();

                LatinKeyboardView.languagePosition = resolveIndex(LatinKeyboardView.currentLanguage);
            }
        } else {
            // Any open keyboard popup is closed before the switch.
            if (SoftKeyboard.popupWindow != null && SoftKeyboard.popupWindow.isShowing()) {
                SoftKeyboard.popupWindow.dismiss();
            }
            LanguageUsage.addUsage(lang_Code, 1);

            if (lang_Code == 22) {
                LatinKeyboardView.currentLanguage = lang_Code;
                SoftKeyboard.inputMode = 0;
                SettingsPreferences.getInstance().saveMode(context);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("Lang", lang_Code);
                editor.apply();


                ((BaseKeyboardView.KeyboardActionListener) BaseKeyboardView.KeyboardActionListener.class.cast(context)).onKey(-99, null);
            } else {
                LatinKeyboardView.currentLanguage = lang_Code;
                SoftKeyboard.inputMode = 2;
                SettingsPreferences.getInstance().saveMode(context);

                Language_Selection.languageCode = lang_Code;
                Language_Selection.indicLanguage = lang_Code;
                LatinKeyboardView.indicLanguage = lang_Code;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("lang", Language_Selection.languageCode);
                editor.putInt("IndicLang", lang_Code);
                editor.putInt("Lang", lang_Code);
                editor.apply();

                LatinKeyboardView.selectedLanguage = lang_Code;
                // The clipboard store is given the language and mode only on this path.
                ClipboardStore.getInstance().setLanguage(LatinKeyboardView.selectedLanguage);
                ClipboardStore.getInstance().setInputMode(SoftKeyboard.inputMode);


                ((BaseKeyboardView.KeyboardActionListener) BaseKeyboardView.KeyboardActionListener.class.cast(context)).onKey(-99, null);
            }
        }
    }

    /**
     * Requires initLanguages to have run. English, the last index, is never listed. For example,
     * if only codes 12 and 21 are unsupported, the text becomes the selected language's message
     * with "XYZ" replaced by "Bodo,Santali". With nothing unsupported, both the row and its text
     * are hidden.
     */
    private void showAvailableLanguages(TextView unsupportedText, LinearLayout languageLayout) {
        LinkedList<CharSequence> list = new LinkedList<>();
        // Show languages that are NOT enabled in this ScriptData config
        for (short i = 0; i < languageNames.length - 1; i++) { // skip English (last index)
            if (!isEnabled(i)) {
                list.add(languageNames[i]);
            }
        }
        if (list.size() > 0) {
            String str = TextUtils.join(",", list);
            // Use localized message resource with placeholder replacement
            unsupportedText.setText(LanguageData.getInstance().unsupportedMessages[LatinKeyboardView.selectedLanguage].replace("XYZ", str));
        } else {
            languageLayout.setVisibility(View.GONE);
            unsupportedText.setVisibility(View.GONE);
        }
    }

    /** The name of a language in its own script, or null for one that this phone cannot show. */
    public CharSequence getScript(int lang_code) {
        int position = getMappedIndex(lang_code);
        return position < 0 ? null : displayNames[position];
    }

    /**
     * Expects a code from 0 to 22 and returns -1 for an unsupported one.
     */
    public int getMappedIndex(int originalIndex) {
        return indexMap[originalIndex];
    }

    public CharSequence getDisplayName(int mappedIndex) {
        return displayNames[mappedIndex];
    }

    /**
     * Returns the live array, so changes a caller makes to it change the mapping for everyone.
     */
    public int[] getIndexMap() {
        return indexMap;
    }

    /**
     * Despite its name, this is the reverse of indexMap: it turns a compact index back into a
     * language code by scanning all 23 entries. An index with no match, such as -1, gives 0.
     */
    public int getPositionForIndex(int position) {
        int size=indexMap.length;
        for (int i = 0; i < size; i++) {
           if(indexMap[i]==position) return i;
        }
        return 0;
    }


    /**
     * Same lookup as getMappedIndex: language code to compact index.
     */
    public int resolveIndex(int lang_code) {
        return getMappedIndex(lang_code);
    }

    /**
     * Walks codes 0 to 22 in order and asks ScriptData about each script. Supported ones get
     * consecutive compact indices, and unsupported ones are marked disabled and mapped to -1.
     */
    public void initLanguages() {
        if(initialized) return;
        initialized=true;
        
        // All 23 languages with their UI labels
        CharSequence[] allLabels = {
                "हिन्दी (Hindi)",
                "ગુજરાતી (Gujarati)",
                "ਪੰਜਾਬੀ (Punjabi)",
                "മലയാളം (Malayalam)",
                "தமிழ் (Tamil)",
                "తెలుగు (Telugu)",
                "ಕನ್ನಡ (Kannada)",
                "\u0b13\u0b5c\u0b3f\u0b06 (Odia)",
                "বাংলা (Bengali)",
                "\u0985\u09b8\u09ae\u09c0\u09df\u09be (Assamese)",
                "मराठी (Marathi)",
                "नेपाली (Nepali)",
                "\u092c\u094b\u095c\u094b (Bodo)",
                "डोगरी (Dogri)",
                "कोंकणी (Konkani)",
                "कश्मीरी (Kashmiri)",
                "मैथिली (Maithili)",
                "মণিপুরী (Manipuri)",
                "संस्कृत (Sanskrit)",
                "सिंधी (Sindhi)",
                "اُردُو(Urdu)",
                "ᱥᱟᱱᱛᱟᱞᱤ(Santali)",
                "English"
        };
        
        // Short native names
        CharSequence[] shortNames = {
                "हिन्दी", "ગુજરાતી", "ਪੰਜਾਬੀ", "മലയാളം", "தமிழ்",
                "తెలుగు", "ಕನ್ನಡ", "\u0b13\u0b5c\u0b3f\u0b06", "বাংলা", "\u0985\u09b8\u09ae\u09c0\u09df\u09be",
                "मराठी", "नेपाली", "\u092c\u094b\u095c\u094b", "डोगरी", "कोंकणी",
                "कश्मीरी", "मैथिली", "মণিপুরী", "संस्कृत", "सिंधी",
                "اُردُو", "ᱥᱟᱱᱛᱟᱞᱤ", "English"
        };
        // displayNames briefly holds the full list, so filteredShortNames below is sized for all
        // 23 names.
        displayNames = shortNames;
        
        // English names for reference
        CharSequence[] englishNames = {
                "Hindi", "Gujarati", "Punjabi", "Malayalam", "Tamil",
                "Telugu", "Kannada", "Odia", "Bengali", "Assamese",
                "Marathi", "Nepali", "Bodo", "Dogri", "Konkani",
                "Kashmiri", "Maithili", "Manipuri", "Sanskrit",
                "Sindhi", "Urdu", "Santali", "English"
        };

        // Build filtered arrays
        CharSequence[] filteredLabels = new CharSequence[23];
        CharSequence[] filteredShortNames = new CharSequence[displayNames.length];
        CharSequence[] filteredEnglishNames = new CharSequence[23];
        enabled = new boolean[23]; 
        this.indexMap = new int[23];
        
        int newIndex = 0;
        // Example: if only code 7 is unsupported, codes 0 to 6 map to 0 to 6, code 7 maps to -1,
        // and codes 8 to 22 map to 7 to 21, giving newIndex 22.
        for (int i = 0; i < 23; i++) { // Include all 23 languages
            if (ScriptData.getInstance().isScriptSupported(i)) {
                enabled[i] = true;
                indexMap[i] = newIndex;
                filteredLabels[newIndex] = allLabels[i];
                filteredShortNames[newIndex] = shortNames[i];
                filteredEnglishNames[newIndex] = englishNames[i];
                newIndex++;
            } else {
                enabled[i] = false;
                indexMap[i] = -1;
            }
        }
        
        // Trim arrays to actual filtered size
        CharSequence[] finalLabels = new CharSequence[newIndex];
        System.arraycopy(filteredLabels, 0, finalLabels, 0, newIndex);
        
        // Store trimmed short names for getDisplayName usage
        displayNames = new CharSequence[newIndex];
        // displayNames ends up with exactly newIndex names, so every non-negative value in
        // indexMap is a valid index into it.
        System.arraycopy(filteredShortNames, 0, displayNames, 0, displayNames.length);
        
        CharSequence[] finalEnglishNames = new CharSequence[newIndex];
        System.arraycopy(filteredEnglishNames, 0, finalEnglishNames, 0, newIndex);
    }

    /**
     * initLanguages must have run first because the setups call resolveIndex. A non-null dialog
     * selects the dialog wiring; otherwise the activity's own views are used.
     */
    public void show(final Activity activity, final Context context, final Dialog dialog) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (dialog != null) {
            setupDialog(dialog, context, activity);
        } else {
            setupActivity(context, activity);
        }
    }
}
