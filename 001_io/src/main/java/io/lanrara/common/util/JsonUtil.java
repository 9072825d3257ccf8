/*
 * Wraps a body in a 200 OK response marked application/json, for a Spring controller to return.
 */
package io.lanrara.common.util;

import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

public class JsonUtil {

    public static <T> ResponseEntity<T> getResponseToJson(T body) {
        return ResponseEntity.ok().contentType(MediaType.APPLICATION_JSON).body(body);
    }
}
