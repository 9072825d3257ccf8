/*
 * Describes the editable settings of an offer: discount type and value, priority, usage limits,
 * qualifier and target criteria, match rules, combination options and display text. Soft delete,
 * admin auditing and an availability window come from the extended templates. Two default methods
 * convert between this shape and Offer: build() copies this record's settings into a new
 * OfferImpl, and build(Offer) reads a given offer into a new OfferInfoImpl that points back to it.
 * A field added to the interface is carried across only if it is also added to each method.
 */
package org.dalnovan.core.offer.domain;

import io.lanrara.common.jpa.domain.template.AuditByAdmin;
import io.lanrara.common.jpa.domain.template.AvailableDatetime;
import io.lanrara.common.jpa.domain.template.SoftDelete;
import io.lanrara.core.offer.domain.OfferInfoAttribute;
import io.lanrara.core.offer.service.type.OfferCombineType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;
import java.util.Set;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.offer.service.type.OfferDiscountType;
import org.dalnovan.core.offer.service.type.OfferItemRestrictionRuleType;
import org.dalnovan.core.offer.service.type.OfferType;

public interface OfferInfo extends Serializable, SoftDelete, AuditByAdmin, AvailableDatetime {

	Long getId();

	void setId(Long offerInfoId);

	Offer getOffer();

	void setOffer(Offer offer);

	String getName();

	void setName(String name);

	String getDescription();

	void setDescription(String description);

	OfferType getType();

	void setType(OfferType type);

	OfferDiscountType getDiscountType();

	void setDiscountType(OfferDiscountType discountType);

	BigDecimal getValue();

	void setValue(BigDecimal value);

	/**
	 * Read as a primitive int but set from a boxed Integer.
	 */
	int getPriority();

	void setPriority(Integer priority);

	boolean isApplyDiscountToSalePrice();

	void setApplyDiscountToSalePrice(Boolean applyDiscountToSalePrice);

	OfferItemRestrictionRuleType getOfferItemQualifierRuleType();

	void setOfferItemQualifierRuleType(
			OfferItemRestrictionRuleType offerItemQualifierRuleType);

	OfferItemRestrictionRuleType getOfferItemTargetRuleType();

	void setOfferItemTargetRuleType(OfferItemRestrictionRuleType offerItemTargetRuleType);

	/**
	 * The getter is primitive while the setter takes a Boolean.
	 */
	boolean isAutomaticallyAdded();

	void setAutomaticallyAdded(Boolean isAutomaticallyAdded);

	Long getMaxUsesPerCustomer();

	void setMaxUsesPerCustomer(Long maxUsesPerCustomer);

	/**
	 * Declared with no setter, like isLimitedUsePerCustomer and the per-order pair below, so each
	 * implementation supplies the answer itself.
	 */
	boolean isUnlimitedUsePerCustomer();

	boolean isLimitedUsePerCustomer();

	int getMaxUsesPerOrder();

	void setMaxUsesPerOrder(int maxUsesPerOrder);

	int getMaxUsesPerOrderItem();

	void setMaxUsesPerOrderItem(int maxUsesPerOrderItem);

	boolean isUnlimitedUsePerOrder();

	boolean isLimitedUsePerOrder();

	/**
	 * Qualifying and target criteria are held as sets of cross-reference entries, so equal entries
	 * collapse into one.
	 */
	Set<OfferQualifyingCriteriaXref> getQualifyingItemCriteria();

	void setQualifyingItemCriteria(Set<OfferQualifyingCriteriaXref> qualifyingItemCriteria);

	Set<OfferTargetCriteriaXref> getTargetItemCriteria();

	void setTargetItemCriteria(Set<OfferTargetCriteriaXref> offerTargetCriteria);

	Boolean isTotalitarianOffer();

	void setTotalitarianOffer(Boolean isTotalitarianOffer);

	/**
	 * Match rules are keyed by a String; both build methods pass this map from one side to the
	 * other side's setter.
	 */
	Map<String, OfferOfferRuleXref> getOfferMatchRules();

	void setOfferMatchRules(Map<String, OfferOfferRuleXref> offerMatchRules);

	Money getQualifyingItemSubTotal();

	void setQualifyingItemSubTotal(Money minSubTotal);

	void setMarketingMessage(String marketingMessage);

	String getMarketingMessage();

	Boolean isRequiresRelatedTargetAndQualifiers();

	void setRequiresRelatedTargetAndQualifiers(Boolean requiresRelatedTargetAndQualifiers);

	/**
	 * Neither build method reads or sets these attributes.
	 */
	Map<String, OfferInfoAttribute> getOfferInfoAttributes();

	void setOfferInfoAttributes(Map<String, OfferInfoAttribute> offerInfoAttributes);

	String getImageUrl();

