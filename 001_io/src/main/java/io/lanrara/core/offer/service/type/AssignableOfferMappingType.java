package io.lanrara.core.offer.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * What an assignable-offer mapping points at: a product or a category.
 */
public class AssignableOfferMappingType extends EnumType<AssignableOfferMappingType> {

    public static final AssignableOfferMappingType PRODUCT = new AssignableOfferMappingType("PRODUCT", "상품");
    public static final AssignableOfferMappingType CATEGORY = new AssignableOfferMappingType("CATEGORY", "카테고리");

    protected AssignableOfferMappingType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
