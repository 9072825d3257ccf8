package org.dalnovan.core.offer.domain;

import java.io.Serializable;

import org.dalnovan.common.money.Money;

/**
 * Ties an offer to a Money value and a text reason; the offer has no setter in this interface.
 */
public abstract interface Adjustment extends Serializable {
	public abstract Long getId();

	public abstract void setId(Long id);

	public abstract Offer getOffer();

	public abstract String getReason();

	public abstract void setReason(String reason);

	public abstract Money getValue();

	public abstract void setValue(Money value);
}
