/*
 * Defines eight workflow constants. Each ties a processor bean name to the group status it sets
 * and to the webhook endpoint raised at its end. The bean names equal the default bean names of
 * the processor components, for example "fulfillmentReject" for FulfillmentReject.
 * BaseFulfillmentActivity reads the status from here rather than hard-coding it per activity.
 */
package io.lanrara.core.workflow.fulfillment.type;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.core.webhook.type.WebhookEndpointType;

import org.dalnovan.core.order.service.type.FulfillmentGroupStatusType;

/**
 * A fulfillment status workflow: its processor bean and the group status it sets (none where no
 * activity sets one) and the webhook raised at its end.
 */
public class FulfillmentWorkflowType extends EnumType<FulfillmentWorkflowType> {

    /**
     * The arguments are, in order: type, friendly type, description, processor bean name, status
     * set and webhook endpoint.
     */
    public static final FulfillmentWorkflowType REQUEST = new FulfillmentWorkflowType("REQUEST", "Request", "배송 요청", "fulfillmentRequest", FulfillmentGroupStatusType.REQUESTED, WebhookEndpointType.FULFILLMENT_REQUEST);
    public static final FulfillmentWorkflowType APPROVE = new FulfillmentWorkflowType("APPROVE", "Approve", "상품 준비 중", "fulfillmentApprove", FulfillmentGroupStatusType.PROCESSING, WebhookEndpointType.FULFILLMENT_APPROVE);
    public static final FulfillmentWorkflowType FULFILL = new FulfillmentWorkflowType("FULFILL", "Fulfill", "배송중", "fulfillmentFulfill", FulfillmentGroupStatusType.FULFILLED, WebhookEndpointType.FULFILLMENT_FULFILL);
    public static final FulfillmentWorkflowType DELIVERY = new FulfillmentWorkflowType("DELIVERY", "Delivery", "배송 완료", "fulfillmentDelivery", FulfillmentGroupStatusType.DELIVERED, WebhookEndpointType.FULFILLMENT_DELIVERY);
    /**
     * COMPLETE sets COMPLETED, which AccumulatedOrderDaoImpl treats as the completed (confirmed)
     * count.
     */
    public static final FulfillmentWorkflowType COMPLETE = new FulfillmentWorkflowType("COMPLETE", "Complete", "구매 확정", "fulfillmentComplete", FulfillmentGroupStatusType.COMPLETED, WebhookEndpointType.FULFILLMENT_COMPLETE);
    public static final FulfillmentWorkflowType CANCEL = new FulfillmentWorkflowType("CANCEL", "Cancel", "취소됨", "fulfillmentCancel", FulfillmentGroupStatusType.CANCELLED, WebhookEndpointType.FULFILLMENT_CANCEL);
    /**
     * REJECT and REVERT pass null for both status and endpoint, so they set no group status and
     * raise no webhook.
     */
    public static final FulfillmentWorkflowType REJECT = new FulfillmentWorkflowType("REJECT", "Reject", "요청 거절", "fulfillmentReject", null, null);
    public static final FulfillmentWorkflowType REVERT = new FulfillmentWorkflowType("REVERT", "Revert", "되돌리기", "fulfillmentRevert", null, null);

    /**
     * This is the Spring bean name of the processor that runs this workflow.
     */
    protected String beanName;

    protected FulfillmentGroupStatusType fulfillmentGroupStatusType;

    protected WebhookEndpointType endpointType;

    public FulfillmentWorkflowType(String type, String friendlyType, String description, String beanName,
                                   FulfillmentGroupStatusType fulfillmentGroupStatusType, WebhookEndpointType endpointType) {
        // Every constant passes 0 and null for the base class's extra arguments, and the
        // description goes third.
        super(0, type, friendlyType, description, null);
        this.beanName = beanName;
        this.fulfillmentGroupStatusType = fulfillmentGroupStatusType;
        this.endpointType = endpointType;
    }

    public String getBeanName() {
        return beanName;
    }

    /**
     * This value is null for REJECT and REVERT.
     */
    public FulfillmentGroupStatusType getFulfillmentGroupStatusType() {
        return fulfillmentGroupStatusType;
    }

    /**
     * The webhook raised when the workflow ends, or null for none.
     */
    public WebhookEndpointType getEndpointType() {
        return endpointType;
    }
}
