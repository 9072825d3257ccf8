// Stand-in for the commerce platform's fulfillment type (org.dalnovan), written from its callers.
package org.dalnovan.core.order.service.type;

import io.lanrara.common.enumeration.EnumType;

public class FulfillmentType extends EnumType<FulfillmentType> {

    public static final FulfillmentType PHYSICAL_SHIP = new FulfillmentType("PHYSICAL_SHIP", "Physical Ship");
    public static final FulfillmentType PHYSICAL_PICKUP = new FulfillmentType("PHYSICAL_PICKUP", "Physical Pickup");

    public static FulfillmentType getInstance(String type) {
        return getInstance(FulfillmentType.class, type);
    }

    public FulfillmentType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
