package io.lanrara.core.offer.domain;

import java.io.Serializable;

/**
 * A rule attached to an assignable offer.
 */
public interface AssignableOfferRuleXref extends Serializable {

    AssignableOffer getAssignableOffer();
}
