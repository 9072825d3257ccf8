/*
 * Builds the pricing context by wrapping the Order itself in a new ProcessContext, so the order is
 * both seed and result.
 */
package io.lanrara.core.workflow.pricing;

import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.common.workflow.ProcessContextFactory;
import org.dalnovan.core.order.domain.Order;

public class PricingProcessContextFactory implements ProcessContextFactory<Order, Order> {

    @Override
    public ProcessContext<Order> createContext(Order seedData) {
        return new ProcessContext<>(seedData);
    }
}
