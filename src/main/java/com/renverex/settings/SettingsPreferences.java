/*
 * Writes keyboard settings into the app's default SharedPreferences through one shared instance.
 * Each method opens an editor, puts a single value under a fixed key and calls apply(), which
 * updates the in-memory preferences at once and writes to disk in the background, so a read right
 * afterwards already sees the new value. ToggleSettingsAdapter calls the boolean setters, and
 * LanguageListAdapter calls saveMode. saveMode takes no value and stores SoftKeyboard.inputMode as
 * it stands, so callers must set that static first.
 */
package com.renverex.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralvalor.swalekh.SoftKeyboard;

public class SettingsPreferences {

    /**
     * Created eagerly when the class loads; the private constructor leaves this as the only
     * instance.
     */
    private static final SettingsPreferences INSTANCE = new SettingsPreferences();

    private SettingsPreferences() {

    }

    public static SettingsPreferences getInstance() {
        return INSTANCE;
    }

    /**
     * Readers treat "autocaps" as true when it was never written.
     */
    void setAutoCaps(boolean enabled, Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("autocaps", enabled);
        editor.apply();
    }

    void setAutoCorrection(boolean enabled, Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("autocorrection", enabled);
        editor.apply();
    }

    void setGestureTyping(boolean enabled, Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("gesture", enabled);
        editor.apply();
    }

    /**
     * Stored as given with no range check; the caller decides the units.
     */
    void setHeight(int height, Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("height", height);
        editor.apply();
    }

    /**
     * Reads SoftKeyboard.inputMode at call time, so a mode assigned after this call is not saved.
     */
    public void saveMode(Context context) {

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("mode", SoftKeyboard.inputMode);
        editor.apply();
    }

    void setNumLock(boolean enabled , Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("numlock", enabled);
        editor.apply();
    }

    void setPopup(boolean enabled , Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("popup", enabled);
        editor.apply();
    }

    /**
     * Stored as given, under "size", separate from the "height" key.
     */
    void setSize(int size , Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("size", size);
        editor.apply();
    }

    void setSound(boolean enabled , Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("sound", enabled);
        editor.apply();
    }

    /**
     * Readers default "systemdict" to true when unset.
     */
    void setSystemDict(boolean enabled , Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("systemdict", enabled);
        editor.apply();
    }

    /**
     * The key is "theme1", so a reader using a different theme key will not see this value.
     */
    void setTheme(int theme , Context context){

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("theme1", theme);
        editor.apply();
    }

    void setUndoRedo(boolean enabled , Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("undoredo", enabled);
        editor.apply();
    }

    void setVibrate(boolean enabled , Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("vibrate", enabled);
        editor.apply();
    }
}
