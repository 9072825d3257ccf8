// Stand-in for the commerce platform's search field entity type (org.dalnovan), written from its callers.
package org.dalnovan.core.search.domain;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class FieldEntityType implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Map<String, FieldEntityType> TYPES = new LinkedHashMap<>();

    public static final FieldEntityType PRODUCT = new FieldEntityType("PRODUCT", "Product");

    public static FieldEntityType getInstance(String type) {
        return TYPES.get(type);
    }

    private final String type;
    private final String friendlyType;

    public FieldEntityType(String type, String friendlyType) {
        this.type = type;
        this.friendlyType = friendlyType;
        TYPES.putIfAbsent(type, this);
    }

    public String getType() {
        return type;
    }

    public String getFriendlyType() {
        return friendlyType;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof FieldEntityType && Objects.equals(type, ((FieldEntityType) obj).type);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(type);
    }
}
