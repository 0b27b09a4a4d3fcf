package compat;

import androidx.core.view.WindowInsetsControllerCompat;

/** The system bars of a view's window. */
public final class BarsController {
    private final WindowInsetsControllerCompat controller;

    BarsController(WindowInsetsControllerCompat controller) {
        this.controller = controller;
    }

    /** Dark navigation-bar buttons, for a light keyboard. */
    public void setLightNavigationBars(boolean light) {
        controller.setAppearanceLightNavigationBars(light);
    }
}
