/*
 * Contract for reading rewards by id, alias or type, and for requesting that a reward be queued
 * for a customer.
 */
package io.lanrara.crm.reward.service;

import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.service.dto.RequestRewardResultDTO;
import io.lanrara.crm.reward.service.type.RewardDerivedType;
import io.lanrara.crm.reward.service.type.RewardType;

import java.util.List;

import org.dalnovan.profile.core.domain.Customer;

public interface RewardService {

    Reward findRewardById(Long id);

    Reward findRewardByAlias(String alias);

    List<Reward> getAvailableRewardByRewardType(RewardType rewardType);


    /**
     * The implementation returns RewardException failures inside the result instead of throwing
     * them.
     */
    RequestRewardResultDTO requestRewardProcess(
            RewardDerivedType rewardDerivedType,
            Reward reward,
            Customer customer,
            Boolean immediately,
            Integer quantity);
}
