// Stand-in for the commerce platform's offer service extension manager (org.dalnovan), written from its callers.
package org.dalnovan.core.offer.service.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Service;

@Service("blOfferServiceExtensionManager")
public class OfferServiceExtensionManager extends ExtensionManager<OfferServiceExtensionHandler> {

    public OfferServiceExtensionManager() {
        super(OfferServiceExtensionHandler.class);
    }
}
