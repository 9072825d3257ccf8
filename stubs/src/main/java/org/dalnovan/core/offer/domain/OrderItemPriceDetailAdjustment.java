// Stand-in for the commerce platform's price detail adjustment (org.dalnovan), written from its callers.
package org.dalnovan.core.offer.domain;

import java.io.Serializable;

public interface OrderItemPriceDetailAdjustment extends Serializable {

    Offer getOffer();
}
