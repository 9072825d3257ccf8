/*
 * Spring component that types an ExtensionManager to OfferCodeDaoExtensionHandler, passing the
 * handler interface class to the base constructor.
 */
package org.dalnovan.core.offer.dao;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Component;

@Component("blOfferCodeDaoExtensionManager")
public class OfferCodeDaoExtensionManager extends ExtensionManager<OfferCodeDaoExtensionHandler>{

    public OfferCodeDaoExtensionManager() {
        super(OfferCodeDaoExtensionHandler.class);
    }
}
