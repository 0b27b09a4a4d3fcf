package com.ralvalor.swalekh;

import android.Manifest;
import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import app.storage.DatabaseLocation;
import app.language.LanguageData;
import app.language.LanguageSelector;
import app.language.ScriptData;
import theme.ThemeDefaults;

/**
 * The SettingsNewActivity class provides the user interface for the settings page of the
 * application. It shows the language hints, applies the theme colors, offers sharing of the
 * app and may request the phone state permission.
 */
public class SettingsNewActivity extends Activity {
	private TextView titleView; // Title view of the settings
	private int hueColor; // Color for UI elements
	private TextView languageLabel;
	private TextView symbolLabel; 
	private TextView descriptionText; 
	private TextView useLabel; 
	private TextView plusText;
	private TextView hintLabel;
	private TextView actionLabel;
	private TextView tipLabel; 
	private TextView thisLanguageText; 
	private TextView infoLabel; 
	private LinearLayout contentLayout; 
	private SharedPreferences preferences; // User preferences

	/**
	 * Returns true only when READ_PHONE_STATE is currently granted.
	 */
	private boolean hasPhoneStatePermission() {
		return ContextCompat.checkSelfPermission(this,
				"android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Animates the transition of the main card in the settings layout. The animation flips between
	 * the front and back views of the card.
	 */
	private void animateCard() {
		View card = (View) findViewById(R.id.container);
		View frontView = findViewById(R.id.front);
		View backView = findViewById(R.id.back);
		final FlipAnimation flipAnimation = new FlipAnimation(frontView, backView);
		// The flip direction depends on the visible side; the views are swapped when the front is
		// GONE.
		if (frontView.getVisibility() == View.GONE) {
			flipAnimation.swapViews();
		}
		card.startAnimation(flipAnimation);
	}

	/**
	 * Applies color settings to the settings interface based on the selected theme.
	 * The colors for buttons and backgrounds are also set based on user preferences.
	 */
	private void applyColors() {
		// The hue is re-read on every call, so a changed preference applies on the next click.
		hueColor = preferences.getInt("hue_color", ThemeDefaults.defaultHue);
		final LinearLayout linearLayout = (LinearLayout) this
				.findViewById(R.id.mySettingsScrollView);
		final TextView pck_btn = (TextView) this.findViewById(R.id.choose_pack_button);
		final TextView btnShare = (TextView) this.findViewById(R.id.btnShare);
		pck_btn.setBackgroundColor(hueColor);
		btnShare.setBackgroundColor(hueColor);

		if (SoftKeyboard.themeIndex == 1) {
			this.findViewById(R.id.back).setBackgroundColor(0xFF131313);
			linearLayout.setBackgroundColor(0xFF191919);
			pck_btn.setTextColor(0xFF000000);
			btnShare.setTextColor(0xFF000000);

		} else {
			this.findViewById(R.id.back).setBackgroundColor(0xFFECECEC);
			linearLayout.setBackgroundColor(0xFFE6E6E6);
			pck_btn.setTextColor(0xFFFFFFFF);
			btnShare.setTextColor(0xFFFFFFFF);
		}

		// The touch listener returns false, so the click listeners still receive the tap after the
		// alpha change.
		View.OnTouchListener onTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				final int action = event.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						v.setAlpha((float) 0.7);
						return false;
					case MotionEvent.ACTION_UP:
						v.setAlpha(1);
						return false;
				}
				return false;
			}

		};

