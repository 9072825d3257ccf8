package io.lanrara.core.order.domain;

import io.lanrara.core.order.service.type.CheckoutCreateType;

/**
 * The order of a checkout; its order number is the checkout number that the payment gateway echoes (merchant_uid).
 */
public interface CheckoutOrder extends PlacedOrder {

    CheckoutCreateType getCheckoutCreatedType();

    void setCheckoutCreatedType(CheckoutCreateType checkoutCreatedType);

    String getCheckoutParameters();

    void setCheckoutParameters(String checkoutParameters);
}
