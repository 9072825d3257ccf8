/*
 * JPA entity for one rewarding of a customer by a template. It links the template and the
 * customer, stamps a creation time, and owns the result row of each reward. The results list is
 * the inverse side of RewardTemplateRewardResultImpl.rewardTemplateHistory, so a result's link is
 * stored only when that field is set. Saving the history cascades to its results.
 */
package io.lanrara.crm.rewardtemplate.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;

/**
 * The count matches on the customer id alone, across every template, and callers bind CUSTOMER_ID.
 */
@Entity
@Table(name = "t_reward_template_history")
@NamedQuery(name = "RCM_REWARD_TEMPLATE_HISTORY_COUNT",
        query = "SELECT count(h) FROM io.lanrara.crm.rewardtemplate.domain.RewardTemplateHistoryImpl h WHERE h.customer.id = :CUSTOMER_ID")
@Getter
@Setter
public class RewardTemplateHistoryImpl implements RewardTemplateHistory {

    @Id
    @IdGenerator(value = "RewardTemplateHistory", columnName = "REWARD_TEMPLATE_HISTORY_ID")
    protected Long id;

    /**
     * Both relations are required (optional = false), so a history cannot be saved without a
     * template and a customer.
     */
    @ManyToOne(targetEntity = RewardTemplateImpl.class, optional = false)
    @JoinColumn(name = "REWARD_TEMPLATE_ID")
    protected RewardTemplate rewardTemplate;

    @ManyToOne(targetEntity = CustomerImpl.class, optional = false)
    @JoinColumn(name = "CUSTOMER_ID")
    protected Customer customer;

    @Column(name = "DATE_CREATED")
    protected LocalDateTime createdAt;

    /**
     * orphanRemoval deletes a result row on flush once that result is taken out of this list.
     */
    @OneToMany(mappedBy = "rewardTemplateHistory", targetEntity = RewardTemplateRewardResultImpl.class, cascade = CascadeType.ALL,
            orphanRemoval = true)
    protected List<RewardTemplateRewardResult> rewardTemplateRewardResults = new ArrayList<>();
}
