/*
 * Copies the given tasks into a new ArrayList that callers may change.
 */
package util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Lists {
    private Lists() {
    }

    public static List<Runnable> listOf(Runnable... tasks) {
        return new ArrayList<>(Arrays.asList(tasks));
    }
}
