/*
 * Listener for window byte counts and window updates, each reported with a WindowCounter, plus one
 * shared implementation that does nothing with either event.
 */
package net.lorralin;

import flowcontrol.WindowCounter;
import g1.k_2;

public interface FrameListener {
    public final class NoOpListener implements FrameListener {
        /**
         * Single shared instance; the private constructor stops any other instance being made.
         */
        public static final FrameListener.NoOpListener NONE = new FrameListener.NoOpListener();

        private NoOpListener() {
        }

        @Override
        public void onWindowBytes(int i, WindowCounter windowCounter, long j) {
            k_2.e(windowCounter, "windowCounter");
        }

        @Override
        public void onWindowUpdate(WindowCounter windowCounter) {
            k_2.e(windowCounter, "windowCounter");
        }
    }

    void onWindowBytes(int i, WindowCounter windowCounter, long j);

    void onWindowUpdate(WindowCounter windowCounter);
}
