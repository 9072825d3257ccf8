/*
 * Entity for one processed reward in t_reward_history. It keeps the reward as a plain id and the
 * customer as a relation.
 */
package io.lanrara.crm.reward.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;

/**
 * The named count query counts one customer's rows for one reward, and only rows whose success is
 * true.
 */
@Entity
@Table(name = "t_reward_history")
@NamedQuery(name = "RCM_REWARD_HISTORY_SUCCESS_COUNT",
        query = "SELECT count(h) FROM io.lanrara.crm.reward.domain.RewardHistoryImpl h "
                + "WHERE h.rewardId = :REWARD_ID AND h.customer.id = :CUSTOMER_ID AND h.success = true")
@Getter
@Setter
public class RewardHistoryImpl implements RewardHistory {

    @Id
    @IdGenerator(value = "RewardHistory", columnName = "REWARD_HISTORY_ID")
    protected Long id;

    /**
     * A plain id, so the count query filters on it without joining to rewards.
     */
    @Column(name = "REWARD_ID")
    protected Long rewardId;

    @ManyToOne(targetEntity = CustomerImpl.class)
    @JoinColumn(name = "CUSTOMER_ID")
    protected Customer customer;

    /**
     * Boxed, so a null success is neither true nor counted by the success count query.
     */
    @Column(name = "SUCCESS")
    protected Boolean success;

    @Lob
    @Column(name = "RESULT")
    protected String result;

    @Column(name = "DATE_CREATED")
    protected LocalDateTime createdAt;
}
