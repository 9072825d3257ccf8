package io.lanrara.core.order.domain;

import org.dalnovan.core.order.domain.Order;

/**
 * An order that replaces another one; its payments stay on the parent order.
 */
public interface ReplacedOrder extends Order {

    Order getParentOrder();
}
