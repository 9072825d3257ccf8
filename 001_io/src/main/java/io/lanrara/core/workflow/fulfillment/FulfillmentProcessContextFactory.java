/*
 * Creates the context of the fulfillment status processors. Each call wraps the given
 * FulfillmentSeed in a new ProcessContext.
 */
package io.lanrara.core.workflow.fulfillment;

import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.common.workflow.ProcessContextFactory;

public class FulfillmentProcessContextFactory implements ProcessContextFactory<FulfillmentSeed, FulfillmentSeed> {

    @Override
    public ProcessContext<FulfillmentSeed> createContext(FulfillmentSeed seedData) {
        return new ProcessContext<>(seedData);
    }
}
