/*
 * Starts the keyboard service through the host helper and types on it key by key. The tests check
 * the views it builds, the text that reaches the editor, the enter key's action and the layout
 * that each field type selects.
 */
package com.ralvalor.swalekh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The keyboard service started as the host starts it, and Latin typing through its keys. */
@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardTest {

    @Test
    public void theKeyboardStartsWithItsKeysAndCandidateBar() throws Exception {
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        assertNotNull(host.inputView.findViewById(R.id.candidateView));
        LatinKeyboardView keys = host.keyView();
        assertNotNull(keys);
        // More than 26 keys means the layout holds keys beyond the letters.
        assertTrue(keys.getKeyboard().getKeys().size() > 26);
        // Either case passes, since a text field may start in capitals.
        assertTrue(host.hasKey("q") || host.hasKey("Q"));
    }

    @Test
    public void lettersShiftBackspaceAndSpaceReachTheEditor() throws Exception {
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT);
        host.type("Hi there");
        // Removes the last e, which is then typed again, so the field ends as first typed.
        host.press(-5);
        host.type("e");
        // Finishing input before reading checks that the text stays as committed once the field is
        // left.
        host.ime.onFinishInput();
        assertEquals("Hi there", host.text());
    }

    @Test
    public void enterPerformsTheFieldsAction() throws Exception {
        List<Integer> actions = new ArrayList<>();
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_GO);
        host.editor.setOnEditorActionListener((v, action, event) -> actions.add(action));
        assertEquals("Go", String.valueOf(host.key("Go").label));
        // Code 10 is the enter key's code, so pressing it calls the field's editor action listener
        // with GO.
        host.press(10);
        assertEquals(List.of(EditorInfo.IME_ACTION_GO), actions);
    }

    @Test
    public void theFieldsTypeChoosesTheLayout() throws Exception {
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_PHONE);
        // A phone field gets a keypad with * and # and no letters.
        assertTrue(host.hasKey("*") && host.hasKey("#") && !host.hasKey("q"));
        host.type("98");
        assertEquals("98", host.text());

        // a text field starts a sentence in capitals; an email field does not
        host.startEditor(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_NULL);
        assertTrue(host.hasKey("Q"));
        host.startEditor(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, EditorInfo.IME_NULL);
        assertTrue(host.hasKey("q"));
    }
}
