package com.ralvalor.swalekh;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;

import app.language.LanguageSelector;

/**
 * The Language_Selection class is an Activity that shows the language selection
 * screen and stores the onboarding and language preferences.
 */
public class Language_Selection extends Activity {
	/**
	 * Stays 22 until the back key is pressed during a pending selection, which sets it to 0.
	 */
	public static int languageCode = 22; // Default language code
	/**
	 * onCreate sets this only when the stored "IndicLang" is 22; back writes the defaults only
	 * while it is set.
	 */
	public static boolean pendingLanguageSelection = true; // Flag to track if language selection is pending
	public static int indicLanguage;
	public static int languageIndex;

	/**
	 * Overrides the back button behavior to set default language and finish the activity.
	 */
	@Override
	public void onBackPressed() {
		// The result is set before super's finish, which hands it back to the caller.
		if (pendingLanguageSelection) {
			languageCode = 0;
			pendingLanguageSelection = false;

			// Update preferences with the selected language
			SharedPreferences.Editor editPref = PreferenceManager.getDefaultSharedPreferences(this).edit();
			editPref.putInt("lang", languageCode);
			editPref.apply();

			// Storing 0 makes the next onCreate compute pendingLanguageSelection as false.
			editPref.putInt("IndicLang", 0);
			editPref.apply();

			// Prepare the result intent
			Intent intent = new Intent();
			// The result reports code 22 with "lang_selected" false, which is independent of
			// languageCode.
			intent.putExtra("Language_code", 22);
			intent.putExtra("lang_selected", false);

			setResult(RESULT_OK, intent);
			finish(); // Close this activity
		}
		super.onBackPressed();
	}

	/**
	 * Called when the activity is first created. Initializes the UI and shows the languages.
	 *
	 * @param savedInstanceState A bundle containing the previous saved state if available.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sub_languages_list_layout);

		// Update preferences to indicate onboarding has started
		SharedPreferences.Editor editPref = PreferenceManager.getDefaultSharedPreferences(this).edit();
		// This is written on every launch, not only the first.
		editPref.putBoolean("OnBoardingLang", true);
		editPref.apply();

		indicLanguage = PreferenceManager.getDefaultSharedPreferences(this).getInt("IndicLang", 0);
		pendingLanguageSelection = (indicLanguage == 22);

		// Languages are initialised before the selector is shown.
		LanguageSelector.getInstance().initLanguages();
		LanguageSelector.getInstance().show(this, getApplicationContext(), null);
	}
}
