/*
 * Opens the settings panel from the keyboard's header through a running host, clicks its controls,
 * and checks the stored preferences and what the keyboard shows once the panel closes. open,
 * settingsPage and close must be called in that order. While the panel is open the keyboard view
 * is out of the window, and close points the host's input view at the keyboard's root again so
 * later host calls find its keys. Each step that changes views is followed by a settle or a
 * layout, so the clicked views exist and are measured.
 */
package com.ralvalor.swalekh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import androidx.viewpager.widget.ViewPager;
import app.language.LanguageSelector;
import com.renverex.nwp.nwputility.EditUsedDictActivity;
import com.renverex.settings.SettingsView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import theme.ThemeDefaults;

/** The settings panel that a tap on the keyboard's header opens; its ABC key (-554) goes back to the keys. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPanelTest {

    /**
     * Taps the header, lets queued work run, finds the panel in the host window, and lays it out
     * so its children can be found and clicked.
     */
    private static SettingsView open(KeyboardHost host) {
        host.window().findViewById(R.id.headerText).performClick();
        host.settle();
        SettingsView panel = KeyboardHost.find(host.window(), SettingsView.class);
        host.layOut(panel);
        return panel;
    }

    /**
     * Switches the panel to its settings page and returns that page's root; call this only after
     * open.
     */
    private static View settingsPage(KeyboardHost host, SettingsView panel) {
        panel.findViewById(R.id.custom_settings_text).performClick();
        host.layOut(panel);
        return panel.findViewById(R.id.settings_view);
    }

    private static void close(KeyboardHost host, SettingsView panel) {
        panel.findViewById(R.id.theme).performClick();
        host.settle();
        // The keyboard is back in the window after the theme tap, so the host's input view is set
        // to its root; without this, later key lookups would search the view that was taken out.
        host.inputView = host.window().findViewById(R.id.keyboard).getRootView();
    }

    @Test
    public void themeFontSizeAndKeyHeightAreStoredAndApplied() throws Exception {
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        // Reads the key view's private text size by reflection before any change, so it can be
        // compared after the panel closes.
        int smallKeys = ReflectionHelpers.getField(host.keyView(), "mKeyTextSize");
        SettingsView panel = open(host);
        assertEquals(null, host.window().findViewById(R.id.keyboard));
        View page = settingsPage(host, panel);
        page.findViewById(R.id.darkButton).performClick();
        page.findViewById(R.id.option3).performClick();
        page.findViewById(R.id.height2).performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.context);
        // The three clicks are stored as theme1 1, size 3 and height 2.
        assertEquals(1, prefs.getInt("theme1", 0));
        assertEquals(3, prefs.getInt("size", 0));
        assertEquals(2, prefs.getInt("height", 0));

        close(host, panel);
        assertNotNull(host.window().findViewById(R.id.keyboard));
        assertEquals(10, LatinKeyboard.hasSpecialKey);
        // Size option 3 gives a larger key text size than the keyboard had at start.
        assertTrue((int) ReflectionHelpers.getField(host.keyView(), "mKeyTextSize") > smallKeys);
        // The theme index is checked only after a new editor starts.
        host.startEditor(InputType.TYPE_CLASS_TEXT, 0);
        assertEquals(1, SoftKeyboard.themeIndex);
    }

    @Test
    public void theHueBarSpansThePalette() throws Exception {
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        SeekBar hue = settingsPage(host, open(host)).findViewById(R.id.seek1);
        // setProgress alone does not call the stop-tracking callback, so the test calls it itself
        // at the maximum value.
        hue.setProgress(hue.getMax());
        Shadows.shadowOf(hue).getOnSeekBarChangeListener().onStopTrackingTouch(hue);
        assertNotEquals(Color.BLACK, ThemeDefaults.accentColor);
    }

    @Test
    public void theAutoCorrectToggleTurnsCorrectionOn() throws Exception {
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        SettingsView panel = open(host);
        // The correction toggle is item 0 of the grid that is the first child of the size section.
        GridView toggles = (GridView) ((ViewGroup) settingsPage(host, panel).findViewById(R.id.size_section)).getChildAt(0);
        toggles.getAdapter().getView(0, null, toggles).performClick();
        close(host, panel);

        host.startEditor(InputType.TYPE_CLASS_TEXT, 0);
        host.type("teh ");
        assertEquals("the ", host.text());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLanguageFromTheListSwitchesTheKeys() throws Exception {
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        SettingsView panel = open(host);
        GridView languages = (GridView) ((ViewPager) panel.findViewById(R.id.settingsPager)).getChildAt(0);
        // The position is one past what resolveIndex gives for code 0; the assertion after closing
        // shows that this code brings keys with क.
        int hindi = LanguageSelector.getInstance().resolveIndex(0) + 1;
        languages.getAdapter().getView(hindi, null, languages).performClick();
        close(host, panel);
        assertTrue(host.hasKey("क"));
    }

    @Test
    public void shareTypesTheInvitation() throws Exception {
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        open(host).findViewById(R.id.settingsShare).performClick();
        // The share button types into the host's field; the typed text is also the failure
        // message.
        assertTrue(host.text(), host.text().startsWith("Type in your own Language!"));
    }

    @Test
    public void editReportedOpensTheUserDictionary() throws Exception {
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        SettingsView panel = open(host);
        settingsPage(host, panel).findViewById(R.id.editReported).performClick();
        assertEquals(EditUsedDictActivity.class.getName(),
                Shadows.shadowOf(host.ime.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
