// Stand-in for the commerce platform's offer target criteria link (org.dalnovan), written from its callers.
package org.dalnovan.core.offer.domain;

import java.io.Serializable;

public interface OfferTargetCriteriaXref extends Serializable {
}
