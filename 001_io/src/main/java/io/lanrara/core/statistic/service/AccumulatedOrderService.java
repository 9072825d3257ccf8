package io.lanrara.core.statistic.service;

import org.dalnovan.profile.core.domain.Customer;

/**
 * The customer's accumulated-order figures: fulfilled orders and confirmed (completed) purchases.
 */
public interface AccumulatedOrderService {

    /**
     * Recomputes both figures when the customer's orders changed since the last run; unless forced, a
     * customer without placed orders only gets the version code "0".
     */
    Customer calculateAccumulatedOrders(Customer customer, boolean forced);

    Customer calculateAccumulatedOrderConfirm(Customer customer);
}
