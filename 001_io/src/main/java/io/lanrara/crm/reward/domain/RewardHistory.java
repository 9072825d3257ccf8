package io.lanrara.crm.reward.domain;

import io.lanrara.common.jpa.domain.template.EssentialEntity;

import java.time.LocalDateTime;

import org.dalnovan.profile.core.domain.Customer;

/**
 * One processed reward of a customer: success or not, and the result as JSON.
 */
public interface RewardHistory extends EssentialEntity {

    Long getRewardId();

    Customer getCustomer();

    Boolean getSuccess();

    String getResult();

    LocalDateTime getCreatedAt();
}
