// Stand-in for the commerce platform's fulfillment group status type (org.dalnovan), written from its callers.
package org.dalnovan.core.order.service.type;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class FulfillmentGroupStatusType implements Serializable {

    private static final Map<String, FulfillmentGroupStatusType> TYPES = new LinkedHashMap<>();

    public static final FulfillmentGroupStatusType REQUESTED = new FulfillmentGroupStatusType("REQUESTED", "Requested", false);
    public static final FulfillmentGroupStatusType PROCESSING = new FulfillmentGroupStatusType("PROCESSING", "Processing", false);
    // Purchase confirmation takes items that are on their way or delivered.
    public static final FulfillmentGroupStatusType FULFILLED = new FulfillmentGroupStatusType("FULFILLED", "Fulfilled", true);
    public static final FulfillmentGroupStatusType DELIVERED = new FulfillmentGroupStatusType("DELIVERED", "Delivered", true);
    public static final FulfillmentGroupStatusType COMPLETED = new FulfillmentGroupStatusType("COMPLETED", "Completed", false);
    public static final FulfillmentGroupStatusType CANCELLED = new FulfillmentGroupStatusType("CANCELLED", "Cancelled", false);
    public static final FulfillmentGroupStatusType ARCHIVED = new FulfillmentGroupStatusType("ARCHIVED", "Archived", false);

    public static FulfillmentGroupStatusType getInstance(String type) {
        return TYPES.get(type);
    }

    private final String type;
    private final String friendlyType;
    private final boolean completable;

    public FulfillmentGroupStatusType(String type, String friendlyType, boolean completable) {
        this.type = type;
        this.friendlyType = friendlyType;
        this.completable = completable;
        TYPES.putIfAbsent(type, this);
    }

    public String getType() {
        return type;
    }

    public String getFriendlyType() {
        return friendlyType;
    }

    public boolean isCompletable() {
        return completable;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof FulfillmentGroupStatusType && type.equals(((FulfillmentGroupStatusType) obj).type);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
