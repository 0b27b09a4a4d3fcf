/*
 * Runs the onboarding activity, the settings screen and the microphone permission screen under
 * Robolectric, and checks which activity each one starts. Before each test the static state is
 * cleared, audio recording is allowed and another input method is made the default.
 * enableThisKeyboard then decides whether this keyboard is enabled and chosen. The wizard's next
 * button opens the input method settings, the settings screen, or only a consent toast, depending
 * on stored consent and that enabled state.
 */
package com.ralvalor.swalekh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import app.language.LanguageData;
import app.language.ScriptData;
import com.renverex.onboarding.OnBoarding;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The setup wizard (the launcher), the settings screen it leads to, and the microphone permission screen. */
@RunWith(RobolectricTestRunner.class)
public class SetupScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the same application, used to grant permissions and to read activities started
     * from it.
     */
    private final ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void anotherKeyboardIsTheDefault() throws Exception {
        TestSupport.resetSingletons();
        app.grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Another package's keyboard is the default, so this one counts as not chosen until
        // enableThisKeyboard(true) runs.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.example.other/.Keyboard");
    }

    /**
     * Lists this keyboard service as the only enabled input method; with chosen true it also
     * becomes the default.
     */
    private void enableThisKeyboard(boolean chosen) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        Shadows.shadowOf(manager).setEnabledInputMethodInfoList(
                List.of(new InputMethodInfo("com.ralvalor.swalekh", SoftKeyboard.class.getName(), "Swalekh", null)));
        if (chosen)
            Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.ralvalor.swalekh/.SoftKeyboard");
    }

    @Test
    public void withConsentNextOpensTheKeyboardSettings() throws Exception {
        // Consent comes from this stored preference, not from the checkbox, and the keyboard is
        // not enabled, so next goes to the system input method settings.
        KeyboardHost.settings().putBoolean("key_legal_checked", true).commit();
        OnBoarding wizard = Robolectric.setupActivity(OnBoarding.class);
        wizard.findViewById(com.ralvalor.swalekh.R.id.next_bt_id).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, Shadows.shadowOf(wizard).getNextStartedActivity().getAction());
    }

    @Test
    public void aLanguageIsChosenThenTheChosenKeyboardLeadsToSettings() throws Exception {
        app.grantPermissions(Manifest.permission.READ_PHONE_STATE);
        OnBoarding wizard = Robolectric.setupActivity(OnBoarding.class);
        ShadowActivity shadow = Shadows.shadowOf(wizard);
        // Launching the wizard first starts the language screen for a result, with request code
        // 99.
        ShadowActivity.IntentForResult language = shadow.getNextStartedActivityForResult();
        assertEquals(Language_Selection.class.getName(), language.intent.getComponent().getClassName());
        assertEquals(99, language.requestCode);
        // Feeds back a picked language, code 0, in the shape the language screen returns it.
        shadow.receiveResult(language.intent, Activity.RESULT_OK,
                new Intent().putExtra("Language_code", 0).putExtra("lang_selected", true));

        ((android.widget.CheckBox) wizard.findViewById(com.ralvalor.swalekh.R.id.legal_check)).setChecked(true);
        enableThisKeyboard(true);
        wizard.findViewById(com.ralvalor.swalekh.R.id.next_bt_id).performClick();
        assertEquals(SettingsNewActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nextWithoutConsentOnlyAsksForIt() throws Exception {
        OnBoarding wizard = Robolectric.setupActivity(OnBoarding.class);
        wizard.findViewById(com.ralvalor.swalekh.R.id.next_bt_id).performClick();
        // Without consent, next shows entry 22 of agreeMessages as a toast and starts nothing.
        assertEquals(LanguageData.getInstance().agreeMessages[22], ShadowToast.getTextOfLatestToast());
        assertEquals(null, Shadows.shadowOf(wizard).getNextStartedActivity());
    }

    @Test
    public void theSettingsScreenFlipsToTheLanguagesConjunctHelp() throws Exception {
        KeyboardHost.settings().putInt("IndicLang", 0).commit();
        SettingsNewActivity screen = Robolectric.setupActivity(SettingsNewActivity.class);
        screen.findViewById(R.id.id_menu_language).performClick();
        // Advances the main looper by one second so delayed work on the screen runs before the
        // text is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        String[] pair = LanguageData.getInstance().consonantPairs[0];
        // The help text is the first consonant pair joined by script 0's virama.
        assertEquals(pair[0] + ScriptData.getInstance().viramas[0] + pair[1],
                ((TextView) screen.findViewById(R.id.description_text)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.back).getVisibility());

        screen.findViewById(R.id.btnShare).performClick();
        assertEquals(Intent.ACTION_SEND, app.getNextStartedActivity().getAction());
    }

    @Test
    public void aDeniedMicrophoneLeadsToTheAppsSettings() throws Exception {
        // Setup alone makes the screen request RECORD_AUDIO with request code 100.
        PermissionActivity screen = Robolectric.setupActivity(PermissionActivity.class);
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(screen).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);

        // -1 is PackageManager.PERMISSION_DENIED, so the screen sees a refusal and shows its
        // dialog.
        screen.onRequestPermissionsResult(100, request.requestedPermissions, new int[] {-1});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button leads to this app's details page in system settings; idling runs the
        // click's posted work before the check.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Shadows.shadowOf(screen).getNextStartedActivity().getAction());
    }
}
