// Stand-in for the commerce platform's offer service utilities (org.dalnovan), written from its callers.
package org.dalnovan.core.offer.service;

import java.util.Iterator;
import java.util.Map;

import org.dalnovan.core.order.domain.OrderItemPriceDetail;
import org.springframework.stereotype.Service;

@Service("blOfferServiceUtilities")
public class OfferServiceUtilitiesImpl implements OfferServiceUtilities {

    @Override
    public void modifyUnmatchedPriceDetails(Map<Long, Integer> mergedQuantities, Map<Long, OrderItemPriceDetail> unmatchedDetails,
            Iterator<OrderItemPriceDetail> priceDetails) {
        while (priceDetails.hasNext()) {
            OrderItemPriceDetail detail = priceDetails.next();
            if (unmatchedDetails.containsKey(detail.getId())) {
                priceDetails.remove();
            } else if (mergedQuantities.containsKey(detail.getId())) {
                detail.setQuantity(mergedQuantities.get(detail.getId()));
            }
        }
    }
}
