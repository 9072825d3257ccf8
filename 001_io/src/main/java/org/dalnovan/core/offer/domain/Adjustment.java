/*
 * Declares a serializable adjustment: an id, a reason and a money value, tied to an offer that can
 * be read but not set here.
 */
package org.dalnovan.core.offer.domain;

import java.io.Serializable;

import org.dalnovan.common.money.Money;

public interface Adjustment extends Serializable {
	public Long getId();

	public void setId(Long id);

	public Offer getOffer();

	public String getReason();

	public void setReason(String reason);

	public Money getValue();

	public void setValue(Money value);
}
