/*
 * Persists a reward definition on t_reward. It holds what the reward gives: credit of a type and
 * amount, an assignable offer, or an offer code generator. It also holds how many times one
 * customer may receive it and when it is available. Enum-like values are stored as string codes
 * and converted through EnumTypeUtil in the typed accessors, and the credit amount is stored as a
 * BigDecimal and wrapped in Money on read. getLimitedAvailableUntil works out when a given item
 * stops being available.
 */
package io.lanrara.crm.reward.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.core.offer.domain.AssignableOffer;
import io.lanrara.core.offer.domain.AssignableOfferImpl;
import io.lanrara.core.offer.domain.OfferCodeGenerator;
import io.lanrara.core.offer.domain.OfferCodeGeneratorImpl;
import io.lanrara.crm.reward.service.type.RewardType;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;

@Entity
@Table(name = "t_reward")
@Getter
@Setter
public class RewardImpl implements Reward {

    @Id
    @IdGenerator(value = "Reward", columnName = "REWARD_ID")
    protected Long id;

    @Column(name = "NAME")
    protected String name;

    /**
     * Unique at the database level, so two rewards cannot share an alias.
     */
    @Column(name = "ALIAS", unique = true)
    protected String alias;

    @Column(name = "REWARD_TYPE")
    protected String rewardType;

    @Column(name = "CREDIT_TYPE")
    protected String creditType;

    /**
     * Bare amount with no currency; getCreditAmount and setCreditAmount convert it to and from
     * Money.
     */
    @Column(name = "CREDIT_AMOUNT")
    protected BigDecimal creditAmount;

    @Column(name = "MARKETING_MESSAGE")
    protected String marketingMessage;

    @ManyToOne(targetEntity = AssignableOfferImpl.class)
    @JoinColumn(name = "ASSIGNABLE_OFFER_ID")
    protected AssignableOffer assignableOffer;

    @ManyToOne(targetEntity = OfferCodeGeneratorImpl.class)
    @JoinColumn(name = "OFFER_CODE_GENERATOR_ID")
    protected OfferCodeGenerator offerCodeGenerator;

    /**
     * A null value means no limit: RewardHistoryServiceImpl.validateRewardCount returns without
     * counting when this is null.
     */
    @Column(name = "MAX_REWARD_COUNT")
    protected Integer maxRewardCount;

    /** Days the rewarded item stays available from when it is given; null for the reward's own end. */
    @Column(name = "AVAILABLE_DAYS")
    protected Integer availableDays;

    @Column(name = "AVAILABLE_AT")
    protected LocalDateTime availableAt;

    /**
     * Fixed end of availability, returned by getLimitedAvailableUntil when no day count or start
     * time applies.
     */
    @Column(name = "AVAILABLE_UNTIL")
    protected LocalDateTime availableUntil;

    @Override
    public RewardType getRewardType() {
        return EnumTypeUtil.getEnumType(RewardType.class, rewardType);
    }

    public void setRewardType(RewardType rewardType) {
        this.rewardType = EnumTypeUtil.getType(rewardType);
    }

    @Override
    public CreditType getCreditType() {
        return EnumTypeUtil.getEnumType(CreditType.class, creditType);
    }

    public void setCreditType(CreditType creditType) {
        this.creditType = EnumTypeUtil.getType(creditType);
    }

    @Override
    public Money getCreditAmount() {
        // A null column stays null instead of becoming a zero Money.
        return creditAmount == null ? null : new Money(creditAmount);
    }

    public void setCreditAmount(Money creditAmount) {
        this.creditAmount = creditAmount == null ? null : creditAmount.getAmount();
    }

    @Override
    public LocalDateTime getLimitedAvailableUntil(LocalDateTime availableAt) {
        // The parameter shadows the availableAt field, so the field is ignored here. With a start
        // T and availableDays 30 the result is T plus 30 days, whatever availableUntil holds. If
        // either value is null, the fixed availableUntil is returned, which may itself be null.
        return availableDays == null || availableAt == null ? availableUntil : availableAt.plusDays(availableDays);
    }
}
