/*
 * Records reward outcomes per customer and enforces a reward's per-customer limit.
 * saveRewardHistory stores each result as JSON together with a success flag. validateRewardCount
 * counts the customer's history rows for the reward through the named query
 * RCM_REWARD_HISTORY_SUCCESS_COUNT and compares that count with the reward's maximum.
 */
package io.lanrara.crm.reward.service;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.util.StringUtil;
import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.domain.RewardHistoryImpl;
import io.lanrara.crm.reward.service.dto.RewardResultDTO;
import io.lanrara.crm.reward.service.exception.RewardErrorType;
import io.lanrara.crm.reward.service.exception.RewardException;

import java.time.LocalDateTime;

import javax.annotation.Resource;

import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Service;

@Service("rcmRewardHistoryService")
public class RewardHistoryServiceImpl implements RewardHistoryService {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public void saveRewardHistory(Long rewardId, Customer customer, RewardResultDTO result) {
        RewardHistoryImpl history = new RewardHistoryImpl();
        history.setRewardId(rewardId);
        history.setCustomer(customer);
        // A null result is stored as a failure, with a null result column.
        history.setSuccess(result != null && result.isSuccess());
        history.setResult(result == null ? null : StringUtil.toJson(result));
        history.setCreatedAt(LocalDateTime.now());
        em.save(history, false);
    }

    @Override
    public void validateRewardCount(Reward reward, Customer customer) throws RewardException {
        if (reward == null) {
            throw new RewardException(RewardErrorType.NO_REWARD);
        }
        // No limit is set, so no query runs and any number of rewards is allowed.
        if (reward.getMaxRewardCount() == null) {
            return;
        }
        // The customer must be non-null, since its id is read here.
        Long count = (Long) em.createNamedQuery("RCM_REWARD_HISTORY_SUCCESS_COUNT")
                .setParameter("REWARD_ID", reward.getId())
                .setParameter("CUSTOMER_ID", customer.getId())
                .getSingleResult();
        // With maxRewardCount 3 and a count of 3, the next reward is refused; a count of 2 still
        // passes.
        if (count >= reward.getMaxRewardCount()) {
            throw new RewardException(RewardErrorType.REWARD_COUNT_EXCEEDED);
        }
    }
}
