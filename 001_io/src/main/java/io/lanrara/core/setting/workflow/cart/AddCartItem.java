/*
 * Declares the addCartItem workflow processor as a Spring component, typed on
 * OrderOperationRequest for input and output. Its process context comes from
 * CartOperationProcessContextFactory.
 */
package io.lanrara.core.setting.workflow.cart;

import io.lanrara.common.workflow.AnnotationBaseProcessor;
import io.lanrara.core.workflow.cart.CartOperationProcessContextFactory;
import io.lanrara.core.workflow.cart.OrderOperationRequest;

import org.dalnovan.common.workflow.ProcessContextFactory;
import org.springframework.stereotype.Component;

@Component
public class AddCartItem extends AnnotationBaseProcessor<OrderOperationRequest, OrderOperationRequest> {

    public static final String PROCESSOR_NAME = "addCartItem";

    @Override
    public String getProcessorName() {
        return PROCESSOR_NAME;
    }

    @Override
    public ProcessContextFactory<OrderOperationRequest, OrderOperationRequest> getProcessContextFactory() {
        // A new factory is created on every call. The remove, update and product-option processors
        // use the same factory class.
        return new CartOperationProcessContextFactory();
    }
}
