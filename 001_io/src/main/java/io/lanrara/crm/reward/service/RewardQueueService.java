package io.lanrara.crm.reward.service;

import io.lanrara.crm.reward.domain.RewardQueue;
import io.lanrara.crm.reward.service.dto.RewardQueueContext;
import io.lanrara.crm.reward.service.type.RewardDerivedType;

import java.util.List;

import org.dalnovan.profile.core.domain.Customer;

public interface RewardQueueService {

    /**
     * Queues the reward; processes it at once when the context asks for it.
     */
    RewardQueue addQueue(Customer customer, RewardDerivedType rewardDerivedType, RewardQueueContext context);

    List<RewardQueue> getTargetRewardQueues(List<Long> queueIds);

    void setRewarded(List<Long> rewardQueueIds);

    List<Long> getTargetRewardQueueIds(Integer maxCount);

    /**
     * Gives the customer the queued reward, records it in the history and marks the entry rewarded.
     * Returns false when it failed, leaving the entry for a retry.
     */
    boolean processReward(Long rewardQueueId, boolean flush);

    RewardQueue findRewardQueueById(Long rewardQueueId);
}
