/*
 * Finds constants by type code and reads their codes back, for EnumType subclasses and for other
 * classes that only share a getType method.
 */
package io.lanrara.common.util;

import io.lanrara.common.enumeration.EnumType;

import java.lang.reflect.Method;
import java.util.Objects;

import org.springframework.util.ReflectionUtils;

/**
 * Null-safe helpers for the project's constant classes and the platform's ones, which are not EnumTypes
 * but have a {@code getType()} too.
 */
public class EnumTypeUtil {

    public static <T> T getEnumType(Class<T> clazz, String type) {
        return EnumType.getInstance(clazz, type);
    }

    /**
     * Falls back to the default whenever the lookup returns null.
     */
    public static <T> T getEnumType(Class<T> clazz, String type, T defaultType) {
        T found = getEnumType(clazz, type);
        return found != null ? found : defaultType;
    }

    public static String getType(Object enumType) {
        if (enumType == null) {
            return null;
        }
        if (enumType instanceof EnumType) {
            return ((EnumType<?>) enumType).getType();
        }
        Method getType = ReflectionUtils.findMethod(enumType.getClass(), "getType");
        // Other objects are read by reflection; a class without getType gives null, while a
        // getType returning null gives the text "null" through String.valueOf.
        return getType == null ? null : String.valueOf(ReflectionUtils.invokeMethod(getType, enumType));
    }

    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
