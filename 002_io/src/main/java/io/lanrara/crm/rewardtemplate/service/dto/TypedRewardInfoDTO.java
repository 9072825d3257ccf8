/*
 * Groups RewardInfoDTO entries that share one template type and keeps running totals of rewards
 * and of usable offer results across all of them.
 */
package io.lanrara.crm.rewardtemplate.service.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TypedRewardInfoDTO implements Serializable {
    protected String rewardTemplateType;

    protected Integer totalCount = 0;

    protected Integer usableCount = 0;

    protected List<RewardInfoDTO> rewards = new ArrayList<>();

    public TypedRewardInfoDTO(String rewardTemplateType) {
        this.rewardTemplateType = rewardTemplateType;
    }

    /**
     * totalCount counts rewards, not results. Usability is read when a reward is added, so changes
     * made to its results afterwards are not reflected. Example: adding two rewards with 1 and 2
     * usable offer results gives a total of 2 and a usable count of 3.
     */
    public TypedRewardInfoDTO addReward(RewardInfoDTO reward) {
        this.rewards.add(reward);
        this.totalCount++;

        for (RewardResultDTO result : reward.getRewardResults()) {
            if (result instanceof RewardResultOfferDTO) {
                if (((RewardResultOfferDTO) result).getUsable()) {
                    this.usableCount++;
                }
            }
        }

        return this;
    }

    public String getRewardTemplateType() {
        return rewardTemplateType;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public Integer getUsableCount() {
        return usableCount;
    }

    public List<RewardInfoDTO> getRewards() {
        return rewards;
    }
}
