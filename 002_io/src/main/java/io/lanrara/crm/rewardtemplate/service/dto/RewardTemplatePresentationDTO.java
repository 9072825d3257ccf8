/*
 * The response for a customer's full reward history: the customer id, the total count, the current
 * rank and the reward list, or an error instead. The id/count constructor starts a normal
 * response. The error constructor leaves everything null except the empty reward list.
 * withCustomerRank and addReward return this, so a response can be built in one chain.
 */
package io.lanrara.crm.rewardtemplate.service.dto;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.web.response.ResponseHolder;
import io.lanrara.profile.core.service.dto.CustomerRankDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The customer's whole reward history with the current rank, or the error.
 */
@Getter
@Setter
public class RewardTemplatePresentationDTO implements ResponseHolder, Serializable {

    protected Long customerId;

    protected Integer totalCount;

    protected CustomerRankDTO customerRank;

    protected List<RewardInfoDTO> rewards = new ArrayList<>();

    protected ErrorDTO error;

    public RewardTemplatePresentationDTO(Long customerId, Integer totalCount) {
        this.customerId = customerId;
        this.totalCount = totalCount;
    }

    public RewardTemplatePresentationDTO(ErrorDTO error) {
        this.error = error;
    }

    public RewardTemplatePresentationDTO withCustomerRank(CustomerRankDTO customerRank) {
        this.customerRank = customerRank;
        return this;
    }

    public RewardTemplatePresentationDTO addReward(RewardInfoDTO reward) {
        rewards.add(reward);
        return this;
    }
}
