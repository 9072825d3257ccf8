// Stand-in for the commerce platform's offer service utilities (org.dalnovan), written from its callers.
package org.dalnovan.core.offer.service;

import java.util.Iterator;
import java.util.Map;

import org.dalnovan.core.order.domain.OrderItemPriceDetail;

public interface OfferServiceUtilities {

    /**
     * Walks one item's price details: drops those in unmatchedDetails, whose quantities were merged into
     * other details, and sets the others found in mergedQuantities to their merged quantity.
     */
    void modifyUnmatchedPriceDetails(Map<Long, Integer> mergedQuantities, Map<Long, OrderItemPriceDetail> unmatchedDetails,
            Iterator<OrderItemPriceDetail> priceDetails);
}
