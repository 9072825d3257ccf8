package io.lanrara.crm.reward.dao;

import io.lanrara.crm.reward.domain.RewardQueue;

import java.util.List;

public interface RewardQueueDao {

    RewardQueue create();

    RewardQueue save(RewardQueue queue, boolean flush);

    RewardQueue findRewardQueueById(Long id);

    /**
     * Ids of the entries not yet rewarded whose schedule date has come, oldest first, at most maxCount.
     */
    List<Long> getTargetRewardQueueIds(Integer maxCount);

    List<RewardQueue> getTargetRewardQueues(List<Long> ids);

    void setRewarded(List<Long> ids);
}
