/*
 * Maps a queue entry to t_reward_queue and declares three named queries for processing entries in
 * batches. The first selects the ids of entries not yet rewarded and due at :NOW. The second loads
 * entries by a list of ids, and the third marks a list of ids rewarded in bulk. Type and credit
 * values are stored as string codes and a BigDecimal and converted in the accessors, as in
 * RewardImpl.
 */
package io.lanrara.crm.reward.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.crm.reward.service.type.RewardDerivedType;
import io.lanrara.crm.reward.service.type.RewardType;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.money.Money;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;

/**
 * The rewarded UPDATE is a bulk JPQL statement: it writes straight to the table, so entities
 * already loaded in the persistence context keep their old rewarded value until refreshed.
 */
@Entity
@Table(name = "t_reward_queue")
@NamedQueries({
        // Due means scheduleDate is null or not later than :NOW, and a null rewarded counts as
        // pending like false. Ordering by id keeps the order of returned ids stable between calls.
        @NamedQuery(name = "RCM_REWARD_QUEUE_TARGET_IDS",
                query = "SELECT q.id FROM io.lanrara.crm.reward.domain.RewardQueueImpl q "
                        + "WHERE (q.rewarded = false OR q.rewarded IS NULL) "
                        + "AND (q.scheduleDate IS NULL OR q.scheduleDate <= :NOW) ORDER BY q.id"),
        @NamedQuery(name = "RCM_REWARD_QUEUES_BY_IDS",
                query = "SELECT q FROM io.lanrara.crm.reward.domain.RewardQueueImpl q WHERE q.id IN (:ID_VALUES) ORDER BY q.id"),
        @NamedQuery(name = "RCM_REWARD_QUEUES_SET_REWARDED",
                query = "UPDATE io.lanrara.crm.reward.domain.RewardQueueImpl q SET q.rewarded = true WHERE q.id IN (:ID_VALUES)")
})
@Getter
@Setter
public class RewardQueueImpl implements RewardQueue {

    @Id
    @IdGenerator(value = "RewardQueue", columnName = "REWARD_QUEUE_ID")
    protected Long id;

    // Stored as a plain id, not as an association to RewardImpl.
    @Column(name = "REWARD_ID")
    protected Long rewardId;

    @Column(name = "REWARD_DERIVED_TYPE")
    protected String rewardDerivedType;

    @Column(name = "REWARD_TYPE")
    protected String rewardType;

    @Column(name = "REWARD_SOURCE_ALIAS")
    protected String rewardSourceAlias;

    @Column(name = "MARKETING_MESSAGE")
    protected String marketingMessage;

    // optional = false marks the customer as required for every entry.
    @ManyToOne(targetEntity = CustomerImpl.class, optional = false)
    @JoinColumn(name = "CUSTOMER_ID")
    protected Customer customer;

    @Column(name = "CREDIT_TYPE")
    protected String creditType;

    @Column(name = "CREDIT_AMOUNT")
    protected BigDecimal creditAmount;

    // A null schedule date makes the entry due at once for the target query.
    @Column(name = "SCHEDULE_DATE")
    protected LocalDateTime scheduleDate;

    @Column(name = "AVAILABLE_AT")
    protected LocalDateTime availableAt;

    @Column(name = "AVAILABLE_UNTIL")
    protected LocalDateTime availableUntil;

    @Column(name = "QUANTITY")
    protected Integer quantity;

    @Column(name = "CAUSE_ENTITY")
    protected String causeEntity;

    @Column(name = "CAUSE_ENTITY_ID")
    protected String causeEntityId;

    @Column(name = "REWARDED")
    protected Boolean rewarded;

    @Override
    public RewardDerivedType getRewardDerivedType() {
        return EnumTypeUtil.getEnumType(RewardDerivedType.class, rewardDerivedType);
    }

    @Override
    public void setRewardDerivedType(RewardDerivedType rewardDerivedType) {
        this.rewardDerivedType = EnumTypeUtil.getType(rewardDerivedType);
    }

    @Override
    public RewardType getRewardType() {
        return EnumTypeUtil.getEnumType(RewardType.class, rewardType);
    }

    @Override
    public void setRewardType(RewardType rewardType) {
        this.rewardType = EnumTypeUtil.getType(rewardType);
    }

    @Override
    public CreditType getCreditType() {
        return EnumTypeUtil.getEnumType(CreditType.class, creditType);
    }

    @Override
    public void setCreditType(CreditType creditType) {
        this.creditType = EnumTypeUtil.getType(creditType);
    }

    @Override
    public Money getCreditAmount() {
        return creditAmount == null ? null : new Money(creditAmount);
    }

    @Override
    public void setCreditAmount(Money creditAmount) {
        this.creditAmount = creditAmount == null ? null : creditAmount.getAmount();
    }

    @Override
    public boolean hasCause() {
        // A null or empty causeEntity means no cause, even when causeEntityId is set.
        return StringUtils.isNotEmpty(causeEntity);
    }
}
