package io.lanrara.crm.rewardtemplate.domain;

import io.lanrara.common.jpa.domain.template.EssentialEntity;

import java.time.LocalDateTime;
import java.util.List;

import org.dalnovan.profile.core.domain.Customer;

/**
 * One time a template rewarded a customer, with the result of each of its rewards.
 */
public interface RewardTemplateHistory extends EssentialEntity {

    RewardTemplate getRewardTemplate();

    Customer getCustomer();

    LocalDateTime getCreatedAt();

    List<RewardTemplateRewardResult> getRewardTemplateRewardResults();
}
