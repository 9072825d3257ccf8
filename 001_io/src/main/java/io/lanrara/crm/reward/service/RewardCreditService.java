package io.lanrara.crm.reward.service;

/**
 * The order-credit reward service (bean rcmRewardCreditService). The fulfillment handler that injects it
 * calls no member yet.
 */
public interface RewardCreditService {
}
