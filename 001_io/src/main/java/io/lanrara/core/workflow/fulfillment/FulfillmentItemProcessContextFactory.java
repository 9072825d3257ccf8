/*
 * Builds the context of the item purchase confirmation workflow by wrapping the
 * FulfillmentItemSeed in a new ProcessContext. The seed's lists and map are what its activities
 * share.
 */
package io.lanrara.core.workflow.fulfillment;

import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.common.workflow.ProcessContextFactory;

public class FulfillmentItemProcessContextFactory implements ProcessContextFactory<FulfillmentItemSeed, FulfillmentItemSeed> {

    @Override
    public ProcessContext<FulfillmentItemSeed> createContext(FulfillmentItemSeed seedData) {
        return new ProcessContext<>(seedData);
    }
}
