package com.ralvalor.swalekh;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

    public static KeyboardHost start(int inputType, int imeOptions) throws Exception {
        TestSupport.resetSingletons();
        KeyboardHost host = new KeyboardHost();
        PreferenceManager.getDefaultSharedPreferences(host.context).edit().putBoolean("key_legal_checked", true).commit();
        host.ime = Robolectric.setupService(SoftKeyboard.class);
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
