// Stand-in for the commerce platform's offer service extension point (org.dalnovan), written from its callers.
package org.dalnovan.core.offer.service.extension;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.core.offer.service.discount.domain.PromotableOrder;

public interface OfferServiceExtensionHandler extends ExtensionHandler {

    /** Runs once the offers' adjustments are applied to the order, before prices are settled. */
    ExtensionResultStatusType synchronizeAdjustmentsAndPrices(PromotableOrder promotableOrder);
}
