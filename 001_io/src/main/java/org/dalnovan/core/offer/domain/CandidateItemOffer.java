package org.dalnovan.core.offer.domain;

import java.io.Serializable;

import org.dalnovan.common.copy.MultiTenantCloneable;
import org.dalnovan.common.money.Money;
import org.dalnovan.core.order.domain.OrderItem;

/**
 * Offer matched to a single order item with its discounted price; also MultiTenantCloneable.
 */
public abstract interface CandidateItemOffer
		extends Serializable, MultiTenantCloneable<CandidateItemOffer> {

	public abstract Long getId();

	public abstract void setId(Long id);

	public abstract OrderItem getOrderItem();

	public abstract void setOrderItem(OrderItem orderItem);

	/**
	 * The covariant return type lets callers clone without a cast.
	 */
	public abstract CandidateItemOffer clone();

	public abstract void setOffer(Offer offer);

	public abstract int getPriority();

	public abstract Offer getOffer();

	public abstract Money getDiscountedPrice();

	public abstract void setDiscountedPrice(Money discountedPrice);

}
