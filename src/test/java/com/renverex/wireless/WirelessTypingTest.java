/*
 * Tests the Bluetooth typing screens with Robolectric's Bluetooth shadows. Before each test a
 * device named Desk is made. findDesk enables the adapter, opens DevicesActivity and broadcasts
 * ACTION_FOUND for that device. The tests then check four things: the listed name and the hand-off
 * to TypingActivity under the "btdevice" extra, what typing, deleting and pad taps write to the
 * socket, the enable request when Bluetooth is off, and the help page's back button.
 */
package com.renverex.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.ralvalor.swalekh.R;
import java.io.InputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Wireless typing: Robolectric's Bluetooth shadows stand in for the computer on the other side. */
@RunWith(RobolectricTestRunner.class)
public class WirelessTypingTest {
    private BluetoothDevice desk;

    @Before
    public void aComputerNamedDeskIsInReach() {
        // Granted before any activity starts; on newer Android, reading a device's name needs
        // BLUETOOTH_CONNECT and discovery needs BLUETOOTH_SCAN.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        desk = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        Shadows.shadowOf(desk).setName("Desk");
    }

    private DevicesActivity findDesk() {
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        DevicesActivity devices = Robolectric.setupActivity(DevicesActivity.class);
        // The found broadcast goes out from the activity's context, and the looper is drained so
        // that its receiver has handled it before the list is read.
        devices.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, desk));
        ShadowLooper.idleMainLooper();
        return devices;
    }

    /**
     * Reads the bytes the sink holds at this moment, so successive calls give only what was sent
     * since the previous call; they are decoded with the default charset.
     */
    private static String read(InputStream sent) throws Exception {
        byte[] bytes = new byte[sent.available()];
        sent.read(bytes);
        return new String(bytes);
    }

    @Test
    public void aFoundComputerIsListedAndPickingItStartsTyping() throws Exception {
        DevicesActivity devices = findDesk();
        ListView list = devices.findViewById(R.id.listView);
        assertEquals("Desk", list.getAdapter().getItem(0));
        View row = list.getAdapter().getView(0, null, list);
        // Clicking row 0 is expected to start TypingActivity carrying the chosen device.
        list.performItemClick(row, 0, 0);
        Intent typing = Shadows.shadowOf(devices).getNextStartedActivity();
        assertEquals(TypingActivity.class.getName(), typing.getComponent().getClassName());
        assertEquals(desk, typing.getParcelableExtra("btdevice"));
    }

    @Test
    public void typedTextDeletionsAndTapsGoToTheComputer() throws Exception {
        findDesk();
        // setup() runs the activity through create, start and resume; the extra names the device
        // it connects to.
        TypingActivity typing = Robolectric.buildActivity(TypingActivity.class, new Intent().putExtra("btdevice", desk)).setup().get();
        // the connection is made on a thread of its own; then the field and the mouse pad send
        View pad = typing.findViewById(R.id.mouseview);
        // The pad's touch listener is the sign that the connection is up; polling gives up after
        // 300 tries of 10 ms.
        for (int i = 0; i < 300 && Shadows.shadowOf(pad).getOnTouchListener() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The socket is reached by reflection through the private fields connectThread and socket,
        // so renaming either one breaks this test.
        BluetoothSocket socket = ReflectionHelpers.getField(ReflectionHelpers.getField(typing, "connectThread"), "socket");
        InputStream sent = Shadows.shadowOf(socket).getOutputStreamSink();
        EditText field = typing.findViewById(R.id.edit_txt);
        // Each append is expected to send only the added character.
        field.append("o");
        field.append("k");
        assertEquals("ok", read(sent));
        // Deleting one character is expected to send a backspace token rather than text.
        field.getText().delete(1, 2);
        assertEquals("{BACKSPACE}", read(sent));

        // rl2 is clicked before the taps; a down and an up at the same point, 50 ms apart, are
        // then expected to send something ending in "880".
        typing.findViewById(R.id.rl2).performClick();
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(read(sent).endsWith("880"));
    }

    @Test
    public void withBluetoothOffItAsksToTurnItOn() throws Exception {
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        DevicesActivity devices = Robolectric.setupActivity(DevicesActivity.class);
        // With the adapter off, the activity is expected to ask for ACTION_REQUEST_ENABLE with
        // request code 1.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(devices).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.intent.getAction());
        assertEquals(1, asked.requestCode);
    }

    @Test
    public void theHelpPageClosesWithItsBackButton() throws Exception {
        WirelessHelp help = Robolectric.setupActivity(WirelessHelp.class);
        help.findViewById(R.id.img_back).performClick();
        assertTrue(help.isFinishing());
    }
}
