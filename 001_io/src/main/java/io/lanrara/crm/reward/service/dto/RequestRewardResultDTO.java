package io.lanrara.crm.reward.service.dto;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.crm.reward.service.type.RewardType;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;

/**
 * The answer to a direct reward request: the reward, the amount for credit, the queue id, or the error.
 */
@Getter
@Setter
public class RequestRewardResultDTO implements Serializable {

    protected Long rewardId;

    protected RewardType rewardType;

    protected Money rewardAmount;

    protected Long resultId;

    protected ErrorDTO error;

    public RequestRewardResultDTO withRewardId(Long rewardId) {
        this.rewardId = rewardId;
        return this;
    }

    public RequestRewardResultDTO withRewardType(RewardType rewardType) {
        this.rewardType = rewardType;
        return this;
    }
}
