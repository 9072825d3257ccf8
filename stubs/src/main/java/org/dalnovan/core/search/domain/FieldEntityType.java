// Stand-in for the commerce platform's search field entity type (org.dalnovan), written from its callers.
package org.dalnovan.core.search.domain;

import io.lanrara.common.enumeration.EnumType;

public class FieldEntityType extends EnumType<FieldEntityType> {

    private static final long serialVersionUID = 1L;

    public static final FieldEntityType PRODUCT = new FieldEntityType("PRODUCT", "Product");

    public FieldEntityType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
