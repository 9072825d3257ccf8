/*
 * Defines an attribute entity with a back reference to the one badge reward that owns it.
 */
package io.lanrara.crm.reward.domain;

import io.lanrara.common.jpa.domain.template.Attribute;
import io.lanrara.common.jpa.domain.template.EssentialEntity;

public interface BadgeRewardAttribute extends EssentialEntity, Attribute {
    public BadgeReward getBadgeReward();
    public void setBadgeReward(BadgeReward badgeReward);
}
