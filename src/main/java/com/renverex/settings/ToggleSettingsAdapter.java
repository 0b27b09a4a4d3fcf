/*
 * Shows nine fixed on/off keyboard settings as list rows: auto-correction, auto-caps, system
 * dictionary, vibrate, sound, popup, gesture typing, undo/redo and the number row. Each row has a
 * title string resource and a label taken from LanguageData for the current keyboard language.
 * getView rereads all nine values from default SharedPreferences on every bind and colors a row in
 * the saved hue when its setting is on, gray when it is off. A click goes to handleRowClick, which
 * rereads the setting, recolors the row to the flipped state and stores the flipped value through
 * SettingsPreferences. Row position alone decides which setting a row controls, in both methods.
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

import app.language.LanguageData;
import com.ralvalor.swalekh.LatinKeyboardView;
import com.ralvalor.swalekh.SoftKeyboard;
import com.ralvalor.swalekh.R;
import theme.ThemeDefaults;

class ToggleSettingsAdapter extends BaseAdapter {
    /**
     * Static and replaced by every constructor, so all instances inflate through the most recently
     * passed context.
     */
    private static LayoutInflater inflater = null;
    private final int hueColor;
    private final Context context;
    /**
     * getView reads settings through this cached instance; handleRowClick fetches the default
     * preferences again, which is the same store.
     */
    private final SharedPreferences prefs;

    ToggleSettingsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Read once at construction, so a later hue change needs a new adapter.
        hueColor = prefs.getInt("hue_color", ThemeDefaults.hueColor);
    }

    @Override
    public int getCount() {
        // Must match the cases 0 through 8 in getView and handleRowClick. A position beyond 8
        // would match no case, and its row would keep whatever text and listener target it had.
        return 9;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Binds one toggle row: reads the current values, applies theme and padding, sets the label
     * and title, and colors the row on or off.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ToggleViewHolder holder;

        // Defaults must equal those in handleRowClick: autocaps, systemdict and gesture default to
        // true, the rest to false. If, say, autocaps defaulted to false here but true there, the
        // first click on an unset row would gray an already gray row and store false.
        boolean autoCorrection = prefs.getBoolean("autocorrection", false);
        boolean autoCaps = prefs.getBoolean("autocaps", true);
        boolean systemDict = prefs.getBoolean("systemdict", true);
        boolean vibrate = prefs.getBoolean("vibrate", false);
        boolean sound = prefs.getBoolean("sound", false);
        boolean popup = prefs.getBoolean("popup", false);
        boolean gesture = prefs.getBoolean("gesture", true);
        boolean undoRedo = prefs.getBoolean("undoredo", false);
        boolean numLock = prefs.getBoolean("numlock", false);

        // A new row is inflated without a parent, themed, and its views are cached in a holder
        // kept as the tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.toggle_item, null);
            if (SoftKeyboard.themeIndex == 1) {
                view.setBackgroundColor(-15527149);
            } else {
                view.setBackgroundColor(-1250068);
            }
            holder = new ToggleViewHolder();
            holder.titleView = view.findViewById(R.id.title);
            holder.valueView = view.findViewById(R.id.text_value);
            holder.valueView.setSelected(true);
            // The extra padding is added only when the number row is on and the hosting context's
            // class name lacks "SettingsNewActivity". It is decided only at inflation, so recycled
            // rows keep whatever padding they were created with even after numlock changes.
            if (numLock) {
                if (!context.getClass().toString().contains("SettingsNewActivity")) {
                    holder.titleView.setPadding(0, 20, 0, 0);
                    holder.valueView.setPadding(0, 0, 0, 20);
                }
            }
            view.setTag(holder);
        } else {
            // Recycled row: the holder comes back from the tag and the background is reapplied,
            // since the theme may have changed.
            holder = (ToggleViewHolder) convertView.getTag();
            if (SoftKeyboard.themeIndex == 1) {
                convertView.setBackgroundColor(-15527149);
            } else {
                convertView.setBackgroundColor(-1250068);
            }
        }
        // Off-state color first, so a recycled row does not keep the previous row's hue color.
        holder.titleView.setTextColor(-10066330);
        holder.valueView.setTextColor(-10066330);
        // Label columns do not follow position everywhere. Position 2 reads column 5, and
        // positions 3, 4 and 5 read columns 2, 3 and 4; the rest read their own position. For
        // example, vibrate at position 3 shows settingsLabels[currentLanguage][2]. currentLanguage
        // indexes the first dimension, so it must be a valid row of that table.
        switch (position) {
            case 0:
                holder.valueView.setText(LanguageData.getInstance().settingsLabels[LatinKeyboardView.currentLanguage][0]);
                holder.valueView.setSelected(true);
                holder.titleView.setText(R.string.toggle_auto_correction);

                if(autoCorrection){
                    holder.valueView.setTextColor(hueColor);
                    holder.titleView.setTextColor(hueColor);
                }
                break;
            case 1:
                holder.valueView.setText(LanguageData.getInstance().settingsLabels[LatinKeyboardView.currentLanguage][1]);
                holder.valueView.setSelected(true);
                holder.valueView.invalidate();
                holder.titleView.setText(R.string.toggle_auto_caps);

                if(autoCaps){
                    holder.valueView.setTextColor(hueColor);
                    holder.titleView.setTextColor(hueColor);
                }
                break;
            case 2:
                holder.valueView.setText(LanguageData.getInstance().settingsLabels[LatinKeyboardView.currentLanguage][5]);
                holder.valueView.setSelected(true);
                holder.titleView.setText(R.string.toggle_system_dictionary);
                if(systemDict){
                    holder.valueView.setTextColor(hueColor);
                    holder.titleView.setTextColor(hueColor);
                }
                break;
            case 3:
                holder.valueView.setText(LanguageData.getInstance().settingsLabels[LatinKeyboardView.currentLanguage][2]);
                holder.valueView.setSelected(true);
                holder.titleView.setText(R.string.toggle_vibrate);
                if(vibrate){
                    holder.valueView.setTextColor(hueColor);
                    holder.titleView.setTextColor(hueColor);
                }
                break;
            case 4:
                holder.valueView.setText(LanguageData.getInstance().settingsLabels[LatinKeyboardView.currentLanguage][3]);
                holder.valueView.setSelected(true);
                holder.titleView.setText(R.string.toggle_sound);
                if(sound){
                    holder.valueView.setTextColor(hueColor);
                    holder.titleView.setTextColor(hueColor);
                }
                break;
            case 5:
                holder.valueView.setText(LanguageData.getInstance().settingsLabels[LatinKeyboardView.currentLanguage][4]);
                holder.valueView.setSelected(true);
                holder.titleView.setText(R.string.toggle_popup);
                if(popup){
                    holder.valueView.setTextColor(hueColor);
                    holder.titleView.setTextColor(hueColor);
                }
                break;
            case 6:
                holder.valueView.setText(LanguageData.getInstance().settingsLabels[LatinKeyboardView.currentLanguage][6]);
                holder.valueView.setSelected(true);
                holder.titleView.setText(R.string.toggle_gesture);
                if(gesture){
                    holder.valueView.setTextColor(hueColor);
                    holder.titleView.setTextColor(hueColor);
                }
                break;
            case 7:
                holder.valueView.setText(LanguageData.getInstance().settingsLabels[LatinKeyboardView.currentLanguage][7]);
                holder.valueView.setSelected(true);
                holder.titleView.setText(R.string.toggle_undo_redo);
                if(undoRedo){
                    holder.valueView.setTextColor(hueColor);
                    holder.titleView.setTextColor(hueColor);
                }
                break;
            case 8:
                holder.valueView.setText(LanguageData.getInstance().settingsLabels[LatinKeyboardView.currentLanguage][8]);
                holder.valueView.setSelected(true);
                holder.titleView.setText(R.string.toggle_number_row);
                if(numLock){
                    holder.valueView.setTextColor(hueColor);
                    holder.titleView.setTextColor(hueColor);
                }
                break;
        }
        // The lambda captures this bind's position and holder; because the listener is replaced on
        // every bind, a recycled view always toggles its current setting.
        view.setOnClickListener(v -> handleRowClick(position, holder, v));
        return view;
    }

    // Toggles the setting of the clicked row and recolors it to the new state.
    private void handleRowClick(int position, ToggleViewHolder holder, View v) {

        // Each case rereads the stored value rather than using getView's copy, because an earlier
        // click may have flipped it since the bind. It colors the row for the new state before
        // saving. For example, unset vibrate reads false, so the row turns hue and
        // setVibrate(true) is stored.
        switch (position) {
            case 0:
                boolean autoCorrection = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("autocorrection", false);
                if (!autoCorrection) {
                    holder.titleView.setTextColor(hueColor);
                    holder.valueView.setTextColor(hueColor);
                } else {
                    holder.titleView.setTextColor(-10066330);
                    holder.valueView.setTextColor(-10066330);
                }
                // apply() updates memory at once, so the next getView bind and the next click see
                // the flipped value.
                SettingsPreferences.getInstance().setAutoCorrection(!autoCorrection, context);
                break;
            case 1:
                boolean autoCaps = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("autocaps", true);
                if (!autoCaps) {
                    holder.titleView.setTextColor(hueColor);
                    holder.valueView.setTextColor(hueColor);
                } else {
                    holder.titleView.setTextColor(-10066330);
                    holder.valueView.setTextColor(-10066330);
                }
                SettingsPreferences.getInstance().setAutoCaps(!autoCaps, context);
                break;
            case 2:
                boolean systemDict = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("systemdict", true);
                if (!systemDict) {
                    holder.titleView.setTextColor(hueColor);
                    holder.valueView.setTextColor(hueColor);
                } else {
                    holder.titleView.setTextColor(-10066330);
                    holder.valueView.setTextColor(-10066330);
                }
                SettingsPreferences.getInstance().setSystemDict(!systemDict, context);
                break;
            case 3:
                boolean vibrate = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("vibrate", false);
                if (!vibrate) {
                    holder.titleView.setTextColor(hueColor);
                    holder.valueView.setTextColor(hueColor);
                } else {
                    holder.titleView.setTextColor(-10066330);
                    holder.valueView.setTextColor(-10066330);
                }
                SettingsPreferences.getInstance().setVibrate(!vibrate, context);
                break;
            case 4:
                boolean sound = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sound", false);
                if (!sound) {
                    holder.titleView.setTextColor(hueColor);
                    holder.valueView.setTextColor(hueColor);
                } else {
                    holder.titleView.setTextColor(-10066330);
                    holder.valueView.setTextColor(-10066330);
                }
                SettingsPreferences.getInstance().setSound(!sound, context);
                break;
            case 5:
                boolean popup = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("popup", false);
                if (!popup) {
                    holder.titleView.setTextColor(hueColor);
                    holder.valueView.setTextColor(hueColor);
                } else {
                    holder.titleView.setTextColor(-10066330);
                    holder.valueView.setTextColor(-10066330);
                }
                SettingsPreferences.getInstance().setPopup(!popup, context);
                break;
            case 6:
                boolean gesture = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("gesture", true);
                if (!gesture) {
                    holder.titleView.setTextColor(hueColor);
                    holder.valueView.setTextColor(hueColor);
                } else {
                    holder.titleView.setTextColor(-10066330);
                    holder.valueView.setTextColor(-10066330);
                }
                SettingsPreferences.getInstance().setGestureTyping(!gesture, context);
                break;
            case 7:
                boolean undoRedo = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("undoredo", false);
                if (!undoRedo) {
                    holder.titleView.setTextColor(hueColor);
                    holder.valueView.setTextColor(hueColor);
                } else {
                    holder.titleView.setTextColor(-10066330);
                    holder.valueView.setTextColor(-10066330);
                }
                SettingsPreferences.getInstance().setUndoRedo(!undoRedo, context);
                break;
            case 8:
                // The number-row toggle only recolors and saves; padding set at inflation stays
                // until rows are inflated again.
                boolean numLock = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("numlock", false);
                if (!numLock) {
                    holder.titleView.setTextColor(hueColor);
                    holder.valueView.setTextColor(hueColor);
                } else {
                    holder.titleView.setTextColor(-10066330);
                    holder.valueView.setTextColor(-10066330);
                }
                SettingsPreferences.getInstance().setNumLock(!numLock, context);
                break;
        }
    }

    /**
     * Static nested holder, cached per row via setTag and getTag.
     */
    private static class ToggleViewHolder {
        TextView titleView;
        TextView valueView;
    }
}
