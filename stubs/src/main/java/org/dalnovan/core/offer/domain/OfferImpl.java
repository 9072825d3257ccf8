// Stand-in for the commerce platform's offer entity (org.dalnovan), written from its callers.
package org.dalnovan.core.offer.domain;

import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.core.offer.service.type.OfferCombineType;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.offer.service.type.OfferDiscountType;
import org.dalnovan.core.offer.service.type.OfferItemRestrictionRuleType;
import org.dalnovan.core.offer.service.type.OfferType;

/** The type columns hold type codes; the rule and criteria links are not stored. */
@Getter
@Setter
@Entity
@Table(name = "OFFER")
public class OfferImpl implements Offer {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "OFFER_ID")
    protected Long id;

    protected String name;

    protected String description;

    protected String marketingMessage;

    protected String imageUrl;

    protected String offerGroup;

    protected String type;

    protected String fulfillmentOfferType;

    protected String discountType;

    @Column(name = "OFFER_VALUE")
    protected BigDecimal value;

    protected Integer priority;

    protected boolean active = true;

    protected boolean selectableOrderItemOffer;

    protected LocalDateTime availableAt;

    protected LocalDateTime availableUntil;

    protected Long maxUsesPerCustomer;

    protected int maxUsesPerOrder;

    protected int maxUsesPerOrderItem;

    protected boolean automaticallyAdded;

    protected boolean applyDiscountToSalePrice;

    protected Boolean ableRestore;

    protected Boolean excludeReward;

    protected Boolean totalitarianOffer;

    protected Boolean requiresRelatedTargetAndQualifiers;

    protected Boolean itemOfferCombinable;

    protected BigDecimal qualifyingItemSubTotal;

    protected String offerItemQualifierRuleType;

    protected String offerItemTargetRuleType;

    protected String offerCombineType;

    @Transient
    protected Map<String, OfferOfferRuleXref> offerMatchRules = new HashMap<>();

    @Transient
    protected Set<OfferQualifyingCriteriaXref> qualifyingItemCriteria = new HashSet<>();

    @Transient
    protected Set<OfferTargetCriteriaXref> targetItemCriteria = new HashSet<>();

    @Override
    public OfferType getType() {
        return OfferType.getInstance(type);
    }

    @Override
    public void setType(OfferType type) {
        this.type = type == null ? null : type.getType();
    }

    @Override
    public OfferDiscountType getDiscountType() {
        return OfferDiscountType.getInstance(discountType);
    }

    @Override
    public void setDiscountType(OfferDiscountType discountType) {
        this.discountType = discountType == null ? null : discountType.getType();
    }

    @Override
    public Boolean isAbleRestore() {
        return ableRestore != null && ableRestore;
    }

    @Override
    public Boolean isExcludeReward() {
        return excludeReward;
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
    public Money getQualifyingItemSubTotal() {
        return qualifyingItemSubTotal == null ? null : new Money(qualifyingItemSubTotal);
    }

    @Override
    public void setQualifyingItemSubTotal(Money qualifyingItemSubTotal) {
        this.qualifyingItemSubTotal = qualifyingItemSubTotal == null ? null : qualifyingItemSubTotal.getAmount();
    }

    @Override
    public OfferItemRestrictionRuleType getOfferItemQualifierRuleType() {
        return OfferItemRestrictionRuleType.getInstance(offerItemQualifierRuleType);
    }

    @Override
    public void setOfferItemQualifierRuleType(OfferItemRestrictionRuleType ruleType) {
        this.offerItemQualifierRuleType = ruleType == null ? null : ruleType.getType();
    }

    @Override
    public OfferItemRestrictionRuleType getOfferItemTargetRuleType() {
        return OfferItemRestrictionRuleType.getInstance(offerItemTargetRuleType);
    }

    @Override
    public void setOfferItemTargetRuleType(OfferItemRestrictionRuleType ruleType) {
        this.offerItemTargetRuleType = ruleType == null ? null : ruleType.getType();
    }

    @Override
    public OfferCombineType getOfferCombineType() {
        return EnumTypeUtil.getEnumType(OfferCombineType.class, offerCombineType);
    }

    @Override
    public void setOfferCombineType(OfferCombineType offerCombineType) {
        this.offerCombineType = EnumTypeUtil.getType(offerCombineType);
    }
}
