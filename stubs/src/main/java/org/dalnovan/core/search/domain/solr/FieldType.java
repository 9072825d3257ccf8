// Stand-in for the commerce platform's search field type (org.dalnovan), written from its callers.
package org.dalnovan.core.search.domain.solr;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/** The type is the suffix of the index field name ("inventory_i"). */
public class FieldType implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Map<String, FieldType> TYPES = new LinkedHashMap<>();

    public static final FieldType BOOLEAN = new FieldType("b", "Boolean");
    public static final FieldType DATE = new FieldType("dt", "Date");
    public static final FieldType INT = new FieldType("i", "Integer");

    public static FieldType getInstance(String type) {
        return TYPES.get(type);
    }

    private final String type;
    private final String friendlyType;

    public FieldType(String type, String friendlyType) {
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
        return obj instanceof FieldType && Objects.equals(type, ((FieldType) obj).type);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(type);
    }
}
