/*
 * Spring bean that manages the dynamic-price filter extension handlers, giving their interface to
 * the platform's generic ExtensionManager.
 */
package io.lanrara.core.price.service.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Service;

@Service("rcmDynamicPriceFilterExtensionManager")
public class DynamicPriceFilterExtensionManager extends ExtensionManager<DynamicPriceFilterExtensionHandler> {

    public DynamicPriceFilterExtensionManager() {
        super(DynamicPriceFilterExtensionHandler.class);
    }
}
