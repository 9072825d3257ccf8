/*
 * Writes objects as JSON and reads them back through one shared configured mapper, and joins
 * string arrays.
 */
package io.lanrara.common.util;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import lombok.extern.slf4j.Slf4j;

/**
 * JSON of an object's fields (dates as ISO text), and joins.
 */
@Slf4j
public class StringUtil {

    /**
     * Only fields are seen, at any visibility, never getters; modules found on the classpath
     * handle types such as java.time, an object with no fields writes as {} and unknown properties
     * are skipped when reading.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper().findAndRegisterModules()
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
            .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    /**
     * The JSON text, or null when the object cannot be written.
     */
    public static String toJson(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            // The failure is only logged; callers must handle the null.
            log.warn("Cannot write JSON of {}: {}", object.getClass().getName(), e.getMessage());
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return json == null ? null : MAPPER.readValue(json, clazz);
        } catch (JsonProcessingException e) {
            // Unlike toJson, a read failure is rethrown unchecked; null JSON gives null.
            throw new IllegalArgumentException(e);
        }
    }

    public static String mergeWithSplitCode(String split, String[] parts) {
        // For "-" and {"a", "b"} this gives "a-b".
        return String.join(split, parts);
    }
}
