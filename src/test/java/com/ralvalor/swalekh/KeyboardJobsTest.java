/*
 * Starts SoftKeyboard on a plain text field through KeyboardHost, presses keys by code and checks
 * the editor's text. The codes used are -555 for the emoji palette, -666 for undo, -667 for redo,
 * and 421 and 420, which insert ThemeDefaults.insertText. The tests also cover the clipboard
 * suggestion, the licence gate and hardware keys sent through onKeyDown and onKeyUp. Each test
 * starts a new host, which resets the keyboard's singletons first, so no state carries over
 * between tests.
 */
package com.ralvalor.swalekh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import com.renverex.emojis.EmojiPalettesView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import theme.ThemeDefaults;

/** The keyboard's other keys and panels, from its start: emoji, clipboard, undo and redo, shared text, EULA, hardware keys. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardJobsTest {

    @Test
    public void anEmojiIsPickedKeptAmongRecentsAndThePaletteCloses() throws Exception {
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        host.type("hi ");
        // Code -555 opens the emoji palette.
        host.press(-555);
        // The palette is looked up from the root view.
        EmojiPalettesView palette = host.inputView.getRootView().findViewById(R.id.emojiPallet);
        assertEquals(View.VISIBLE, palette.getVisibility());
        // The palette's child 1 is the emoji grid and child 2 is the row of tabs.
        GridView grid = (GridView) palette.getChildAt(1);
        String emoji = emojiAt(grid, 2);
        // a cell that the grid scrolls out is shown again for another emoji
        View cell = grid.getAdapter().getView(2, null, grid);
        // The cell made for position 2, handed back as the view to reuse, must show position 5's
        // emoji and not keep its old one.
        assertEquals(emojiAt(grid, 5), ((TextView) grid.getAdapter().getView(5, cell, grid).findViewById(R.id.Textviewemoji)).getText().toString());
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        // A picked emoji is committed with a space after it.
        assertEquals("hi " + emoji + " ", host.text());

        ViewGroup tabs = (ViewGroup) palette.getChildAt(2);
        // The first tab shows the recent emoji, with the one just picked at position 0.
        tabs.getChildAt(0).performClick();
        assertEquals(emoji, emojiAt(grid, 0));
        // the letters' tab sends -554
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        // The last tab hides the palette, and typing goes back to the letter keys.
        assertEquals(View.GONE, palette.getVisibility());
        host.type("ok");
        assertEquals("hi " + emoji + " ok", host.text());
    }

    private static String emojiAt(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.Textviewemoji)).getText().toString();
    }

    @Test
    public void aCopiedTextIsOfferedAndCommitted() throws Exception {
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        host.type("see ");
        ((ClipboardManager) host.context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("note", "copied words"));
        // Copying text offers it as the first suggestion with no key pressed; picking it commits
        // it with a space after it.
        assertEquals("copied words", host.bar().suggestions.get(0));
        host.pick(0);
        assertEquals("see copied words ", host.text());
    }

    @Test
    public void undoAndRedoTakeBackWordsUntilAnotherKey() throws Exception {
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        host.type("one two three");
        // Two undos take back "three" and then "two", leaving "one ", and two redos restore both
        // words.
        host.press(-666);
        host.press(-666);
        assertEquals("one ", host.text());
        host.press(-667);
        host.press(-667);
        assertEquals("one two three", host.text());

        host.press(-666);
        host.type("x");
        // Once another key has been typed after an undo, redo has nothing to bring back, so "x"
        // stays.
        host.press(-667);
        assertEquals("one two x", host.text());
    }

    @Test
    public void sharedTextAndAContactsDetailAreInserted() throws Exception {
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        host.type("hi ");
        // Keys 421 and 420 each insert whatever ThemeDefaults.insertText holds when they are
        // pressed, so the static field is set before each press.
        ThemeDefaults.insertText = "see this";
        host.press(421);
        ThemeDefaults.insertText = " +91 98765";
        host.press(420);
        assertEquals("hi see this +91 98765", host.text());
    }

    @Test
    public void theKeysShowOnlyOnceTheLicenceIsAccepted() throws Exception {
        // The host accepts the licence only when this setting is absent, so setting it to false
        // keeps the licence gate in place.
        KeyboardHost.settings().putBoolean("key_legal_checked", false).commit();
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        View window = host.ime.getWindow().getWindow().getDecorView();
        assertNull(window.findViewById(R.id.keyboard));

        window.findViewById(R.id.tvAccept).performClick();
        // Accepting without ticking the box shows a dialog and still hides the keys.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(window.findViewById(R.id.keyboard));

        ((CheckBox) window.findViewById(R.id.cb_eula_checkbox)).setChecked(true);
        window.findViewById(R.id.tvAccept).performClick();
        // After a valid accept the key view is built by background steps, so settle runs them
        // before the check.
        host.settle();
        assertNotNull(window.findViewById(R.id.keyboard));
    }

    @Test
    public void hardwareKeysTypeAndDelete() throws Exception {
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        for (int code : new int[] {KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_O}) {
            // onKeyDown returns true when the keyboard consumes the key; DEL removes the "i" typed
            // before it.
            assertTrue(host.ime.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code)));
            host.ime.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        assertEquals("ho", host.text());
    }

    @Test
    public void hardwareKeysKeepDoubleLettersAndSpaces() throws Exception {
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        for (int code : new int[] {KeyEvent.KEYCODE_G, KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_D,
                KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_T}) {
            host.ime.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
            host.ime.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        // Repeated letters and the space are each committed, not merged or dropped.
        assertEquals("good t", host.text());
    }
}
