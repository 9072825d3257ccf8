/*
 * Declares the pricing workflow processor, which takes and returns an Order. Its process context
 * comes from PricingProcessContextFactory.
 */
package io.lanrara.core.setting.workflow.cart;

import io.lanrara.common.workflow.AnnotationBaseProcessor;
import io.lanrara.core.workflow.pricing.PricingProcessContextFactory;

import org.dalnovan.common.workflow.ProcessContextFactory;
import org.dalnovan.core.order.domain.Order;
import org.springframework.context.annotation.Configuration;

@Configuration
public class Pricing extends AnnotationBaseProcessor<Order, Order>{

    public static final String PROCESSOR_NAME = "pricing";

    @Override
    public String getProcessorName() {
        return PROCESSOR_NAME;
    }

    @Override
    public ProcessContextFactory<Order, Order> getProcessContextFactory() {
        // Each call to getProcessContextFactory gets its own factory instance rather than one
        // shared from a field.
        return new PricingProcessContextFactory();
    }
}
