/*
 * Registers a Spring service that dispatches checkout-initialize calls to every handler of that
 * interface type.
 */
package io.lanrara.core.checkout.service.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Service;

@Service("rcmCheckoutInitializeExtensionManager")
public class CheckoutInitializeExtensionManager extends ExtensionManager<CheckoutInitializeExtensionHandler> {

    public CheckoutInitializeExtensionManager() {
        super(CheckoutInitializeExtensionHandler.class);
    }

}
