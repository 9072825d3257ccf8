// Stand-in for the commerce platform's offer qualifying criteria link (org.dalnovan), written from its callers.
package org.dalnovan.core.offer.domain;

import java.io.Serializable;

public interface OfferQualifyingCriteriaXref extends Serializable {
}
