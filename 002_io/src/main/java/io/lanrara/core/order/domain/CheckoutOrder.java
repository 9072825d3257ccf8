package io.lanrara.core.order.domain;

/**
 * The order of a checkout; its order number is the checkout number that the payment gateway echoes (merchant_uid).
 */
public interface CheckoutOrder extends PlacedOrder {
}
