package io.lanrara.core.offer.domain;

import java.io.Serializable;

/**
 * A named attribute kept with an offer info.
 */
public interface OfferInfoAttribute extends Serializable {
}
