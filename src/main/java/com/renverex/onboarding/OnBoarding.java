/*
 * Walks the user through enabling and then selecting this app's keyboard, while filling a one-off
 * onboarding analytics record. onCreate decides whether analytics are still pending, asks for
 * audio permission, and closes at once if the keyboard is already default. Otherwise it loads a
 * local HTML page and registers a receiver for input-method changes. The next button opens system
 * input settings and polls until the keyboard is enabled; onResume then picks the title and page
 * from the current state. onDestroy sends the record, or saves it as JSON for a later launch with
 * network.
 */
package com.renverex.onboarding;

import app.language.LanguageData;
import app.language.LanguageUtils;

import model.OnboardingData;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.ralvalor.swalekh.Language_Selection;
import com.ralvalor.swalekh.SettingsNewActivity;
import com.ralvalor.swalekh.LanguageUsage;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.ralvalor.swalekh.R;
import analytics.AnalyticsLogger;

public class OnBoarding extends Activity {

    /**
     * Registered at the end of onCreate. onDestroy unregisters it unless the activity closed early
     * as skipped.
     */
    private InputMethodChangeReceiver inputMethodReceiver;
    private WebView webView;
    /**
     * At most one polling timer runs, because startPolling cancels any previous one before
     * creating another.
     */
    private Timer pollTimer;

    public class InputMethodChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

