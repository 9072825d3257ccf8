package io.lanrara.core.workflow.fulfillment.type;

import io.lanrara.common.enumeration.EnumType;

import org.dalnovan.core.order.service.type.FulfillmentGroupStatusType;

/**
 * A fulfillment status workflow: its processor bean and the group status it sets (none where no
 * activity sets one).
 */
public class FulfillmentWorkflowType extends EnumType<FulfillmentWorkflowType> {

    public static final FulfillmentWorkflowType REQUEST = new FulfillmentWorkflowType("REQUEST", "Request", "배송 요청", "fulfillmentRequest", FulfillmentGroupStatusType.REQUESTED);
    public static final FulfillmentWorkflowType APPROVE = new FulfillmentWorkflowType("APPROVE", "Approve", "상품 준비 중", "fulfillmentApprove", FulfillmentGroupStatusType.PROCESSING);
    public static final FulfillmentWorkflowType FULFILL = new FulfillmentWorkflowType("FULFILL", "Fulfill", "배송중", "fulfillmentFulfill", FulfillmentGroupStatusType.FULFILLED);
    public static final FulfillmentWorkflowType DELIVERY = new FulfillmentWorkflowType("DELIVERY", "Delivery", "배송 완료", "fulfillmentDelivery", FulfillmentGroupStatusType.DELIVERED);
    public static final FulfillmentWorkflowType COMPLETE = new FulfillmentWorkflowType("COMPLETE", "Complete", "구매 확정", "fulfillmentComplete", FulfillmentGroupStatusType.COMPLETED);
    public static final FulfillmentWorkflowType CANCEL = new FulfillmentWorkflowType("CANCEL", "Cancel", "취소됨", "fulfillmentCancel", FulfillmentGroupStatusType.CANCELLED);
    public static final FulfillmentWorkflowType REJECT = new FulfillmentWorkflowType("REJECT", "Reject", "요청 거절", "fulfillmentReject", null);
    public static final FulfillmentWorkflowType REVERT = new FulfillmentWorkflowType("REVERT", "Revert", "되돌리기", "fulfillmentRevert", null);

    protected String beanName;

    protected FulfillmentGroupStatusType fulfillmentGroupStatusType;

    public FulfillmentWorkflowType(String type, String friendlyType, String description, String beanName,
                                   FulfillmentGroupStatusType fulfillmentGroupStatusType) {
        super(0, type, friendlyType, description, null);
        this.beanName = beanName;
        this.fulfillmentGroupStatusType = fulfillmentGroupStatusType;
    }

    public String getBeanName() {
        return beanName;
    }

    public FulfillmentGroupStatusType getFulfillmentGroupStatusType() {
        return fulfillmentGroupStatusType;
    }
}
