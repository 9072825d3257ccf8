// Stand-in for the commerce platform's order adjustment (org.dalnovan), written from its callers.
package org.dalnovan.core.offer.domain;

import java.io.Serializable;

public interface OrderAdjustment extends Serializable {

    Offer getOffer();
}
