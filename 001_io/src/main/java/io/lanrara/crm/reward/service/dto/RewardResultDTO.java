/*
 * Holds the outcome of one reward for one customer, built through static factories. Each success
 * factory fills the one id or code it produced, and error fills only the error. Success is derived
 * from the error alone, and RewardHistoryServiceImpl stores the object as JSON alongside that
 * flag.
 */
package io.lanrara.crm.reward.service.dto;

import io.lanrara.common.exception.error.ErrorDTO;

import java.io.Serializable;

import lombok.Getter;

/**
 * The result of one processed reward: what the customer received, or the error.
 */
@Getter
public class RewardResultDTO implements Serializable {

    protected Long rewardId;

    protected Long customerId;

    protected Long creditTransactionId;

    protected Long customerOfferId;

    protected String offerCode;

    protected ErrorDTO error;

    /**
     * Protected, so outside this package and subclasses results come only from the factories.
     */
    protected RewardResultDTO(Long rewardId, Long customerId) {
        this.rewardId = rewardId;
        this.customerId = customerId;
    }

    public static RewardResultDTO error(Long rewardId, Long customerId, ErrorDTO error) {
        RewardResultDTO result = new RewardResultDTO(rewardId, customerId);
        result.error = error;
        return result;
    }

    public static RewardResultDTO successRewardCredit(Long rewardId, Long customerId, Long creditTransactionId) {
        RewardResultDTO result = new RewardResultDTO(rewardId, customerId);
        result.creditTransactionId = creditTransactionId;
        return result;
    }

    public static RewardResultDTO successRewardAssignOffer(Long rewardId, Long customerId, Long customerOfferId) {
        RewardResultDTO result = new RewardResultDTO(rewardId, customerId);
        result.customerOfferId = customerOfferId;
        return result;
    }

    public static RewardResultDTO successRewardOfferCode(Long rewardId, Long customerId, String offerCode) {
        RewardResultDTO result = new RewardResultDTO(rewardId, customerId);
        result.offerCode = offerCode;
        return result;
    }

    /**
     * A result without an error counts as success even when no transaction id, offer id or code is
     * set.
     */
    public boolean isSuccess() {
        return error == null;
    }
}
