/*
 * Defines six fulfillment webhook endpoints as EnumType constants, one for each
 * FulfillmentWorkflowType that sets a group status. The type string is the key and the friendly
 * type is the readable label.
 */
package io.lanrara.core.webhook.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * The event a webhook is raised for; its type is also the alias of the customer notification sent with it.
 */
public class WebhookEndpointType extends EnumType<WebhookEndpointType> {

    /**
     * FulfillmentWorkflowType.REQUEST references this endpoint, and each of the other five
     * constants pairs with the workflow of the same suffix.
     */
    public static final WebhookEndpointType FULFILLMENT_REQUEST = new WebhookEndpointType("FULFILLMENT_REQUEST", "Fulfillment requested");
    public static final WebhookEndpointType FULFILLMENT_APPROVE = new WebhookEndpointType("FULFILLMENT_APPROVE", "Fulfillment approved");
    public static final WebhookEndpointType FULFILLMENT_FULFILL = new WebhookEndpointType("FULFILLMENT_FULFILL", "Fulfillment shipped");
    public static final WebhookEndpointType FULFILLMENT_DELIVERY = new WebhookEndpointType("FULFILLMENT_DELIVERY", "Fulfillment delivered");
    public static final WebhookEndpointType FULFILLMENT_COMPLETE = new WebhookEndpointType("FULFILLMENT_COMPLETE", "Fulfillment completed");
    public static final WebhookEndpointType FULFILLMENT_CANCEL = new WebhookEndpointType("FULFILLMENT_CANCEL", "Fulfillment cancelled");

    /**
     * The constructor is public, so endpoint types beyond these six can be created elsewhere.
     */
    public WebhookEndpointType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
