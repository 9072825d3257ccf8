/*
 * One page of a customer's reward list with its paging values, or an error in their place. Which
 * constructor is used decides which fields are set.
 */
package io.lanrara.crm.rewardtemplate.service.dto;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.web.response.ResponseHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * One page of the customer's reward history, or the error.
 */
@Getter
@Setter
public class PagedRewardInfoDTO implements ResponseHolder, Serializable {

    protected Integer totalCount;

    protected Integer page;

    protected Integer pageSize;

    protected Long lastId;

    /**
     * Starts empty, so an error response still holds an empty list rather than null.
     */
    protected List<RewardInfoDTO> rewards = new ArrayList<>();

    protected ErrorDTO error;

    public PagedRewardInfoDTO(Integer totalCount, Integer page, Integer pageSize, Long lastId) {
        this.totalCount = totalCount;
        this.page = page;
        this.pageSize = pageSize;
        this.lastId = lastId;
    }

    /**
     * Leaves the count and paging fields null.
     */
    public PagedRewardInfoDTO(ErrorDTO error) {
        this.error = error;
    }

    /**
     * Returns this so that several rewards can be added in one chain.
     */
    public PagedRewardInfoDTO addReward(RewardInfoDTO reward) {
        rewards.add(reward);
        return this;
    }
}
