/*
 * Drives the language screen as its own activity and checks what it hands back through setResult.
 * A tap on a grid cell returns that language's code with lang_selected true. Back returns the
 * stored IndicLang value with lang_selected false. Each test clears static state first, since the
 * screen and LanguageSelector keep it across tests in one process.
 */
package com.ralvalor.swalekh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import app.language.LanguageSelector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The language screen that the setup wizard starts for a result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LanguageSelectionTest {

    @Test
    public void aPickedLanguageIsReturned() throws Exception {
        TestSupport.resetSingletons();
        Language_Selection screen = Robolectric.setupActivity(Language_Selection.class);
        GridView grid = screen.findViewById(R.id.language_grid);
        // The grid position is one past what resolveIndex gives for code 4; the result extras
        // below show that this position maps back to code 4.
        int tamil = LanguageSelector.getInstance().resolveIndex(4) + 1;
        grid.performItemClick(grid.getAdapter().getView(tamil, null, grid), tamil, tamil);

        ShadowActivity shadow = Shadows.shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(4, result.getIntExtra("Language_code", -1));
        assertTrue(result.getBooleanExtra("lang_selected", false));
    }

    @Test
    public void backOnAFirstChoiceReturnsEnglishUnselected() throws Exception {
        TestSupport.resetSingletons();
        // Nothing is picked in this test, so the result carries this stored value, 22, back
        // unchanged.
        KeyboardHost.settings().putInt("IndicLang", 22).commit();
        Language_Selection screen = Robolectric.setupActivity(Language_Selection.class);
        screen.onBackPressed();

        ShadowActivity shadow = Shadows.shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(22, shadow.getResultIntent().getIntExtra("Language_code", -1));
        assertFalse(shadow.getResultIntent().getBooleanExtra("lang_selected", true));
    }
}
