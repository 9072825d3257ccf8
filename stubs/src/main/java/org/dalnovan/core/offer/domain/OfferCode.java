// Stand-in for the commerce platform's offer code (org.dalnovan), written from its callers.
package org.dalnovan.core.offer.domain;

import java.io.Serializable;

public interface OfferCode extends Serializable {

    String getOfferCode();

    Offer getOffer();
}
