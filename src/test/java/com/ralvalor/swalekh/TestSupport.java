package com.ralvalor.swalekh;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Helpers of the tests: each test has a new data folder, so the singletons that hold database helpers start anew. */
public final class TestSupport {
    private TestSupport() {
    }

    public static void resetSingletons() throws Exception {
        setStatic(Class.forName("text.ngram.NgramStore"), "instance", null);
        setStatic(Class.forName("app.dictionary.DictionaryDbHelper"), "upgradeCalled", false);
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Waits up to five seconds for a background write to show. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            Thread.sleep(50);
        if (!condition.getAsBoolean())
            throw new AssertionError("timed out");
    }
}
