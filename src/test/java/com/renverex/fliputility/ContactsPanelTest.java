/*
 * Drives the FlipView contacts panel inside a running keyboard. A ContentProvider declared in the
 * test is registered under the contacts authority and serves three contacts with their phone
 * numbers. The copied text set on CandidateView decides which names the panel's ExpandableListView
 * shows. The adapter's groups and the copy and call buttons on each number row are then checked. A
 * second test expects a permission message when nothing is granted. openPanel needs a started
 * KeyboardHost, since it inflates against host.ime and installs the panel as its input view.
 */
package com.renverex.fliputility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import com.ralvalor.swalekh.CandidateView;
import com.ralvalor.swalekh.KeyboardHost;
import com.ralvalor.swalekh.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The contacts panel, inflated in the running keyboard: it searches the phone's contacts for the copied text. */
@RunWith(RobolectricTestRunner.class)
public class ContactsPanelTest {

    /** The phone's contacts: id, name, numbers. */
    private static final String[][] CONTACTS = {{"1", "Ram Kumar", "+91 98765 43210", "0471 555"}, {"2", "राम", "0222 333"}, {"3", "Shyam", "0444"}};

    /**
     * Answers two kinds of query. The contacts list returns every contact with HAS_PHONE_NUMBER
     * set to "1". Any other URI returns rows for the contact id in args[0], and only the phone URI
     * yields rows.
     */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and order are ignored, so all three contacts are returned; the
            // narrowing to the two names expected for "ram" happens outside this provider.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                for (String[] contact : CONTACTS)
                    cursor.addRow(new Object[] {contact[0], contact[1], "1"});
                return cursor;
            }
            // Email and other non-list URIs share this cursor shape, differing only in the first
            // column's name.
            boolean phones = uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            MatrixCursor cursor = new MatrixCursor(new String[] {phones ? ContactsContract.CommonDataKinds.Phone.NUMBER
                    : ContactsContract.CommonDataKinds.Email.ADDRESS, ContactsContract.CommonDataKinds.Phone.TYPE, "account_type"});
            // The id match and the phone check sit in the loop condition, so email queries and
            // other contacts get an empty cursor. args[0] is read whenever a contact has a third
            // entry, so args must not be null. Starting at index 2 skips the id and name; contact
            // "1" therefore yields two rows.
            for (String[] contact : CONTACTS)
                for (int i = 2; i < contact.length && contact[0].equals(args[0]) && phones; i++)
                    cursor.addRow(new Object[] {contact[i], ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, "com.google"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private FlipView openPanel(KeyboardHost host, String copied) {
        // The panel's search text is a static field, so it is set before the panel is inflated.
        CandidateView.clipboardItem = copied;
        FlipView panel = (FlipView) LayoutInflater.from(host.ime).inflate(R.layout.flip_view, null);
        // shown in the keyboard's window in place of the keys, as the keyboard shows its panels
        host.ime.setInputView(panel);
        host.layOut(panel);
        return panel;
    }

    @Test
    public void theCopiedNameFindsItsContactsWhichCanBeCopiedAndCalled() throws Exception {
        // Registering under ContactsContract.AUTHORITY routes this test's contacts queries to the
        // Contacts class above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        Shadows.shadowOf(host.ime.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        ExpandableListView list = KeyboardHost.find(openPanel(host, "ram"), ExpandableListView.class);
        // Results arrive asynchronously, so the test polls up to 500 times at 10 ms (about 5 s),
        // draining the main looper each time, until two groups appear.
        for (int i = 0; i < 500 && list.getExpandableListAdapter().getGroupCount() < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // One more drain lets any update still posted to the adapter run before the groups are
        // read.
        ShadowLooper.idleMainLooper();
        ContactExpandableAdapter found = (ContactExpandableAdapter) list.getExpandableListAdapter();
        assertEquals(2, found.getGroupCount());
        assertEquals("Ram Kumar", found.getGroup(0));
        assertEquals("राम", found.getGroup(1));

        // Child 0 of group 0 is the first contact's first number; a null convertView makes the
        // adapter build a new row.
        View number = found.getChildView(0, 0, true, null, list);
        number.findViewById(R.id.btnCopy).performClick();
        // Copy is expected to commit the name, a colon, a space and the number.
        assertEquals("Ram Kumar: +91 98765 43210", host.text());
        number.findViewById(R.id.btnCall).performClick();
        Intent call = Shadows.shadowOf(host.ime.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+91 98765 43210", call.getDataString());
        // each row holds its own number
        found.getChildView(0, 1, true, null, list).findViewById(R.id.btnCopy).performClick();
        // The second copy lands after the first one, so only the end of the text is checked.
        assertTrue(host.text(), host.text().endsWith("Ram Kumar: 0471 555"));
    }

    @Test
    public void withoutTheContactsPermissionThePanelAsksForIt() throws Exception {
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        FlipView panel = openPanel(host, "ram");
        // With no permissions granted, the first TextView under the pager is expected to carry the
        // request.
        TextView message = KeyboardHost.find(panel.findViewById(R.id.pager), TextView.class);
        assertTrue(message.getText().toString().startsWith("Please grant all permission"));
    }
}
