package com.ralvalor.voiceinput;

/**
 * Holds the debug flag used by the SDK's logging.
 */

public final class LOG {

    /**
     * Static, so one flag is shared by every caller in the process. It starts false until setDEBUG
     * is called.
     */
    private static boolean DEBUG;
    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        public final boolean getDEBUG() {
            return LOG.DEBUG;
        }

        public final void setDEBUG(boolean debug) {
            LOG.DEBUG = debug;
        }

        public final void customLogger$reverie_voice_input_v1_0_4_release(String tag, String s) {
            // Only the flag is read; no log output is produced.
            getDEBUG();
        }
    }
}
