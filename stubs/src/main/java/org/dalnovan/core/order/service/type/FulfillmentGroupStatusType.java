// Stand-in for the commerce platform's fulfillment group status type (org.dalnovan), written from its callers.
package org.dalnovan.core.order.service.type;

import io.lanrara.common.enumeration.EnumType;

public class FulfillmentGroupStatusType extends EnumType<FulfillmentGroupStatusType> {

    public static final FulfillmentGroupStatusType REQUESTED = new FulfillmentGroupStatusType("REQUESTED", "Requested", false);
    public static final FulfillmentGroupStatusType PROCESSING = new FulfillmentGroupStatusType("PROCESSING", "Processing", false);
    // Purchase confirmation takes items that are on their way or delivered.
    public static final FulfillmentGroupStatusType FULFILLED = new FulfillmentGroupStatusType("FULFILLED", "Fulfilled", true);
    public static final FulfillmentGroupStatusType DELIVERED = new FulfillmentGroupStatusType("DELIVERED", "Delivered", true);
    public static final FulfillmentGroupStatusType COMPLETED = new FulfillmentGroupStatusType("COMPLETED", "Completed", false);
    public static final FulfillmentGroupStatusType CANCELLED = new FulfillmentGroupStatusType("CANCELLED", "Cancelled", false);
    public static final FulfillmentGroupStatusType ARCHIVED = new FulfillmentGroupStatusType("ARCHIVED", "Archived", false);

    public static FulfillmentGroupStatusType getInstance(String type) {
        return getInstance(FulfillmentGroupStatusType.class, type);
    }

    private final boolean completable;

    public FulfillmentGroupStatusType(String type, String friendlyType, boolean completable) {
        super(type, friendlyType);
        this.completable = completable;
    }

    public boolean isCompletable() {
        return completable;
    }
}
