package io.lanrara.core.workflow.fulfillment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;

import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;

/**
 * The seed of the item purchase confirmation workflow: the items to complete, the items left out and,
 * once stored, the completed items by group.
 */
@Getter
public class FulfillmentItemSeed {

    protected List<FulfillmentGroupItem> fulfillmentGroupItems = new ArrayList<>();

    protected List<FulfillmentErrorItem> errorItems = new ArrayList<>();

    protected Map<FulfillmentGroup, List<FulfillmentGroupItem>> targetItems = new HashMap<>();

    public FulfillmentItemSeed withFulfillmentGroupItem(List<FulfillmentGroupItem> fulfillmentGroupItems) {
        this.fulfillmentGroupItems = fulfillmentGroupItems;
        return this;
    }

    public FulfillmentItemSeed withTargetItems(Map<FulfillmentGroup, List<FulfillmentGroupItem>> targetItems) {
        this.targetItems = targetItems;
        return this;
    }

    public void addErrorItem(FulfillmentErrorItem errorItem) {
        errorItems.add(errorItem);
    }
}
