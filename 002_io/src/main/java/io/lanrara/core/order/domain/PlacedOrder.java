package io.lanrara.core.order.domain;

import org.dalnovan.core.order.domain.Order;

/**
 * An order placed through checkout (not a cart).
 */
public interface PlacedOrder extends Order {
}
