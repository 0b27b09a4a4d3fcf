/*
 * Snapshots the static fields of a fixed list of classes on the first reset and writes those
 * values back on every later reset. Non-final fields are set to a fresh copy of their snapshot.
 * Final fields can't be set, so only final collections are refilled in place. copy keeps the
 * snapshot apart from a test's changes for java.util collections and StringBuilders; any other
 * object is put back by reference, so changes made inside it carry over.
 */
package com.ralvalor.swalekh;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Helpers of the tests. Each test has a new data folder and a new keyboard, in the same process: the static state
 * of the program's classes is put back as it stood when the first test began, as a new process would have it.
 */
public final class TestSupport {
    /**
     * Each name must resolve with Class.forName, or the first reset throws ClassNotFoundException.
     */
    private static final String[] CLASSES = {"com.ralvalor.swalekh.SoftKeyboard", "com.ralvalor.swalekh.LatinKeyboardView",
            "com.ralvalor.swalekh.LatinKeyboard", "com.ralvalor.swalekh.CandidateView", "com.ralvalor.swalekh.Language_Selection",
            "app.language.LanguageSelector", "clipboard.ClipboardHelper", "clipboard.ClipboardWatcher", "dictionary.WordStore",
            "dictionary.DictionaryRegistry", "com.renverex.emojis.EmojiPalettesView", "com.renverex.emojis.EmojiGridAdapter",
            "theme.ThemeDefaults", "app.settings.IndicWordList", "app.storage.DatabaseLocation", "text.ngram.NgramStore",
            "app.dictionary.DictionaryDbHelper", "app.language.Constants"};
    /**
     * Null until the first reset; after that it holds each static field's value as it stood at
     * that moment.
     */
    private static Map<Field, Object> initial;

    private TestSupport() {
    }

    public static void resetSingletons() throws Exception {
        if (initial == null) {
            initial = new HashMap<>();
            for (String name : CLASSES)
                for (Field field : Class.forName(name).getDeclaredFields())
                    if (Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        // The stored value is a copy, so a collection that the running code fills
                        // later does not change the snapshot.
                        initial.put(field, copy(field.get(null)));
                    }
        }
        for (Map.Entry<Field, Object> entry : initial.entrySet()) {
            Field field = entry.getKey();
            // Copied again on each restore, so this test's changes to the restored value leave the
            // snapshot intact.
            Object value = copy(entry.getValue());
            // A final field holding anything other than a collection is left as it is.
            if (Modifier.isFinal(field.getModifiers())) {
                if (value instanceof Collection) {
                    Collection live = (Collection) field.get(null);
                    live.clear();
                    live.addAll((Collection) value);
                }
            } else {
                field.set(null, value);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object value) throws Exception {
        if (value instanceof Collection && value.getClass().getName().startsWith("java.util.")) {
            // Makes an empty instance of the same java.util class through its no-argument
            // constructor, then adds every element; the elements themselves are shared.
            Collection copy = (Collection) value.getClass().getDeclaredConstructor().newInstance();
            copy.addAll((Collection) value);
            return copy;
        }
        if (value instanceof StringBuilder)
            return new StringBuilder((StringBuilder) value);
        return value;
    }

    /**
     * Writes one static field directly; the next reset restores it only if its class is in CLASSES
     * and the field is not final.
     */
    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Waits up to five seconds for a background write to show. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Checks every 50 ms for at most 100 tries, stopping as soon as the condition holds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            Thread.sleep(50);
        // One last check after the final sleep.
        if (!condition.getAsBoolean())
            throw new AssertionError("timed out");
    }
}
