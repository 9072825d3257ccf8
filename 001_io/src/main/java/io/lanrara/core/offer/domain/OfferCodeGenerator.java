package io.lanrara.core.offer.domain;

import java.io.Serializable;

import org.dalnovan.core.offer.domain.Offer;

/**
 * Makes offer codes of one offer: the prefix followed by random characters up to codeLength.
 */
public interface OfferCodeGenerator extends Serializable {

    Long getId();

    String getAlias();

    Offer getOffer();

    String getPrefix();

    Integer getCodeLength();
}
