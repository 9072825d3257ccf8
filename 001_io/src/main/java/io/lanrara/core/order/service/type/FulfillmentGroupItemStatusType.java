package io.lanrara.core.order.service.type;

import io.lanrara.common.enumeration.EnumType;

import org.dalnovan.core.order.service.type.FulfillmentGroupStatusType;

public class FulfillmentGroupItemStatusType extends EnumType<FulfillmentGroupItemStatusType> {

    public final static FulfillmentGroupItemStatusType IN_PROCESS = new FulfillmentGroupItemStatusType(10, "IN_PROCESS", "In process", "주문 처리 중", "global.type.fulfillment.group.item.status.type.in.process", true, false, null);
    public final static FulfillmentGroupItemStatusType SUBMITTED = new FulfillmentGroupItemStatusType(20, "SUBMITTED", "Submitted", "주문 확인", "global.type.fulfillment.group.item.status.type.submitted", true, false, FulfillmentGroupStatusType.REQUESTED);
    public final static FulfillmentGroupItemStatusType REQUESTED = new FulfillmentGroupItemStatusType(20, "REQUESTED", "Requested", "배송 요청", "global.type.fulfillment.group.item.status.type.requested", true, false, FulfillmentGroupStatusType.REQUESTED);
    public final static FulfillmentGroupItemStatusType TRANSFERRED = new FulfillmentGroupItemStatusType(30, "TRANSFERRED", "Transferred", "배송 변경", "global.type.fulfillment.group.item.status.type.transferred", false, false, null);
    public final static FulfillmentGroupItemStatusType PROCESSING = new FulfillmentGroupItemStatusType(40, "PROCESSING", "Processing", "상품 준비 중", "global.type.fulfillment.group.item.status.type.processing", true, false, FulfillmentGroupStatusType.PROCESSING);
    public final static FulfillmentGroupItemStatusType FULFILLED = new FulfillmentGroupItemStatusType(50, "FULFILLED", "Fulfilled", "배송중", "global.type.fulfillment.group.item.status.type.fulfilled", false, true, FulfillmentGroupStatusType.FULFILLED);
    public final static FulfillmentGroupItemStatusType DELIVERED = new FulfillmentGroupItemStatusType(60, "DELIVERED", "Delivered", "배송 완료", "global.type.fulfillment.group.item.status.type.delivered", false, true, FulfillmentGroupStatusType.DELIVERED);
    public final static FulfillmentGroupItemStatusType COMPLETED = new FulfillmentGroupItemStatusType(70, "CONFIRMED", "Confirmed", "구매 확정", "global.type.fulfillment.group.item.status.type.completed", false, false, FulfillmentGroupStatusType.COMPLETED);
    public final static FulfillmentGroupItemStatusType CANCELLED = new FulfillmentGroupItemStatusType(80, "CANCELLED", "Cancelled", "취소됨", "global.type.fulfillment.group.item.status.type.cancelled", false, false, FulfillmentGroupStatusType.CANCELLED);
    public final static FulfillmentGroupItemStatusType ARCHIVED = new FulfillmentGroupItemStatusType(10000, "ARCHIVED", "Archived", "에러", "global.type.fulfillment.group.item.status.type.archived", false, false, FulfillmentGroupStatusType.ARCHIVED);

    protected boolean cancellable;
    protected boolean returnable;
    protected FulfillmentGroupStatusType fulfillmentGroupStatusType;

    public FulfillmentGroupItemStatusType(int order, String type, String friendlyType, String description, String messageKey, boolean cancellable, boolean returnable, FulfillmentGroupStatusType fulfillmentGroupStatusType) {
        super(order, type, friendlyType, description, messageKey);
        this.cancellable = cancellable;
        this.returnable = returnable;
        this.fulfillmentGroupStatusType = fulfillmentGroupStatusType;
    }

    public boolean isCancellable() {
        return cancellable;
    }

    public boolean isReturnable() {
        return returnable;
    }

    public FulfillmentGroupStatusType getFulfillmentGroupStatusType() {
        return fulfillmentGroupStatusType;
    }
}
