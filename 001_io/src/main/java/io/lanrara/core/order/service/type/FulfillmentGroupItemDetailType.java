/*
 * Maps each statistics item selection to the fulfillment group statuses it counts, so a caller can
 * filter items by getStatusTypes. FULFILLED spans three statuses and COMPLETED only one, so
 * COMPLETED's set is a subset of FULFILLED's.
 */
package io.lanrara.core.order.service.type;

import io.lanrara.common.enumeration.EnumType;

import java.util.List;

import org.dalnovan.core.order.service.type.FulfillmentGroupStatusType;

/**
 * Which items an order statistic takes: FULFILLED, those shipped onward (fulfilled, delivered or
 * confirmed); COMPLETED, the confirmed ones.
 */
public class FulfillmentGroupItemDetailType extends EnumType<FulfillmentGroupItemDetailType> {

    public static final FulfillmentGroupItemDetailType FULFILLED = new FulfillmentGroupItemDetailType("FULFILLED", "Fulfilled",
            List.of(FulfillmentGroupStatusType.FULFILLED, FulfillmentGroupStatusType.DELIVERED, FulfillmentGroupStatusType.COMPLETED));
    public static final FulfillmentGroupItemDetailType COMPLETED = new FulfillmentGroupItemDetailType("COMPLETED", "Completed",
            List.of(FulfillmentGroupStatusType.COMPLETED));

    /**
     * The statuses this selection accepts. Both constants hold List.of lists, which are immutable,
     * so adding to them throws.
     */
    protected List<FulfillmentGroupStatusType> statusTypes;

    public FulfillmentGroupItemDetailType(String type, String friendlyType, List<FulfillmentGroupStatusType> statusTypes) {
        super(type, friendlyType);
        this.statusTypes = statusTypes;
    }

    /**
     * Returns the stored list itself rather than a copy.
     */
    public List<FulfillmentGroupStatusType> getStatusTypes() {
        return statusTypes;
    }
}