	void setImageUrl(String imageUrl);

	Boolean isAbleRestore();

	void setAbleRestore(Boolean isAbleRestore);

	Boolean isExcludeReward();

	void setExcludeReward(Boolean isExcludeReward);

	OfferCombineType getOfferCombineType();

	void setOfferCombineType(OfferCombineType offerCombineType);

	boolean isProhibitCombineOffer();

	Boolean getItemOfferCombinable();

	void setItemOfferCombinable(Boolean itemOfferCombinable);

	/**
	 * Creates a new OfferImpl and fills it from this record's getters; the new offer's id is left
	 * unset.
	 */
	public default Offer build() {
		Offer offer = new OfferImpl();
		offer.setName(getName());
		offer.setOfferCombineType(getOfferCombineType());
		offer.setOfferItemQualifierRuleType(getOfferItemQualifierRuleType());
		// getAvailableAt and getAvailableUntil are not declared in this interface, so they come
		// from one of the extended template interfaces.
		offer.setAvailableAt(getAvailableAt());
		offer.setAvailableUntil(getAvailableUntil());

		offer.setApplyDiscountToSalePrice(isApplyDiscountToSalePrice());
		offer.setAutomaticallyAdded(isAutomaticallyAdded());
		offer.setDescription(getDescription());
		offer.setDiscountType(getDiscountType());
		offer.setMarketingMessage(getMarketingMessage());
		offer.setMaxUsesPerOrderItem(getMaxUsesPerOrderItem());
		offer.setMaxUsesPerCustomer(getMaxUsesPerCustomer());
		offer.setMaxUsesPerOrder(getMaxUsesPerOrder());
		offer.setPriority(getPriority());
		offer.setQualifyingItemSubTotal(getQualifyingItemSubTotal());
		offer.setRequiresRelatedTargetAndQualifiers(isRequiresRelatedTargetAndQualifiers());
		offer.setTotalitarianOffer(isTotalitarianOffer());
		offer.setType(getType());
		offer.setItemOfferCombinable(getItemOfferCombinable());
		offer.setOfferMatchRules(getOfferMatchRules());

		offer.setOfferItemTargetRuleType(getOfferItemTargetRuleType());
		offer.setQualifyingItemCriteria(getQualifyingItemCriteria());
		offer.setTargetItemCriteria(getTargetItemCriteria());
		offer.setAbleRestore(isAbleRestore());
		offer.setExcludeReward(isExcludeReward());
		// Returns the populated offer without persisting it; saving is up to the caller.
		return offer;
	}

	/**
	 * Uses nothing from the receiver: every value comes from the given offer, so any OfferInfo
	 * instance can serve to call it.
	 */
	public default OfferInfo build(Offer offer) {
		OfferInfo info = new OfferInfoImpl();
		info.setName(offer.getName());
		// Links the new record back to its source, so getOffer() on the result returns the given
		// offer.
		info.setOffer(offer);

		info.setType(offer.getType());
		info.setValue(offer.getValue());
		info.setAvailableAt(offer.getAvailableAt());
		info.setAvailableUntil(offer.getAvailableUntil());
		info.setPriority(offer.getPriority());
		info.setDescription(offer.getDescription());
		info.setDiscountType(offer.getDiscountType());
		info.setMaxUsesPerOrder(offer.getMaxUsesPerOrder());
		info.setMarketingMessage(offer.getMarketingMessage());
		info.setTotalitarianOffer(offer.isTotalitarianOffer());
		info.setAutomaticallyAdded(offer.isAutomaticallyAdded());
		info.setMaxUsesPerCustomer(offer.getMaxUsesPerCustomer());
		info.setOfferMatchRules(offer.getOfferMatchRules());

		info.setQualifyingItemSubTotal(offer.getQualifyingItemSubTotal());
		info.setOfferItemTargetRuleType(offer.getOfferItemTargetRuleType());
		info.setTargetItemCriteria(offer.getTargetItemCriteria());
		info.setAbleRestore(offer.isAbleRestore());
		info.setApplyDiscountToSalePrice(offer.isApplyDiscountToSalePrice());

		info.setOfferCombineType(offer.getOfferCombineType());
		info.setItemOfferCombinable(offer.getItemOfferCombinable());
		info.setMaxUsesPerOrderItem(offer.getMaxUsesPerOrderItem());
		info.setOfferItemQualifierRuleType(offer.getOfferItemQualifierRuleType());

		info.setQualifyingItemCriteria(offer.getQualifyingItemCriteria());
		info.setRequiresRelatedTargetAndQualifiers(offer.isRequiresRelatedTargetAndQualifiers());
		info.setImageUrl(offer.getImageUrl());
		info.setExcludeReward(offer.isExcludeReward());
		return info;
	}
}
