/*
 * Registers a Spring processor named fulfillmentFulfill whose input and output types are both
 * FulfillmentSeed.
 */
package io.lanrara.core.setting.workflow.fulfillment;

import io.lanrara.common.workflow.AnnotationBaseProcessor;
import io.lanrara.core.workflow.fulfillment.FulfillmentProcessContextFactory;
import io.lanrara.core.workflow.fulfillment.FulfillmentSeed;

import org.springframework.stereotype.Component;

@Component
public class FulfillmentFulfill extends AnnotationBaseProcessor<FulfillmentSeed, FulfillmentSeed> {

    public static final String PROCESSOR_NAME = "fulfillmentFulfill";

    @Override
    public String getProcessorName() {
        return PROCESSOR_NAME;
    }

    @Override
    public FulfillmentProcessContextFactory getProcessContextFactory() {
        // Builds a separate context factory for every call.
        return new FulfillmentProcessContextFactory();
    }
}
