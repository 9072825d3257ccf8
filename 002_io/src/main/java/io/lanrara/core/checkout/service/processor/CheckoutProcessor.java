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
}
