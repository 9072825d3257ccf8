/*
 * Extension manager typed to CheckoutPaymentExtensionHandler, registered as the bean
 * rcmCheckoutPaymentExtensionManager.
 */
package io.lanrara.core.checkout.service.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Service;

@Service("rcmCheckoutPaymentExtensionManager")
public class CheckoutPaymentExtensionManager extends ExtensionManager<CheckoutPaymentExtensionHandler> {

    public CheckoutPaymentExtensionManager() {
        super(CheckoutPaymentExtensionHandler.class);
    }
}
