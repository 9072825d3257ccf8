package io.lanrara.core.setting.workflow.fulfillment;

import io.lanrara.common.workflow.AnnotationBaseProcessor;
import io.lanrara.core.workflow.fulfillment.FulfillmentItemProcessContextFactory;
import io.lanrara.core.workflow.fulfillment.FulfillmentItemSeed;

import org.springframework.stereotype.Component;

@Component
public class FulfillmentItemComplete extends AnnotationBaseProcessor<FulfillmentItemSeed, FulfillmentItemSeed> {

    public static final String PROCESSOR_NAME = "fulfillmentItemComplete";

    @Override
    public String getProcessorName() {
        return PROCESSOR_NAME;
    }

    @Override
    public FulfillmentItemProcessContextFactory getProcessContextFactory() {
        return new FulfillmentItemProcessContextFactory();
    }
}
