/*
 * Declares the checkout workflow processor, which takes and returns a CheckoutSeed. Its process
 * context comes from CheckoutProcessContextFactory.
 */
package io.lanrara.core.setting.workflow.cart;

import io.lanrara.common.workflow.AnnotationBaseProcessor;
import io.lanrara.core.workflow.checkout.CheckoutProcessContextFactory;
import io.lanrara.core.workflow.checkout.CheckoutSeed;

import org.dalnovan.common.workflow.ProcessContextFactory;
import org.springframework.context.annotation.Configuration;

@Configuration
public class Checkout extends AnnotationBaseProcessor<CheckoutSeed, CheckoutSeed> {

    public static final String PROCESSOR_NAME = "checkout";

    @Override
    public String getProcessorName() {
        return PROCESSOR_NAME;
    }

    @Override
    public ProcessContextFactory<CheckoutSeed, CheckoutSeed> getProcessContextFactory() {
        return new CheckoutProcessContextFactory();
    }
}
