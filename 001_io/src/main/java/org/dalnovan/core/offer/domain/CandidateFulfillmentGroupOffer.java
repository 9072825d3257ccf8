/*
 * Declares a serializable pairing of a fulfillment group with an offer, carrying a discounted
 * price and a priority.
 */
package org.dalnovan.core.offer.domain;

import java.io.Serializable;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.order.domain.FulfillmentGroup;

public interface CandidateFulfillmentGroupOffer extends Serializable {

	public Money getDiscountedPrice();

	public void setDiscountedPrice(Money discountedPrice);

	public FulfillmentGroup getFulfillmentGroup();

	public void setFulfillmentGroup(FulfillmentGroup fulfillmentGroup);

	public void setOffer(Offer offer);

	public Offer getOffer();

	/**
	 * No setter is declared, so priority is read-only through this interface.
	 */
	public int getPriority();

}
