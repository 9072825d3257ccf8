/*
 * Constants of reserved message templates for the fulfillment steps, from request to cancellation;
 * each pairs a type code with a display name.
 */
package io.lanrara.common.notification.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * A reserved message template, found by the code of the event that sends it; its type is the template
 * alias.
 */
public class NotificationTemplateType extends EnumType<NotificationTemplateType> {

    /**
     * Each type code equals its field name.
     */
    public static final NotificationTemplateType FULFILLMENT_REQUEST = new NotificationTemplateType("FULFILLMENT_REQUEST", "배송 요청");
    public static final NotificationTemplateType FULFILLMENT_APPROVE = new NotificationTemplateType("FULFILLMENT_APPROVE", "상품 준비 중");
    public static final NotificationTemplateType FULFILLMENT_FULFILL = new NotificationTemplateType("FULFILLMENT_FULFILL", "배송중");
    public static final NotificationTemplateType FULFILLMENT_DELIVERY = new NotificationTemplateType("FULFILLMENT_DELIVERY", "배송 완료");
    public static final NotificationTemplateType FULFILLMENT_COMPLETE = new NotificationTemplateType("FULFILLMENT_COMPLETE", "구매 확정");
    public static final NotificationTemplateType FULFILLMENT_CANCEL = new NotificationTemplateType("FULFILLMENT_CANCEL", "취소됨");

    /**
     * Public, so more template constants can be declared outside this class with their own type
     * codes.
     */
    public NotificationTemplateType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
