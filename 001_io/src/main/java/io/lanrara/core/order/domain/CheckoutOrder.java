package io.lanrara.core.order.domain;

import org.dalnovan.core.order.domain.Order;

/**
 * An order in checkout.
 */
public interface CheckoutOrder extends Order {
}
