/*
 * JPA entity for the outcome of one reward inside a template history: the queue's rewarded flag
 * and the queue context as JSON. This side holds the foreign key, so the history's list only
 * mirrors it.
 */
package io.lanrara.crm.rewardtemplate.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "t_reward_template_result")
@Getter
@Setter
public class RewardTemplateRewardResultImpl implements RewardTemplateRewardResult {

    @Id
    @IdGenerator(value = "RewardTemplateRewardResult", columnName = "REWARD_TEMPLATE_RESULT_ID")
    protected Long id;

    @ManyToOne(targetEntity = RewardTemplateHistoryImpl.class, optional = false)
    @JoinColumn(name = "REWARD_TEMPLATE_HISTORY_ID")
    protected RewardTemplateHistory rewardTemplateHistory;

    /**
     * The reward is kept as a bare id, not as a mapped relation.
     */
    @Column(name = "REWARD_ID")
    protected Long rewardId;

    @Column(name = "REWARDED")
    protected Boolean rewarded;

    /**
     * Lob, because the serialized context can be longer than an ordinary column.
     */
    @Lob
    @Column(name = "RESULT")
    protected String result;
}
