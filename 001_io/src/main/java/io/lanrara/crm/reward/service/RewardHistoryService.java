package io.lanrara.crm.reward.service;

import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.service.dto.RewardResultDTO;
import io.lanrara.crm.reward.service.exception.RewardException;

import org.dalnovan.profile.core.domain.Customer;

public interface RewardHistoryService {

    void saveRewardHistory(Long rewardId, Customer customer, RewardResultDTO result);

    /**
     * Throws REWARD_COUNT_EXCEEDED when the customer already received the reward as often as it allows.
     */
    void validateRewardCount(Reward reward, Customer customer) throws RewardException;
}