		// onclick listener to pack button
		pck_btn.setOnTouchListener(onTouchListener);
		pck_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				animateCard();
			}
		});

		// onclick listener to share button
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
				txtIntent.putExtra(
						android.content.Intent.EXTRA_TEXT,
						"Type in your own Language! Take a look at \"Swalekh\" - https://play.google.com/store/apps/details?id=com.ralvalor.swalekh");
				txtIntent.setType("text/plain");
				// Starting an activity from the application context requires
				// FLAG_ACTIVITY_NEW_TASK.
				txtIntent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(txtIntent);
			}
		});

		btnShare.setOnTouchListener(onTouchListener);
	}

	/**
	 * Binds the views from the XML layout to their respective fields in the class.
	 */
	private void bindViews() {
		this.contentLayout = (LinearLayout) findViewById(R.id.content_copy);
		this.hintLabel = (TextView) findViewById(R.id.hidden);
		this.actionLabel = (TextView) findViewById(R.id.quote3);
		this.infoLabel = (TextView) findViewById(R.id.ied);
		this.useLabel = (TextView) findViewById(R.id.use_label);
		this.tipLabel = (TextView) findViewById(R.id.use_label_2);
		this.languageLabel = (TextView) findViewById(R.id.lang_label);
		this.symbolLabel = (TextView) findViewById(R.id.symbol_label);
		this.descriptionText = (TextView) findViewById(R.id.description_text);
		this.plusText = (TextView) findViewById(R.id.quote4);
		this.thisLanguageText = (TextView) findViewById(R.id.hidden2);
	}

	/**
	 * Handles the click event for language selection. It applies the selected colors,
	 * updates labels, and animates the card view.
	 *
	 * @param v The view that was clicked.
	 */
	private void onLanguageClick(View v) {
		// applyColors refreshes hueColor, and updateLabels uses it.
		applyColors();
		updateLabels();
		this.titleView.setTextColor(this.hueColor);
		animateCard();
	}

	/**
	 * Updates the labels in the settings UI based on the selected language.
	 * This method sets the text content of the labels depending on the current language.
	 */
	private void updateLabels() {
		this.contentLayout.setVisibility(View.VISIBLE);
		this.hintLabel.setTextColor(this.hueColor);
		this.actionLabel.setTextColor(this.hueColor);
		this.infoLabel.setTextColor(this.hueColor);
		this.useLabel.setTextColor(this.hueColor);
		this.tipLabel.setTextColor(this.hueColor);
		this.thisLanguageText.setTextColor(this.hueColor);
		// indicLanguage indexes consonantPairs and viramas directly, so it must be inside both
		// arrays.
		this.languageLabel.setText(LanguageData.getInstance().consonantPairs[LatinKeyboardView.indicLanguage][0]);
		this.symbolLabel.setText(LanguageData.getInstance().consonantPairs[LatinKeyboardView.indicLanguage][1]);

		// Update labels based on the selected Indic language
		if (LatinKeyboardView.indicLanguage == 20) {
			symbolLabel.append(" +");
			descriptionText.setText(LanguageData.getInstance().consonantPairs[LatinKeyboardView.indicLanguage][0] + LanguageData.getInstance().consonantPairs[LatinKeyboardView.indicLanguage][1]);
			hintLabel.setVisibility(View.INVISIBLE);
			actionLabel.setVisibility(View.GONE);
			infoLabel.setVisibility(View.GONE);
			plusText.setVisibility(View.GONE);
			thisLanguageText.setVisibility(View.GONE);
			useLabel.setVisibility(View.GONE);
			tipLabel.setVisibility(View.GONE);
			return;
		}
		// Language 21 hides the whole content block.
		if (LatinKeyboardView.indicLanguage == 21) {
			this.contentLayout.setVisibility(View.INVISIBLE);
			return;
		}
		// Every language except 2 and 4 gets the "Use plus" hint.
		if ((LatinKeyboardView.indicLanguage != 2) && (LatinKeyboardView.indicLanguage != 4)) {
			descriptionText.setText(
					LanguageData.getInstance().consonantPairs[LatinKeyboardView.indicLanguage][0] +
							ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] +
							LanguageData.getInstance().consonantPairs[LatinKeyboardView.indicLanguage][1]
			);
			useLabel.setText("Use plus ");
			plusText.setVisibility(View.GONE);
			actionLabel.setVisibility(View.VISIBLE);
			infoLabel.setVisibility(View.VISIBLE);
			thisLanguageText.setVisibility(View.GONE);
			hintLabel.setVisibility(View.VISIBLE);
			useLabel.setVisibility(View.VISIBLE);
			tipLabel.setVisibility(View.VISIBLE);
			return;
		}
		descriptionText.setText(LanguageData.getInstance().consonantPairs[LatinKeyboardView.indicLanguage][0] +
				ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] +
				LanguageData.getInstance().consonantPairs[LatinKeyboardView.indicLanguage][1]);
		this.plusText.setText("+" + ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage] + "+");
		useLabel.setText("Use this ");
		this.useLabel.append("" + ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage]);
		plusText.setVisibility(View.VISIBLE);
		actionLabel.setVisibility(View.GONE);
		infoLabel.setVisibility(View.GONE);
		this.thisLanguageText.setText("" + ScriptData.getInstance().viramas[LatinKeyboardView.indicLanguage]);
		thisLanguageText.setVisibility(View.VISIBLE);
		// This grey overrides the hue applied in the first lines of this method.
		this.thisLanguageText.setTextColor(0xFF666666);
		hintLabel.setVisibility(View.GONE);
		useLabel.setVisibility(View.VISIBLE);
		tipLabel.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LanguageSelector.getInstance().initLanguages();
		// The path is set only once per process; a value that is already set is kept.
		if (DatabaseLocation.path.isEmpty()) {
			DatabaseLocation.path = new ContextWrapper(getApplicationContext()).getDatabasePath(
					"com.ralvalor.swalekh.sqlite").getAbsolutePath();
		}
		setContentView(R.layout.activity_settings2);

		this.preferences = PreferenceManager
				.getDefaultSharedPreferences(this.getApplicationContext());
		this.hueColor = preferences.getInt("hue_color", ThemeDefaults.defaultHue);
		LatinKeyboardView.currentLanguage = preferences.getInt("Lang", 22);
		LatinKeyboardView.indicLanguage = preferences.getInt("IndicLang", 0);
		SoftKeyboard.inputMode = preferences.getInt("mode", 0);
		// Language 20 is kept only in input mode 2; otherwise 22 is stored and used.
		if ((LatinKeyboardView.currentLanguage == 20) && (SoftKeyboard.inputMode != 2)) {
			final SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("Lang", 22);
			editor.apply();
			LatinKeyboardView.currentLanguage = 22;
		}
		((TextView) findViewById(R.id.id_menu_language)).setOnClickListener((v) -> {
			onLanguageClick(v);
		});

		// bindViews and titleView must be set before onLanguageClick runs; clicks are delivered
		// only after onCreate returns.
		bindViews();
		titleView = (TextView) findViewById(R.id.title_text_view);

		// Request the phone state permission while no device id is stored and a rationale is due
		if (preferences.getString("key_device_id", "NA").equals("NA")
				&& !hasPhoneStatePermission()
				&& ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
					993);
		}
		final View mainLayout = findViewById(R.id.myScrollView);

		// Keep the layout above the system bars
		ViewCompat.setOnApplyWindowInsetsListener(mainLayout, (v, insets) -> {
			Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			// Only the bottom padding is replaced by the system bar inset; the other sides are
			// kept.
			v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), systemBarsInsets.bottom);
			return insets;
		});
		ViewCompat.requestApplyInsets(mainLayout);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen always closes it, so returning recreates it and re-reads the
		// preferences.
		finish();
	}

}
