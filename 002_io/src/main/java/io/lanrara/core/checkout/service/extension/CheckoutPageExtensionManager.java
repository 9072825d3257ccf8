/*
 * Extension manager typed to CheckoutPageExtensionHandler, registered as the bean
 * rcmCheckoutPageExtensionManager.
 */
package io.lanrara.core.checkout.service.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Service;

@Service("rcmCheckoutPageExtensionManager")
public class CheckoutPageExtensionManager extends ExtensionManager<CheckoutPageExtensionHandler> {

    public CheckoutPageExtensionManager() {
        super(CheckoutPageExtensionHandler.class);
    }
}