                // When the default keyboard becomes this app's keyboard, applyKeyboardSelected
                // updates the screen and opens the settings activity. The receiver then finishes
                // the activity, relying on the context being this activity, which registered it.
                if (intent.getAction().equals(Intent.ACTION_INPUT_METHOD_CHANGED)) {

                    if(applyKeyboardSelected())
                        ((Activity) context).finish();
                }

        }
    }

    private void startPolling() {
        // poll every 100 ms until the keyboard is enabled
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's background thread, so the check and the restart
                // are moved to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Once the keyboard is enabled, restartActivity brings this activity back
                        // and cancels the timer, which ends polling.
                        if(isImeEnabled()) {
                            restartActivity();
                        }
                    }
                });
            }
        };
        if(pollTimer != null)
            pollTimer.cancel();
        pollTimer = new Timer();
        // Polls every 100 ms, starting at once. Any earlier timer is cancelled above;
        // restartActivity or onDestroy cancel this one.
        pollTimer.schedule(task, 0, 100);
    }

    /**
     * True when any enabled input method comes from package com.ralvalor.swalekh. An empty list
     * gives false. While analytics are pending, a match is also recorded.
     */
    private boolean isImeEnabled() {

        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        List<InputMethodInfo> list = inputMethodManager.getEnabledInputMethodList();

        for (int i = 0; i < list.size(); i++) {

            if(list.get(i).getPackageName().equals("com.ralvalor.swalekh")) {
                // The record is written only while analytics are pending; once analyticsDone is
                // true, onboardingData may be null.
                if (!analyticsDone)
                    onboardingData.imeEnabled = true;
                return true;
            } else if (i == list.size() - 1) {
                return false;
            }

        }
        return false;
    }

    private boolean applyKeyboardSelected(){
        // Compares the secure setting that holds the current default input method's component id
        // with this keyboard's SoftKeyboard service id.
        String currentInputMethod = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);

        if(currentInputMethod.equals("com.ralvalor.swalekh/.SoftKeyboard"))
        {
            // On a match, the setup controls are hidden, leaving only the hint, and the settings
            // activity is started. The receiver and the next button finish this activity when true
            // is returned.
            titleView.setVisibility(View.GONE);
            hintView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.GONE);
            legalCheckBox.setVisibility(View.GONE);
            eulaText.setVisibility(View.GONE);

            if(!analyticsDone)
                onboardingData.keyboardSelected = true;

            Intent intent = new Intent(this, SettingsNewActivity.class);
            startActivity(intent);

            return true;
        }

        return false;

    }

    /**
     * Performs the same default-keyboard check as applyKeyboardSelected, without touching the UI
     * or analytics.
     */
    private boolean isDefaultKeyboard() {
        String currentInputMethod = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if(currentInputMethod.equals("com.ralvalor.swalekh/.SoftKeyboard"))
            return true;
        return false;
    }

    /**
     * Gives false when the "OnBoardingLang" key has never been stored.
     */
    private boolean isLanguageChosen() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean langChange = sharedPreferences.getBoolean("OnBoardingLang", false);
        return langChange;
    }

    /**
     * Set only when onCreate closes at once because the keyboard is already default. On that path
     * no receiver is registered, so onDestroy must not unregister one.
     */
    private boolean skipped = false;

    private boolean hasPhoneStatePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    private CheckBox legalCheckBox;

    /**
     * Returns an empty array when RECORD_AUDIO is granted, so the caller's length check skips the
     * request.
     */
    private String[] getMissingAudioPermissions() {
        if( ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED )
            return new String[] {Manifest.permission.RECORD_AUDIO};
        return new String[] {};
    }

    private void showPermissionDialog() {

        new AlertDialog.Builder(this)
                .setTitle("Permissions Required")
                .setMessage("Some essential permissions are required otherwise some features will be limited without these permissions.")
                .setPositiveButton("Go to Settings", (dialog, which) -> openAppSettings(dialog, which))
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Only an active Wi-Fi or mobile network counts as connected. No active network, or any other
     * network type, gives false.
     */
    private boolean isNetworkConnected() {

        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if(activeNetworkInfo != null) {
            if(activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                return true;
            if(activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                return true;
        }
        return false;

    }

    private TextView titleView, hintView;
    private ImageView nextButton;

    /**
     * False only while the onboarding record still has to be filled and sent. Writes to
     * onboardingData, including the calls to initDeviceInfo, happen only while it is false.
     */
    private boolean analyticsDone = false;
    private SharedPreferences sharedPreferences;

    private void bindViews() {
        titleView = (TextView)findViewById(R.id.title_view);
        hintView = (TextView)findViewById(R.id.hint_view);
        webView = (WebView)findViewById(R.id.onboarding_webv_id);
        nextButton = (ImageView)findViewById(R.id.next_bt_id);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_wizard);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // There are three cases. If the record was already sent, analytics are done. If no record
        // is saved, a new one is started and analytics stay pending. If a record was saved by an
        // earlier offline onDestroy, it is sent now when connected. In that last case
        // analyticsDone becomes true even offline, so the saved record waits for a later launch
        // and nothing new is collected.
        if (!sharedPreferences.getBoolean("OnBoardingAnalytics", false)) {
            if(sharedPreferences.getString("OnBoardingAnalyticsData", "").isEmpty()) {
                onboardingData = new OnboardingData();
                initDeviceInfo();
                analyticsDone = false;
            }
            else {
                if(isNetworkConnected()) {
                    onboardingData = new Gson().fromJson(sharedPreferences.getString("OnBoardingAnalyticsData", ""), OnboardingData.class);
                    new AnalyticsLogger(getApplicationContext()).send(onboardingData);
                    // The saved JSON is removed and the sent flag is set, so the saved record is
                    // sent only once.
                    sharedPreferences.edit().remove("OnBoardingAnalyticsData").apply();
                    sharedPreferences.edit().putBoolean("OnBoardingAnalytics", true).apply();
                    analyticsDone = true;
                }
                else
                    analyticsDone = true;
            }
        }
        else
            analyticsDone = true;

        String[] missingPermissions = getMissingAudioPermissions();
        // The result arrives in onRequestPermissionsResult under case 993.
        if( missingPermissions.length > 0 )
            ActivityCompat.requestPermissions(this, missingPermissions, 993);

        LinearLayout eULA = (LinearLayout) findViewById(R.id.eula_layout);
        // Stays transparent through the early-exit check below; the grey background is set only
        // when onboarding continues.
        eULA.setBackgroundColor(Color.TRANSPARENT);

        legalCheckBox = (CheckBox)findViewById(R.id.legal_check);
        if(sharedPreferences.getBoolean("key_legal_checked", false) == true) {
            legalCheckBox.setChecked(true);
        }
        legalCheckBox.setOnCheckedChangeListener(
                (buttonView, isChecked) -> saveLegalChecked(buttonView, isChecked));

        LanguageUsage.setContext(this);
        // The keyboard is already default. skipped is set so onDestroy does not unregister the
        // receiver, which is never registered on this path. The settings activity opens only when
        // analytics are not pending.
        if (isDefaultKeyboard()) {
            skipped = true;
            finish();
            if(analyticsDone) {
                Intent intent = new Intent(this, SettingsNewActivity.class);
                startActivity(intent);
            }
            return;
        }
        else {

            eULA.setBackgroundColor(0xffe6e6e6);

        }
        // The stored language index, or 22 when none is stored, indexes every LanguageData array
        // used by this activity.
        Language_Selection.languageCode = sharedPreferences.getInt("lang", 22);
        // bind to views
        bindViews();
        webView.clearCache(false);
        webView.loadUrl("file:///android_asset/onboarding1.html");
        // If a language has been chosen and the keyboard is already enabled, title label 0 and the
        // second page replace the first page.
        if(isLanguageChosen()) {

            if(isImeEnabled()) {
                titleView.setTextSize(24);
                titleView.setText(LanguageData.getInstance().setupLabels[Language_Selection.languageCode][0]);
                webView.clearCache(false);
                webView.loadUrl("file:///android_asset/onboarding2.html");
                if(!analyticsDone)
                    onboardingData.imeEnabled = true;
            }

            if(!analyticsDone) {
                onboardingData.languageSelected = true;
                onboardingData.languageName = LanguageUtils.getLanguageName(Language_Selection.indicLanguage);
            }
        }



        nextButton.setOnClickListener(v -> onNextClicked(v));


        // Lets the receiver react when the user picks a different default keyboard.
        IntentFilter filter = new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED);
        inputMethodReceiver = new InputMethodChangeReceiver();
        registerReceiver(inputMethodReceiver, filter);

        setupEulaLinks();
    }

    private void saveLegalChecked(CompoundButton buttonView, boolean isChecked) {
        sharedPreferences.edit().putBoolean("key_legal_checked", isChecked).apply();
    }
    /**
     * Nothing proceeds until the legal box is checked; otherwise a localized agree message is
     * shown. After that there are three outcomes. If the keyboard is not enabled, input settings
     * open in a new, cleared task and polling starts. If it is enabled but not default, the system
     * keyboard picker is shown. If it is already default, applyKeyboardSelected has opened
     * settings and this activity finishes.
     */
    private void onNextClicked(View view) {

        if (sharedPreferences.getBoolean("key_legal_checked", false) == true) {
            if (!isImeEnabled()) {
                Intent imeSettings = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                imeSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                imeSettings.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(imeSettings);
                startPolling();
            } else if (!applyKeyboardSelected()) {
                InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imeManager.showInputMethodPicker();
            } else
                finish();
        }
        else
            Toast.makeText(getApplicationContext(), LanguageData.getInstance().agreeMessages[Language_Selection.languageCode], Toast.LENGTH_SHORT).show();
    }

    /**
     * SINGLE_TOP with CLEAR_TOP reuses an existing OnBoarding instance in the task instead of
     * stacking a second one. The timer is cancelled after the start, which ends polling.
     */
    private void restartActivity() {

        Intent intent = new Intent();
        intent.setClass(this, OnBoarding.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);

        if(pollTimer != null)
            pollTimer.cancel();
    }

    /**
     * Stays null when analytics were already settled in onCreate without decoding a saved record,
     * so each access is guarded by analyticsDone.
     */
    private OnboardingData onboardingData;

    private void openAppSettings(DialogInterface dialog, int which) {

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Fills the device fields of the record and, where needed, opens language selection under
     * request code 99. With no stored device id and phone-state granted, the id becomes "NA". If
     * that permission is missing, it is requested together with CALL_PHONE under code 999, but
     * only when a rationale should be shown; a grant calls this method again. With a stored id,
     * that id is recorded. Manufacturer, model and SDK level are filled in every case.
     */
    private void initDeviceInfo() {
        String devid = sharedPreferences.getString("key_device_id", "NA");
        if(devid.equals("NA")) {

            if (hasPhoneStatePermission() == true) {

                onboardingData.deviceId = "NA";
                if (!isLanguageChosen()) {
                    Intent i = new Intent(this, Language_Selection.class);
                    startActivityForResult(i, 99);
                }
            }
            else {
                boolean getPerms = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE);
                if(getPerms) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE},
                            999);
                }
            }
        }
        else {

            if (!isLanguageChosen()) {
                Intent i = new Intent(this, Language_Selection.class);
                startActivityForResult(i, 99);
            }
            onboardingData.deviceId = devid;
        }
        onboardingData.manufacturer = Build.MANUFACTURER;
        onboardingData.model = Build.MODEL;
        onboardingData.sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        onboardingData.appVersion = "4.9";
    }

    private TextView eulaText;
    /**
     * Turns the localized EULA text into two tappable spans, one on the EULA short name and one on
     * the privacy-policy name, each opening a browser page in a new task. It runs again after a
     * language is picked, so the text follows the new language.
     */
    private void setupEulaLinks() {
        eulaText = findViewById(R.id.eula);
        String eula = LanguageData.getInstance().eulaMessages[Language_Selection.languageCode];

        SpannableString ss = new SpannableString(eula);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            public void onClick(View textView) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://keyboard-vendor.example/app/eula"));
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(browserIntent);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            public void onClick(View textView) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://keyboard-vendor.example/app/privacy-policy"));
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(browserIntent);
            }
        };

        // Each name is expected to occur in the text, and indexOf gives its first match. For
        // example, a name "EULA" inside "Accept EULA" gives i1 = 7 and a span from 7 to 11. A
        // missing name would give a start of -1.
        int i1 = eula.indexOf(LanguageData.getInstance().eulaShortNames[Language_Selection.languageCode]);
        ss.setSpan(clickableSpan1, i1, i1 + LanguageData.getInstance().eulaShortNames[Language_Selection.languageCode].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int i2 = eula.indexOf(LanguageData.getInstance().privacyPolicyNames[Language_Selection.languageCode]);
        ss.setSpan(clickableSpan2, i2, i2 + LanguageData.getInstance().privacyPolicyNames[Language_Selection.languageCode].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        eulaText.setText(ss);
        eulaText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 99 is the language-selection result. On OK, the language is recorded only when both
        // extras are present and analytics are pending; then the first page is reloaded and the
        // EULA links are rebuilt. On cancel, a default language name is recorded and
        // languageSelected is set to false.
        if(requestCode == 99) {
            if (resultCode == Activity.RESULT_OK) {

                if (data != null && data.hasExtra("Language_code") && data.hasExtra("lang_selected") && !analyticsDone) {
                    onboardingData.languageName = LanguageUtils.getLanguageName(Language_Selection.indicLanguage);
                    onboardingData.languageSelected = data.getExtras().getBoolean("lang_selected");
                }

                // reload onboarding1
                webView.clearCache(false);
                webView.loadUrl("file:///android_asset/onboarding1.html");
                setupEulaLinks();


            } else if (resultCode == Activity.RESULT_CANCELED) {
                if(!analyticsDone) {
                    onboardingData.languageName = "Hindi";
                    onboardingData.languageSelected = false;
                }
            }
        } else if(requestCode == 868) {
            if (resultCode == Activity.RESULT_OK) {
                sharedPreferences.edit().putString("key_location_update_date", "" + System.currentTimeMillis()).apply();
            } else if (resultCode == RESULT_CANCELED) {
                sharedPreferences.edit().putString("key_location_update_date", "" + System.currentTimeMillis()).apply();
            }
        }
    }


    @Override
    protected void onDestroy() {

        // This is the last chance to report: the location is read from preferences, with "0,0"
        // when absent. Online, the record is sent and marked sent. Offline, it is stored as JSON,
        // which onCreate sends on a later launch.
        if(!analyticsDone) {
            onboardingData.deviceId = "NA";
            onboardingData.location = sharedPreferences.getString("key_location_string","0,0");
            if(isNetworkConnected()) {
                new AnalyticsLogger(getApplicationContext()).send(onboardingData);
                sharedPreferences.edit().putBoolean("OnBoardingAnalytics", true).apply();
                analyticsDone = true;
            }
            else {
                String onboardingAnalytics = new Gson().toJson(onboardingData);
                sharedPreferences.edit().putString("OnBoardingAnalyticsData", onboardingAnalytics).apply();
            }
        }
        // Stops polling so the timer cannot restart the activity after it is destroyed.
        if(pollTimer != null)
            pollTimer.cancel();
        super.onDestroy();

        if (!skipped)
            unregisterReceiver(inputMethodReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 999: {
                // Phone state granted: while analytics are pending, device info is filled again;
                // otherwise language selection opens only if no language has been chosen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!analyticsDone)
                        initDeviceInfo();
                    else if (!isLanguageChosen()) {
                        Intent i = new Intent(this, Language_Selection.class);
                        startActivityForResult(i, 99);
                    }
                }
                return;
            }

            case 24: {
                if (grantResults.length > 0) {
                    boolean CallDenied = grantResults[0] == PackageManager.PERMISSION_DENIED;
                }
                return;
            }

            // Audio result: if the loop finds a denied entry, the dialog pointing to app settings
            // is shown and language selection is not opened.
            case 993: {
                if (grantResults.length > 0) {
                    grantResults[0] = 0;
                    for(int i = 1;i<permissions.length;i++) {
                        if(grantResults[i] != 0) {
                            showPermissionDialog();
                            return;
                        }
                    }

                    if (!isLanguageChosen()) {
                        Intent i = new Intent(this, Language_Selection.class);
                        startActivityForResult(i, 99);
                    }
                }
                return;
            }
        }
    }

    /**
     * Runs on every return to this activity, including from system settings or the keyboard
     * picker, and binds the views if they are not yet bound.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(titleView == null)
            bindViews();


        if(isLanguageChosen()) {
            // applyKeyboardSelected is reached only when the keyboard is not enabled, and on a
            // match it also opens the settings activity. Label 1 with the first page means setup
            // is still needed; label 0 with the second page means the keyboard is enabled or
            // selected.
            if(!isImeEnabled() && !applyKeyboardSelected()) {
                titleView.setText(LanguageData.getInstance().setupLabels[Language_Selection.languageCode][1]);
                webView.clearCache(false);
                webView.loadUrl("file:///android_asset/onboarding1.html");
            } else {
                titleView.setText(LanguageData.getInstance().setupLabels[Language_Selection.languageCode][0]);
                webView.clearCache(false);
                webView.loadUrl("file:///android_asset/onboarding2.html");
            }
        } else {
            titleView.setText(LanguageData.getInstance().setupLabels[Language_Selection.languageCode][1]);
            webView.clearCache(false);
            webView.loadUrl("file:///android_asset/onboarding1.html");
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
