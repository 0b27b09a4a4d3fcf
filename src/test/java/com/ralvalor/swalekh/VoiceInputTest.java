/*
 * Robolectric tests of what pressing key code -784 does in a running keyboard on a plain text
 * field. With RECORD_AUDIO granted, text from the voice_input_text setting is committed after the
 * typed word. Without the permission, PermissionActivity is started. With no text set, nothing is
 * committed and a "No speech heard" line is logged under the Swalekh Voice tag. Every test starts
 * its own KeyboardHost.
 */
package com.ralvalor.swalekh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.text.InputType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

/** The mic key: speech recognised by the voice service (a stand-in here) is committed. */
@RunWith(RobolectricTestRunner.class)
public class VoiceInputTest {

    @Test
    public void recognisedSpeechIsCommitted() throws Exception {
        // The recognised phrase is taken from this setting, so it is written before the host
        // starts; commit() writes it at once rather than in the background.
        KeyboardHost.settings().putString("voice_input_text", "namaste").commit();
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        Shadows.shadowOf(host.ime.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        host.type("hi");
        host.press(-784);
        // The result is not expected at the moment of the press, so the host settles before the
        // text is read; the expected text is "hi", a space, "namaste" and a trailing space.
        host.settle();
        assertEquals("hi namaste ", host.text());
    }

    @Test
    public void withoutTheMicrophonePermissionItsScreenIsOpened() throws Exception {
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        host.press(-784);
        // No permission is granted in this test, so the press is expected to open the permission
        // screen; getNextStartedActivity returns the earliest activity started on the application.
        Intent started = Shadows.shadowOf(host.ime.getApplication()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void silenceIsReportedAsTheServicesError() throws Exception {
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        Shadows.shadowOf(host.ime.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        host.press(-784);
        host.settle();
        // No voice_input_text is written here, so the field is expected to stay empty.
        assertEquals("", host.text());
        assertTrue(ShadowLog.getLogsForTag("Swalekh Voice").get(0).msg.startsWith("No speech heard"));
    }
}
