package com.ralvalor.swalekh;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KeyboardProbeTest {
    @Test
    public void probe() throws Exception {
        TestSupport.resetSingletons();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("key_legal_checked", true).commit();
        SoftKeyboard ime = Robolectric.setupService(SoftKeyboard.class);
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        InputConnection ic = edit.onCreateInputConnection(info);
        InputMethod im = ime.onCreateInputMethodInterface();
        im.startInput(ic, info);
        View view = ime.onCreateInputView();
        ime.setInputView(view);
        ime.onStartInputView(info, false);
        for (int i = 0; i < 100; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        for (char c : "Hi there".toCharArray()) ime.onKey(c, new int[]{c});
        ShadowLooper.idleMainLooper();
        System.out.println("TEXT [" + edit.getText() + "]");
    }
}
