/*
 * Carries the values a queue entry is built from, with factory methods per reward type.
 * rewardCredit, rewardAssignOffer and rewardOfferCode fill the common fields through the protected
 * of and fix the RewardType. createRewardQueueContext instead takes the type and credit from a
 * Reward, adds the cause and immediacy, and appends the context to the caller's list. Lombok
 * getters and setters also let a context be built or changed field by field.
 */
package io.lanrara.crm.reward.service.dto;

import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.service.type.RewardType;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;

/**
 * What a queue entry is made from (RewardQueueService#addQueue). Not immediate unless asked.
 */
@Getter
@Setter
public class RewardQueueContext implements Serializable {

    protected Long rewardId;

    protected RewardType rewardType;

    protected String rewardSourceAlias;

    protected String marketingMessage;

    protected CreditType creditType;

    protected Money creditAmount;

    protected LocalDateTime scheduleDate;

    protected LocalDateTime availableAt;

    protected LocalDateTime availableUntil;

    protected Integer quantity;

    protected String causeEntity;

    protected String causeEntityId;

    /**
     * The type-specific factories keep this FALSE default, while createRewardQueueContext always
     * overwrites it.
     */
    protected Boolean immediately = Boolean.FALSE;

    /**
     * Returns this so it can chain after a factory call, e.g.
     * rewardOfferCode(...).withImmediately(true).
     */
    public RewardQueueContext withImmediately(Boolean immediately) {
        this.immediately = immediately;
        return this;
    }

    /**
     * Leaves credit type, credit amount, cause and immediately at their defaults; the calling
     * factory fills what its type needs.
     */
    protected static RewardQueueContext of(Long rewardId, RewardType rewardType, String alias, String marketingMessage,
            LocalDateTime scheduleDate, LocalDateTime availableAt, LocalDateTime availableUntil, Integer quantity) {
        RewardQueueContext context = new RewardQueueContext();
        context.rewardId = rewardId;
        context.rewardType = rewardType;
        context.rewardSourceAlias = alias;
        context.marketingMessage = marketingMessage;
        context.scheduleDate = scheduleDate;
        context.availableAt = availableAt;
        context.availableUntil = availableUntil;
        context.quantity = quantity;
        return context;
    }

    /**
     * The only type-specific factory that sets credit fields; its type is always ASSIGN_CREDIT
     * whatever amount is passed.
     */
    public static RewardQueueContext rewardCredit(Long rewardId, String alias, String marketingMessage, CreditType creditType,
            Money creditAmount, LocalDateTime scheduleDate, LocalDateTime availableAt, LocalDateTime availableUntil, Integer quantity) {
        RewardQueueContext context = of(rewardId, RewardType.ASSIGN_CREDIT, alias, marketingMessage, scheduleDate, availableAt,
                availableUntil, quantity);
        context.creditType = creditType;
        context.creditAmount = creditAmount;
        return context;
    }

    public static RewardQueueContext rewardAssignOffer(Long rewardId, String alias, String marketingMessage,
            LocalDateTime scheduleDate, LocalDateTime availableAt, LocalDateTime availableUntil, Integer quantity) {
        return of(rewardId, RewardType.ASSIGN_OFFER, alias, marketingMessage, scheduleDate, availableAt, availableUntil, quantity);
    }

    public static RewardQueueContext rewardOfferCode(Long rewardId, String alias, String marketingMessage,
            LocalDateTime scheduleDate, LocalDateTime availableAt, LocalDateTime availableUntil, Integer quantity) {
        return of(rewardId, RewardType.OFFER_CODE, alias, marketingMessage, scheduleDate, availableAt, availableUntil, quantity);
    }

    /**
     * Adds the context of the reward (its type, and its credit for a credit reward) with a cause to the list.
     */
    public static List<RewardQueueContext> createRewardQueueContext(List<RewardQueueContext> contexts, LocalDateTime scheduleDate,
            String alias, Reward reward, LocalDateTime availableAt, LocalDateTime availableUntil, String marketingMessage,
            Integer quantity, String causeEntity, String causeEntityId, boolean immediately) {
        // The reward must be non-null, since its id and type are read here before any check.
        RewardQueueContext context = of(reward.getId(), reward.getRewardType(), alias, marketingMessage, scheduleDate, availableAt,
                availableUntil, quantity);
        // Credit is copied only for ASSIGN_CREDIT rewards, so an offer reward queues with null
        // credit even if the Reward has an amount. A null reward type also leaves credit null.
        if (RewardType.ASSIGN_CREDIT.equals(reward.getRewardType())) {
            context.creditType = reward.getCreditType();
            context.creditAmount = reward.getCreditAmount();
        }
        context.causeEntity = causeEntity;
        context.causeEntityId = causeEntityId;
        context.immediately = immediately;
        // Adds to and returns the caller's list, which must be non-null and modifiable; returning
        // it lets several calls chain on one list.
        contexts.add(context);
        return contexts;
    }
}
