/*
 * Builds the context of the checkout processor by wrapping the CheckoutSeed in a new
 * ProcessContext for each run.
 */
package io.lanrara.core.workflow.checkout;

import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.common.workflow.ProcessContextFactory;

public class CheckoutProcessContextFactory implements ProcessContextFactory<CheckoutSeed, CheckoutSeed> {

    @Override
    public ProcessContext<CheckoutSeed> createContext(CheckoutSeed seedData) {
        return new ProcessContext<>(seedData);
    }
}
