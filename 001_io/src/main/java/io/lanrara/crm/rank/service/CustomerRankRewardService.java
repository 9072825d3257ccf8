package io.lanrara.crm.rank.service;

import io.lanrara.crm.rank.domain.CustomerRankHistory;

public interface CustomerRankRewardService {

    /**
     * 등급에 도달한 고객에게 그 등급의 혜택을 큐에 넣고 이력에 남김.
     */
    void rewardCustomerRank(CustomerRankHistory history);
}
