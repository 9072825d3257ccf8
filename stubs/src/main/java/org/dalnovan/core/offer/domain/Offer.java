// Stand-in for the commerce platform's offer (org.dalnovan), written from its callers.
package org.dalnovan.core.offer.domain;

import io.lanrara.core.offer.service.type.OfferCombineType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.Set;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.offer.service.type.OfferDiscountType;
import org.dalnovan.core.offer.service.type.OfferItemRestrictionRuleType;
import org.dalnovan.core.offer.service.type.OfferType;

public interface Offer extends Serializable {

    Long getId();

    String getName();

    void setName(String name);

    String getDescription();

    void setDescription(String description);

    String getMarketingMessage();

    void setMarketingMessage(String marketingMessage);

    String getImageUrl();

    String getOfferGroup();

    OfferType getType();

    void setType(OfferType type);

    OfferDiscountType getDiscountType();

    void setDiscountType(OfferDiscountType discountType);

    /** The discount value. */
    BigDecimal getValue();

    Integer getPriority();

    void setPriority(Integer priority);

    boolean isActive();

    boolean isSelectableOrderItemOffer();

    LocalDateTime getAvailableAt();

    void setAvailableAt(LocalDateTime availableAt);

    LocalDateTime getAvailableUntil();

    void setAvailableUntil(LocalDateTime availableUntil);

    Long getMaxUsesPerCustomer();

    void setMaxUsesPerCustomer(Long maxUsesPerCustomer);

    int getMaxUsesPerOrder();

    void setMaxUsesPerOrder(int maxUsesPerOrder);

    int getMaxUsesPerOrderItem();

    void setMaxUsesPerOrderItem(int maxUsesPerOrderItem);

    boolean isAutomaticallyAdded();

    void setAutomaticallyAdded(boolean automaticallyAdded);

    boolean isApplyDiscountToSalePrice();

    void setApplyDiscountToSalePrice(boolean applyDiscountToSalePrice);

    Boolean isAbleRestore();

    void setAbleRestore(Boolean ableRestore);

    Boolean isExcludeReward();

    void setExcludeReward(Boolean excludeReward);

    Boolean isTotalitarianOffer();

    void setTotalitarianOffer(Boolean totalitarianOffer);

    Boolean isRequiresRelatedTargetAndQualifiers();

    void setRequiresRelatedTargetAndQualifiers(Boolean requiresRelatedTargetAndQualifiers);

    Boolean getItemOfferCombinable();

    void setItemOfferCombinable(Boolean itemOfferCombinable);

    Money getQualifyingItemSubTotal();

    void setQualifyingItemSubTotal(Money qualifyingItemSubTotal);

    OfferItemRestrictionRuleType getOfferItemQualifierRuleType();

    void setOfferItemQualifierRuleType(OfferItemRestrictionRuleType offerItemQualifierRuleType);

    OfferItemRestrictionRuleType getOfferItemTargetRuleType();

    void setOfferItemTargetRuleType(OfferItemRestrictionRuleType offerItemTargetRuleType);

    Map<String, OfferOfferRuleXref> getOfferMatchRules();

    void setOfferMatchRules(Map<String, OfferOfferRuleXref> offerMatchRules);

    Set<OfferQualifyingCriteriaXref> getQualifyingItemCriteria();

    void setQualifyingItemCriteria(Set<OfferQualifyingCriteriaXref> qualifyingItemCriteria);

    Set<OfferTargetCriteriaXref> getTargetItemCriteria();

    void setTargetItemCriteria(Set<OfferTargetCriteriaXref> targetItemCriteria);

    OfferCombineType getOfferCombineType();

    void setOfferCombineType(OfferCombineType offerCombineType);
}
