package io.lanrara.core.workflow.fulfillment;

import java.io.Serializable;

import lombok.Getter;

/**
 * An item that a fulfillment workflow left out, with the reason.
 */
@Getter
public class FulfillmentErrorItem implements Serializable {

    protected Long fulfillmentGroupItemId;

    protected String errorMessage;

    public FulfillmentErrorItem(Long fulfillmentGroupItemId) {
        this.fulfillmentGroupItemId = fulfillmentGroupItemId;
    }

    public FulfillmentErrorItem withErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }
}
