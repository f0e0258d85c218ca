package com.dorbevex.android.internal.utils;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import java.util.Map;

public class MapUtil {

    private MapUtil() {
        // Do nothing
    }

    /**
     * Convenient method to build a {@link Map} with one entry.
     *
     * @param key Key of the entry.
     * @param value Value of the entry.
     * @param <T> Type of the value.
     * @return A map ready to use.
     */
    @NonNull
    public static <T> Map<String, T> forPair(@NonNull final String key, @NonNull final T value) {
        // ArrayMap keeps a one-entry map compact in memory, and the result stays mutable, so
        // callers may add further entries.
        final Map<String, T> result = new ArrayMap<>();
        result.put(key, value);
        return result;
    }
}
