/*
 * Links a badge reward to a Reward and carries the reward-condition template fields on the link
 * itself. BadgeReward holds these links as a list.
 */
package io.lanrara.crm.reward.domain;

import io.lanrara.common.jpa.domain.template.AuditCreated;
import io.lanrara.common.jpa.domain.template.RewardCondition;

import java.io.Serializable;

public interface BadgeRewardXref extends Serializable, AuditCreated, RewardCondition {
    public Long getId();
    public void setId(Long id);
    public BadgeReward getBadgeReward();
    public void setBadgeReward(BadgeReward badgeReward);
    public Reward getReward();
    public void setReward(Reward reward);
}
