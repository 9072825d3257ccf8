package io.lanrara.common.enumeration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the project's constant classes. Each constant registers itself under its class and type, so
 * {@link #getInstance(Class, String)} finds it again; two constants are equal when their class and type are.
 */
public abstract class EnumType<T> implements Serializable {

    private static final Map<Class<?>, Map<String, EnumType<?>>> TYPES = new ConcurrentHashMap<>();

    protected int order;
    protected String type;
    protected String friendlyType;
    protected String description;
    protected String messageKey;

    protected EnumType(String type, String friendlyType) {
        this(0, type, friendlyType, friendlyType, null);
    }

    protected EnumType(int order, String type, String friendlyType, String description, String messageKey) {
        this.order = order;
        this.type = type;
        this.friendlyType = friendlyType;
        this.description = description;
        this.messageKey = messageKey;
        TYPES.computeIfAbsent(getClass(), k -> Collections.synchronizedMap(new LinkedHashMap<>())).putIfAbsent(type, this);
    }

    /**
     * The constant of the given class with the given type, or null.
     */
    public static <T> T getInstance(Class<T> clazz, String type) {
        if (clazz == null || type == null) {
            return null;
        }
        return clazz.cast(registry(clazz).get(type));
    }

    /**
     * The constants of the given class, in the order they were made.
     */
    public static <T> List<T> values(Class<T> clazz) {
        Map<String, EnumType<?>> types = registry(clazz);
        synchronized (types) {
            List<T> values = new ArrayList<>();
            types.values().forEach(value -> values.add(clazz.cast(value)));
            return values;
        }
    }

    private static Map<String, EnumType<?>> registry(Class<?> clazz) {
        try {
            // Loading the class creates its constants.
            Class.forName(clazz.getName(), true, clazz.getClassLoader());
        } catch (ClassNotFoundException e) {
            return Collections.emptyMap();
        }
        return TYPES.getOrDefault(clazz, Collections.emptyMap());
    }

    /**
     * Put in front of the message key by {@link #getTranslatedType()}.
     */
    protected String getPrefix() {
        return "";
    }

    public int getOrder() {
        return order;
    }

    public String getType() {
        return type;
    }

    public String getFriendlyType() {
        return friendlyType;
    }

    public String getDescription() {
        return description;
    }

    public String getMessageKey() {
        return messageKey;
    }

    /**
     * The full message key: prefix plus message key.
     */
    public String getTranslatedType() {
        return messageKey == null ? null : getPrefix() + messageKey;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass() && type != null && type.equals(((EnumType<?>) obj).type);
    }

    @Override
    public int hashCode() {
        return type == null ? 0 : type.hashCode();
    }

    @Override
    public String toString() {
        return type;
    }
}
