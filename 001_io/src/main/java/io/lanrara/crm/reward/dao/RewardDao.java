package io.lanrara.crm.reward.dao;

import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.service.type.RewardType;

import java.util.List;

public interface RewardDao {

    /**
     * Looks up a single reward by its primary key.
     */
    Reward findRewardById(Long id);

    /**
     * Find reward by alias
     *
     * @param alias
     * @return reward
     */
    Reward findRewardByAlias(String alias);

    /**
     * Find all available rewards by reward type.
     *
     * @param rewardType
     * @return list of availableReward, empty list if it doesn't exist
     */
    List<Reward> getAvailableRewardByRewardType(final RewardType rewardType);
}
