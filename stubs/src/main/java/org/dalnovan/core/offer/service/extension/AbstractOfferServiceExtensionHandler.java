// Stand-in for the commerce platform's offer service extension base (org.dalnovan), written from its callers.
package org.dalnovan.core.offer.service.extension;

import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.core.offer.service.discount.domain.PromotableOrder;

public abstract class AbstractOfferServiceExtensionHandler implements OfferServiceExtensionHandler {

    @Override
    public ExtensionResultStatusType synchronizeAdjustmentsAndPrices(PromotableOrder promotableOrder) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }
}
