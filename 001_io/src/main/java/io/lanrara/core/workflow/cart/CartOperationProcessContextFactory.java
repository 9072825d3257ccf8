/*
 * Builds the context of the cart processors by wrapping the OrderOperationRequest seed in a new
 * ProcessContext.
 */
package io.lanrara.core.workflow.cart;

import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.common.workflow.ProcessContextFactory;

public class CartOperationProcessContextFactory implements ProcessContextFactory<OrderOperationRequest, OrderOperationRequest> {

    @Override
    public ProcessContext<OrderOperationRequest> createContext(OrderOperationRequest seedData) {
        // Each call makes a fresh context, so no state carries over between runs.
        return new ProcessContext<>(seedData);
    }
}
