package io.lanrara.crm.rewardtemplate.service;

import io.lanrara.crm.reward.service.exception.RewardException;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateHistory;

public interface RewardTemplateProcessService {

    /**
     * Gives the customer of the event every reward of the template with the event's alias at once, and
     * records them in a template history. NO_REWARD when no template has the alias.
     */
    RewardTemplateHistory processReward(RewardTemplateEvent<?> event) throws RewardException;
}
