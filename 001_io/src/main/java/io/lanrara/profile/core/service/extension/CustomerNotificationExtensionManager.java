/*
 * Spring service that runs the CustomerNotificationExtensionHandler hooks through
 * ExtensionManager. It does not override continueOnHandled, so the base behavior applies.
 */
package io.lanrara.profile.core.service.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Service;

@Service("rcmCustomerNotificationExtensionManager")
public class CustomerNotificationExtensionManager extends ExtensionManager<CustomerNotificationExtensionHandler> {

    public CustomerNotificationExtensionManager() {
        super(CustomerNotificationExtensionHandler.class);
    }
}
