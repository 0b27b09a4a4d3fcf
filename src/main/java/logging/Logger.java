package logging;

import android.util.Log;

/** Writes to the system log under a tag. */
public final class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    public void log(Object message) {
        Log.w(tag, String.valueOf(message));
    }
}
