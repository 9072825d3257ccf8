/*
 * Enum-like constants for the checkout steps, ordered 20, 40 and 60 so that shipping comes before
 * payment and review.
 */
package io.lanrara.core.checkout.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * The steps of the checkout page, in their order.
 */
public class CheckoutPageType extends EnumType<CheckoutPageType> {

    public static final CheckoutPageType SHIPPING_INFO = new CheckoutPageType(20, "SHIPPING_INFO", "배송 정보");
    public static final CheckoutPageType PAYMENT_INFO = new CheckoutPageType(40, "PAYMENT_INFO", "결제 정보");
    public static final CheckoutPageType ORDER_REVIEW = new CheckoutPageType(60, "ORDER_REVIEW", "주문 확인");

    public CheckoutPageType(int order, String type, String friendlyType) {
        // Passes friendlyType twice and passes null as the last argument, where
        // CartOperationErrorType passes a message key.
        super(order, type, friendlyType, friendlyType, null);
    }
}
