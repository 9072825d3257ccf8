package io.lanrara.crm.reward.service;

public interface RewardBatchService {

    /**
     * Processes the queue entries whose time has come, in pages.
     */
    void rewardQueues();
}
