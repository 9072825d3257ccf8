/*
 * Declares one reward queued for a customer. It covers which reward it is and how it was derived,
 * what to give (type, credit type and amount, quantity), when it becomes due, and how long the
 * item stays available. It also carries an optional cause entity and id, and a rewarded flag
 * marking the entry as handled. RewardQueueImpl implements it as a JPA entity.
 */
package io.lanrara.crm.reward.domain;

import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.crm.reward.service.type.RewardDerivedType;
import io.lanrara.crm.reward.service.type.RewardType;

import java.time.LocalDateTime;

import org.dalnovan.common.money.Money;
import org.dalnovan.profile.core.domain.Customer;

/**
 * One reward waiting for (or done by) processing, on table t_reward_queue.
 */
public interface RewardQueue extends EssentialEntity {

    Long getRewardId();

    void setRewardId(Long rewardId);

    RewardDerivedType getRewardDerivedType();

    void setRewardDerivedType(RewardDerivedType rewardDerivedType);

    RewardType getRewardType();

    void setRewardType(RewardType rewardType);

    String getRewardSourceAlias();

    void setRewardSourceAlias(String rewardSourceAlias);

    String getMarketingMessage();

    void setMarketingMessage(String marketingMessage);

    Customer getCustomer();

    void setCustomer(Customer customer);

    CreditType getCreditType();

    void setCreditType(CreditType creditType);

    Money getCreditAmount();

    void setCreditAmount(Money creditAmount);

    LocalDateTime getScheduleDate();

    void setScheduleDate(LocalDateTime scheduleDate);

    LocalDateTime getAvailableAt();

    void setAvailableAt(LocalDateTime availableAt);

    LocalDateTime getAvailableUntil();

    void setAvailableUntil(LocalDateTime availableUntil);

    Integer getQuantity();

    void setQuantity(Integer quantity);

    String getCauseEntity();

    void setCauseEntity(String causeEntity);

    String getCauseEntityId();

    void setCauseEntityId(String causeEntityId);

    /**
     * RewardQueueImpl's target query treats null the same as false, as not yet rewarded.
     */
    Boolean getRewarded();

    void setRewarded(Boolean rewarded);

    /**
     * Decided by the cause entity name alone; the cause id is not checked.
     */
    boolean hasCause();
}
