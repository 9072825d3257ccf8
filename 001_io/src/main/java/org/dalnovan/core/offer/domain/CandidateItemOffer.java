/*
 * Declares a serializable, cloneable pairing of an order item with an offer, with an id, a
 * discounted price and a read-only priority.
 */
package org.dalnovan.core.offer.domain;

import java.io.Serializable;

import org.dalnovan.common.copy.MultiTenantCloneable;
import org.dalnovan.common.money.Money;
import org.dalnovan.core.order.domain.OrderItem;

public interface CandidateItemOffer
		extends Serializable, MultiTenantCloneable<CandidateItemOffer> {

	public Long getId();

	public void setId(Long id);

	public OrderItem getOrderItem();

	public void setOrderItem(OrderItem orderItem);

	/**
	 * Narrows the inherited clone return type to CandidateItemOffer, so callers need no cast.
	 */
	public CandidateItemOffer clone();

	public void setOffer(Offer offer);

	public int getPriority();

	public Offer getOffer();

	public Money getDiscountedPrice();

	public void setDiscountedPrice(Money discountedPrice);

}
