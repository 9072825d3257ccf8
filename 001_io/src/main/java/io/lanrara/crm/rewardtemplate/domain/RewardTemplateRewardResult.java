package io.lanrara.crm.rewardtemplate.domain;

import io.lanrara.common.jpa.domain.template.EssentialEntity;

/**
 * One reward of a template history: whether it was given, and its queue context as JSON.
 */
public interface RewardTemplateRewardResult extends EssentialEntity {

    Long getRewardId();

    Boolean getRewarded();

    String getResult();
}
