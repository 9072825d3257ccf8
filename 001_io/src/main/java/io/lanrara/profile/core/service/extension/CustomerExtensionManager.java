/*
 * Spring service that runs the CustomerExtensionHandler hooks through ExtensionManager, registered
 * under its handler interface.
 */
package io.lanrara.profile.core.service.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Service;

@Service("rcmCustomerExtensionManager")
public class CustomerExtensionManager extends ExtensionManager<CustomerExtensionHandler> {

    public CustomerExtensionManager() {
        super(CustomerExtensionHandler.class);
    }

    @Override
    public boolean continueOnHandled() {
        return true;
    }
}
