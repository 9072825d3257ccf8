// Stand-in for the commerce platform's offer item restriction rule type (org.dalnovan), written from its callers.
package org.dalnovan.core.offer.service.type;

import io.lanrara.common.enumeration.EnumType;

public class OfferItemRestrictionRuleType extends EnumType<OfferItemRestrictionRuleType> {

    private static final long serialVersionUID = 1L;

    public static OfferItemRestrictionRuleType getInstance(String type) {
        return getInstance(OfferItemRestrictionRuleType.class, type);
    }

    public OfferItemRestrictionRuleType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
