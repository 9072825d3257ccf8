/*
 * Join entity between a rank and a reward, holding the rank's own terms for that reward. As a
 * RewardCondition it works out when a reward given at a given time stops being usable.
 */
package io.lanrara.crm.rank.domain;

import io.lanrara.common.jpa.domain.template.RewardCondition;
import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.domain.RewardImpl;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 등급에 도달하면 지급되는 혜택과 그 조건(수량, 반복 지급, 지급일로부터의 사용 기간).
 */
@Getter
@Setter
@Entity
@Table(name = "T_CUSTOMER_RANK_REWARD_XREF")
public class CustomerRankRewardXref implements Serializable, RewardCondition {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "CUSTOMER_RANK_REWARD_XREF_ID")
    protected Long id;

    @ManyToOne(targetEntity = CustomerRankImpl.class, optional = false)
    @JoinColumn(name = "CUSTOMER_RANK_ID")
    protected CustomerRank customerRank;

    @ManyToOne(targetEntity = RewardImpl.class, optional = false)
    @JoinColumn(name = "REWARD_ID")
    protected Reward reward;

    protected String marketingMessage;

    /**
     * New instances default to a quantity of 1.
     */
    protected Integer quantity = 1;

    protected boolean repeatable;

    /** 지급일로부터 사용 가능한 일수; 없으면 혜택 자체의 기간. */
    protected Integer availableDays;

    @Override
    public LocalDateTime getLimitedAvailableUntil(LocalDateTime availableAt) {
        // Applies availableDays only when it and availableAt are both set; otherwise the reward
        // decides. For example, availableDays 30 gives availableAt plus 30 days. A null
        // availableAt goes to the reward even when availableDays is set.
        return availableDays == null || availableAt == null ? reward.getLimitedAvailableUntil(availableAt) : availableAt.plusDays(availableDays);
    }
}
