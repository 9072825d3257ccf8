package io.lanrara.common.util;

import java.lang.reflect.Array;
import java.util.List;

public class ArrayUtil {

    @SafeVarargs
    public static <T> T[] make(T... values) {
        return values;
    }

    /**
     * The list as an array of the given element class (an empty array for null).
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] toArray(Class<T> clazz, List<? extends T> list) {
        T[] array = (T[]) Array.newInstance(clazz, list == null ? 0 : list.size());
        return list == null ? array : list.toArray(array);
    }
}
