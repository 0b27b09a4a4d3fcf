/*
 * Builds the key view straight from the inflated input layout and from a running keyboard host,
 * then checks touch delivery, the shift state and the enter key's label for each editor action.
 * The first test lays the view out by hand in a window, draws it, and sends a down and an up at a
 * key's centre. The second works only through the host's press and startEditor calls.
 */
package com.ralvalor.swalekh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import com.ralvalor.swalekh.aosp.BaseKeyboardView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The key view as the keyboard uses it: its keys, a touch on one, shift, and the enter key's label. */
@RunWith(RobolectricTestRunner.class)
public class LatinKeyboardViewTest {

    @Test
    public void aTouchOnAKeySendsItsCodeToTheListener() throws Exception {
        TestSupport.resetSingletons();
        SoftKeyboard ime = Robolectric.setupService(SoftKeyboard.class);
        View root = LayoutInflater.from(ime).inflate(R.layout.input_titlebar_light, null);
        LatinKeyboardView view = root.findViewById(R.id.keyboard);
        view.setKeyboard(new LatinKeyboard(ime, R.xml.qwerty, 0));
        List<Integer> codes = new ArrayList<>();
        view.setOnKeyboardActionListener(new BaseKeyboardView.KeyboardActionListener() {
            public void onPress(int code) { }
            public void onRelease(int code) { }
            public void onKey(int code, int[] keyCodes) { codes.add(code); }
            public void onText(CharSequence text) { }
            public void swipeLeft() { }
            public void swipeRight() { }
            public void swipeDown() { }
            public void swipeUp() { }
        });
        // the host shows the input view in a window
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(root);
        // Width is fixed at 1080 while height is left free, so the view picks its own height; the
        // next line checks that it equals the keyboard's height plus top and bottom padding.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        assertEquals(view.getKeyboard().getHeight() + view.getPaddingTop() + view.getPaddingBottom(), view.getMeasuredHeight());
        // Draws once onto an off-screen bitmap of the measured size, so drawing runs on the
        // laid-out view before any touch.
        Bitmap bitmap = Bitmap.createBitmap(1080, view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        // If no key is labelled "w" this stays null, and the coordinate line below fails with a
        // NullPointerException.
        Keyboard.Key w = null;
        for (Keyboard.Key key : view.getKeyboard().getKeys())
            if ("w".contentEquals(key.label))
                w = key;
        // The touch point is the key's centre shifted by the view's padding; e.g. a key at x 100
        // of width 96 with left padding 0 gives x = 148.
        float x = view.getPaddingLeft() + w.x + w.width / 2f, y = view.getPaddingTop() + w.y + w.height / 2f;
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs posted main-thread work so the listener has been called before the list is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of((int) 'w'), codes);
    }

    @Test
    public void shiftShowsCapitalsAndEnterShowsTheFieldsAction() throws Exception {
        // An email field starts in lower case, so q shows before code -11 is pressed and Q shows
        // after.
        KeyboardHost host = KeyboardHost.start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        assertTrue(host.hasKey("q"));
        host.press(-11);
        assertTrue(host.hasKey("Q"));
        int[] actions = {EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_SEND,
                EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_DONE};
        String[] labels = {"Go", "Next", "Send", "Search", "Done"};
        for (int i = 0; i < actions.length; i++) {
            host.startEditor(InputType.TYPE_CLASS_TEXT, actions[i]);
            // Each action gives a key labelled with its name whose first code is 10, the newline
            // character code.
            assertEquals(10, host.key(labels[i]).codes[0]);
        }
    }
}
