package io.lanrara.core.checkout.service.processor;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Service;

/**
 * The checkout page's steps, in their priority order.
 */
@Service("rcmCheckoutProcessor")
public class CheckoutProcessor extends ExtensionManager<CheckoutPageProcessProvider> {

    public CheckoutProcessor() {
        super(CheckoutPageProcessProvider.class);
    }

    /** Every step fills or processes its own part of the page. */
    @Override
    public boolean continueOnHandled() {
        return true;
    }
}
