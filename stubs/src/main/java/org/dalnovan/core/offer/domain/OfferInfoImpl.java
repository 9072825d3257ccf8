// Stand-in for the commerce platform's offer info (org.dalnovan), written from its callers.
package org.dalnovan.core.offer.domain;

import io.lanrara.core.offer.domain.OfferInfoAttribute;
import io.lanrara.core.offer.service.type.OfferCombineType;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.offer.service.type.OfferDiscountType;
import org.dalnovan.core.offer.service.type.OfferItemRestrictionRuleType;
import org.dalnovan.core.offer.service.type.OfferType;

/**
 * A snapshot of an offer's settings; the stand-in keeps it in memory only.
 */
@Getter
@Setter
public class OfferInfoImpl implements OfferInfo {

    protected Long id;
    protected Offer offer;
    protected String name;
    protected String description;
    protected OfferType type;
    protected OfferDiscountType discountType;
    protected BigDecimal value;
    protected Integer priority;
    protected Boolean applyDiscountToSalePrice;
    protected OfferItemRestrictionRuleType offerItemQualifierRuleType;
    protected OfferItemRestrictionRuleType offerItemTargetRuleType;
    protected Boolean automaticallyAdded;
    protected Long maxUsesPerCustomer;
    protected int maxUsesPerOrder;
    protected int maxUsesPerOrderItem;
    protected Set<OfferQualifyingCriteriaXref> qualifyingItemCriteria = new HashSet<>();
    protected Set<OfferTargetCriteriaXref> targetItemCriteria = new HashSet<>();
    protected Boolean totalitarianOffer;
    protected Map<String, OfferOfferRuleXref> offerMatchRules = new HashMap<>();
    protected Money qualifyingItemSubTotal;
    protected String marketingMessage;
    protected Boolean requiresRelatedTargetAndQualifiers;
    protected Map<String, OfferInfoAttribute> offerInfoAttributes = new HashMap<>();
    protected String imageUrl;
    protected Boolean ableRestore;
    protected Boolean excludeReward;
    protected OfferCombineType offerCombineType;
    protected Boolean itemOfferCombinable;
    protected boolean active = true;
    protected boolean archived;
    protected LocalDateTime availableAt;
    protected LocalDateTime availableUntil;

    @Override
    public int getPriority() {
        return priority == null ? 0 : priority;
    }

    @Override
    public boolean isApplyDiscountToSalePrice() {
        return Boolean.TRUE.equals(applyDiscountToSalePrice);
    }

    @Override
    public boolean isAutomaticallyAdded() {
        return Boolean.TRUE.equals(automaticallyAdded);
    }

    @Override
    public boolean isUnlimitedUsePerCustomer() {
        return maxUsesPerCustomer == null || maxUsesPerCustomer <= 0;
    }

    @Override
    public boolean isLimitedUsePerCustomer() {
        return !isUnlimitedUsePerCustomer();
    }

    @Override
    public boolean isUnlimitedUsePerOrder() {
        return maxUsesPerOrder <= 0;
    }

    @Override
    public boolean isLimitedUsePerOrder() {
        return !isUnlimitedUsePerOrder();
    }

    @Override
    public Boolean isTotalitarianOffer() {
        return totalitarianOffer;
    }

    @Override
    public Boolean isRequiresRelatedTargetAndQualifiers() {
        return requiresRelatedTargetAndQualifiers;
    }

    @Override
    public Boolean isAbleRestore() {
        return ableRestore;
    }

    @Override
    public Boolean isExcludeReward() {
        return excludeReward;
    }

    @Override
    public boolean isProhibitCombineOffer() {
        return OfferCombineType.NO_COMBINE.equals(offerCombineType);
    }
}
