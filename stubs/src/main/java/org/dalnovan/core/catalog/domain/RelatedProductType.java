// Stand-in for the commerce platform's related-product type (org.dalnovan), written from its callers.
package org.dalnovan.core.catalog.domain;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class RelatedProductType implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Map<String, RelatedProductType> TYPES = new LinkedHashMap<>();

    public static final RelatedProductType FEATURED = new RelatedProductType("FEATURED", "Featured");

    public static RelatedProductType getInstance(String type) {
        return TYPES.get(type);
    }

    private final String type;
    private final String friendlyType;

    public RelatedProductType(String type, String friendlyType) {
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
        return obj instanceof RelatedProductType && Objects.equals(type, ((RelatedProductType) obj).type);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(type);
    }
}
