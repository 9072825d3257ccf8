// Stand-in for the commerce platform's related-product type (org.dalnovan), written from its callers.
package org.dalnovan.core.catalog.domain;

import io.lanrara.common.enumeration.EnumType;

public class RelatedProductType extends EnumType<RelatedProductType> {

    private static final long serialVersionUID = 1L;

    public static final RelatedProductType FEATURED = new RelatedProductType("FEATURED", "Featured");

    public RelatedProductType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
