package org.dalnovan.core.offer.domain;

import java.io.Serializable;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.order.domain.FulfillmentGroup;

/**
 * Offer matched to one fulfillment group with its discounted price; priority is read-only, as this
 * interface has no setter for it.
 */
public abstract interface CandidateFulfillmentGroupOffer extends Serializable {

	public abstract Money getDiscountedPrice();

	public abstract void setDiscountedPrice(Money discountedPrice);

	public abstract FulfillmentGroup getFulfillmentGroup();

	public abstract void setFulfillmentGroup(FulfillmentGroup fulfillmentGroup);

	public abstract void setOffer(Offer offer);

	public abstract Offer getOffer();

	public abstract int getPriority();

}
