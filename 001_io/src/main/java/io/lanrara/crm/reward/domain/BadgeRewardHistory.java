/*
 * Records a historical entry that links one customer to one badge reward, built on the shared
 * Historical template.
 */
package io.lanrara.crm.reward.domain;

import io.lanrara.common.jpa.domain.template.Historical;

import org.dalnovan.profile.core.domain.Customer;

public interface BadgeRewardHistory extends Historical {
    public Customer getCustomer();
    public void setCustomer(Customer customer);
    public BadgeReward getBadgeReward();
    public void setBadgeReward(BadgeReward badgeReward);
}
