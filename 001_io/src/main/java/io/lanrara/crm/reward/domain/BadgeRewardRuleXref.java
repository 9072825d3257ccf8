/*
 * Joins a badge reward to one rule under a string key. BadgeReward holds these joins in a map that
 * is also keyed by string.
 */
package io.lanrara.crm.reward.domain;

import io.lanrara.common.jpa.domain.template.AuditCreated;

import java.io.Serializable;

public interface BadgeRewardRuleXref extends Serializable, AuditCreated {
    public Long getId();
    public void setId(Long id);
    public BadgeReward getBadgeReward();
    public void setBadgeReward(BadgeReward badgeReward);
    public BadgeRewardRule getBadgeRewardRule();
    public void setBadgeRewardRule(BadgeRewardRule badgeRewardRule);
    public String getKey();
    public void setKey(String key);
}
