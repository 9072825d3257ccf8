/*
 * Declares the removeCartItem workflow processor as a Spring component, typed on
 * OrderOperationRequest for input and output.
 */
package io.lanrara.core.setting.workflow.cart;

import io.lanrara.common.workflow.AnnotationBaseProcessor;
import io.lanrara.core.workflow.cart.CartOperationProcessContextFactory;
import io.lanrara.core.workflow.cart.OrderOperationRequest;

import org.dalnovan.common.workflow.ProcessContextFactory;
import org.springframework.stereotype.Component;

@Component
public class RemoveCartItem extends AnnotationBaseProcessor<OrderOperationRequest, OrderOperationRequest> {

    public static final String PROCESSOR_NAME = "removeCartItem";

    @Override
    public String getProcessorName() {
        return PROCESSOR_NAME;
    }

    @Override
    public ProcessContextFactory<OrderOperationRequest, OrderOperationRequest> getProcessContextFactory() {
        // Shares CartOperationProcessContextFactory with the add, update and product-option
        // processors, creating a new instance on every call.
        return new CartOperationProcessContextFactory();
    }
}
