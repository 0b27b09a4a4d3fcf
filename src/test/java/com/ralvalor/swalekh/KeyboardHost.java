package com.ralvalor.swalekh;

import android.content.Context;
import android.content.ContextWrapper;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the keyboard service as the host does (create, the input method interface's startInput with an editor,
 * the input view, onStartInputView) on an EditText of the test's own, and presses keys as the key view sends them.
 */
public class KeyboardHost {
    public final Context context = RuntimeEnvironment.getApplication();
    public SoftKeyboard ime;
    public EditText editor;
    public View inputView;
    public EditorInfo info;

    public static KeyboardHost start(int inputType) throws Exception {
        return start(inputType, EditorInfo.IME_NULL);
    }

    /** The keyboard's settings, to set before it starts. */
    public static android.content.SharedPreferences.Editor settings() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    }

    public static KeyboardHost start(int inputType, int imeOptions) throws Exception {
        TestSupport.resetSingletons();
        KeyboardHost host = new KeyboardHost();
        // the licence agreement is accepted unless the test set it otherwise
        if (!PreferenceManager.getDefaultSharedPreferences(host.context).contains("key_legal_checked"))
            settings().putBoolean("key_legal_checked", true).commit();
        SoftKeyboard ime = Robolectric.buildService(SoftKeyboard.class).get();
        // on a device the service has a context of its own: the views that it inflates hold the service itself
        LayoutInflater inflater = LayoutInflater.from(host.context).cloneInContext(ime);
        ReflectionHelpers.setField(ime, "mBase", new ContextWrapper(ime.getBaseContext()) {
            @Override
            public Object getSystemService(String name) {
                return LAYOUT_INFLATER_SERVICE.equals(name) ? inflater : super.getSystemService(name);
            }
        });
        ime.onCreate();
        host.ime = ime;
        // the host shows the keyboard's window: its views are attached and laid out at the screen's width
        View window = host.ime.getWindow().getWindow().getDecorView();
        ((WindowManager) host.context.getSystemService(Context.WINDOW_SERVICE)).addView(window, new WindowManager.LayoutParams());
        host.startEditor(inputType, imeOptions);
        return host;
    }

    /** A new field: the host starts input on it and shows the input view. */
    public void startEditor(int inputType, int imeOptions) {
        editor = new EditText(context);
        editor.setInputType(inputType);
        editor.setImeOptions(imeOptions);
        info = new EditorInfo();
        info.inputType = inputType;
        info.imeOptions = imeOptions;
        InputMethod method = ime.onCreateInputMethodInterface();
        method.startInput(editor.onCreateInputConnection(info), info);
        inputView = ime.onCreateInputView();
        ime.setInputView(inputView);
        ime.onStartInputView(info, false);
        settle();
        layOut();
    }

    public void layOut() {
        layOut(inputView);
    }

    /** Lays a view that the keyboard shows out at the screen's width, as the host does. */
    public void layOut(View view) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
    }

    /** The first view of this type in the tree below a view. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    public View window() {
        return ime.getWindow().getWindow().getDecorView();
    }

    public CandidateView bar() {
        return inputView.findViewById(R.id.candidateView);
    }

    /** Taps the candidate bar's entry of this index, as a finger does (down, up). */
    public void pick(int index) {
        CandidateView bar = bar();
        int slot = bar.getWidth() / Math.min(bar.suggestions.size(), 3);
        touch(bar, MotionEvent.ACTION_DOWN, slot * index + slot / 2f, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, slot * index + slot / 2f, bar.getHeight() / 2f);
        settle();
    }

    /** A swipe over the keys of these labels, from the middle of one to the next. */
    public void swipe(String... labels) {
        LatinKeyboardView view = keyView();
        Keyboard.Key from = key(labels[0]);
        float x = from.x + from.width / 2f, y = from.y + from.height / 2f;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i < labels.length; i++) {
            Keyboard.Key to = key(labels[i]);
            float toX = to.x + to.width / 2f, toY = to.y + to.height / 2f;
            for (int step = 1; step <= 8; step++)
                touch(view, MotionEvent.ACTION_MOVE, x + (toX - x) * step / 8, y + (toY - y) * step / 8);
            x = toX;
            y = toY;
        }
        touch(view, MotionEvent.ACTION_UP, x, y);
        settle();
    }

    /** Holds a key down until the key view takes it as a long press. */
    public void longPress(int code) {
        Keyboard.Key key = null;
        for (Keyboard.Key each : keyView().getKeyboard().getKeys())
            if (each.codes[0] == code)
                key = each;
        touch(keyView(), MotionEvent.ACTION_DOWN, key.x + key.width / 2f, key.y + key.height / 2f);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        touch(keyView(), MotionEvent.ACTION_UP, key.x + key.width / 2f, key.y + key.height / 2f);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Lets the keyboard's background steps finish and their results reach the main thread; a result may start more
     * steps (the dictionaries load after the engines), so this waits for three rounds.
     */
    public void settle() {
        for (int round = 0; round < 3; round++)
            settleRound();
    }

    private void settleRound() {
        AtomicBoolean done = new AtomicBoolean();
        SuggestionHelper.INSTANCE.runTasks(Collections.emptyList(), () -> done.set(true));
        for (int i = 0; i < 3000 && !done.get(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!done.get())
            throw new AssertionError("the keyboard's background steps did not finish");
        ShadowLooper.idleMainLooper();
    }

    public LatinKeyboardView keyView() {
        return (LatinKeyboardView) inputView.findViewById(R.id.keyboard);
    }

    /** The key of the shown layout with this label. */
    public Keyboard.Key key(String label) {
        for (Keyboard.Key key : keyView().getKeyboard().getKeys())
            if (key.label != null && label.contentEquals(key.label))
                return key;
        throw new AssertionError("no key " + label + " on the layout shown");
    }

    /** Presses a key as the key view sends it: press, the key's code, release. */
    public void press(int code) {
        ime.onPress(code);
        ime.onKey(code, new int[] {code});
        ime.onRelease(code);
        ShadowLooper.idleMainLooper();
    }

    public void press(String label) {
        press(key(label).codes[0]);
    }

    /** Types text key by key: shift for a capital, the layouts' own keys for the rest. */
    public void type(String text) {
        for (char c : text.toCharArray()) {
            String label = String.valueOf(c);
            if (c == ' ')
                press(' ');
            else if (Character.isUpperCase(c) && !hasKey(label)) {
                press(-11);
                press(label);
            } else
                press(hasKey(label) ? key(label).codes[0] : c);
        }
    }

    public boolean hasKey(String label) {
        for (Keyboard.Key key : keyView().getKeyboard().getKeys())
            if (key.label != null && label.contentEquals(key.label))
                return true;
        return false;
    }

    public String text() {
        return editor.getText().toString();
    }
}
