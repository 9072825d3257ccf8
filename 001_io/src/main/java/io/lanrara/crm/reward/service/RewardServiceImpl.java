/*
 * Looks up rewards through the DAO and turns a reward request into a queue entry.
 * requestRewardProcess checks the derived type and builds a RewardQueueContext for one of three
 * reward types, with a schedule of now. It passes the context to RewardQueueService.addQueue,
 * which may process it at once. Failures raised as RewardException come back in the result object
 * rather than as exceptions.
 */
package io.lanrara.crm.reward.service;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.util.ExceptionUtil;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.crm.reward.dao.RewardDao;
import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.domain.RewardQueue;
import io.lanrara.crm.reward.service.dto.RequestRewardResultDTO;
import io.lanrara.crm.reward.service.dto.RewardQueueContext;
import io.lanrara.crm.reward.service.exception.RewardErrorType;
import io.lanrara.crm.reward.service.exception.RewardException;
import io.lanrara.crm.reward.service.type.RewardDerivedType;
import io.lanrara.crm.reward.service.type.RewardType;

import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.BooleanUtils;
import org.dalnovan.common.money.Money;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service(value = "rcmRewardService")
public class RewardServiceImpl implements RewardService {

    @Resource(name = "rcmRewardDao")
    protected RewardDao rewardDao;

    @Resource(name = "rcmRewardHistoryService")
    protected RewardHistoryService rewardHistoryService;

    /**
     * RewardQueueServiceImpl in turn holds this service to load the Reward during processing, so
     * the two beans reference each other through injected fields.
     */
    @Resource(name = "rcmRewardQueueService")
    protected RewardQueueService rewardQueueService;

    @Override
    public Reward findRewardById(Long id) {
        return rewardDao.findRewardById(id);
    }

    @Override
    public Reward findRewardByAlias(String alias) {
        return rewardDao.findRewardByAlias(alias);
    }

    @Override
    public List<Reward> getAvailableRewardByRewardType(RewardType rewardType) {
        return rewardDao.getAvailableRewardByRewardType(rewardType);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public RequestRewardResultDTO requestRewardProcess(
            RewardDerivedType rewardDerivedType,
            Reward reward,
            Customer customer,
            Boolean immediately,
            Integer quantity)
    {
        // Reward id and type are set first, so even an error result carries them.
        RequestRewardResultDTO result =
                new RequestRewardResultDTO()
                        .withRewardId(reward.getId())
                        .withRewardType(reward.getRewardType());

        try
        {
            RewardQueueContext context = null;

            // Only universal derived types may be requested here; others fail before anything is
            // stored.
            if (!rewardDerivedType.isUniversalType())
            {
                throw new RewardException(RewardErrorType.REWARD_DERIVED_TYPE_IS_NOT_UNIVERSAL);
            }

            String alias = reward.getAlias();
            LocalDateTime scheduleDate = LocalDateTime.now();
            LocalDateTime availableAt = scheduleDate;
            // Schedule date and start are the same instant; the reward derives the end from that
            // start.
            LocalDateTime availableUntil = reward.getLimitedAvailableUntil(availableAt);

            if (reward.getRewardType().equals(RewardType.ASSIGN_CREDIT))
            {
                CreditType creditType = reward.getCreditType();
                Money creditAmount = reward.getCreditAmount();

                context = RewardQueueContext.rewardCredit(
                    reward.getId(),
                    alias,
                    reward.getMarketingMessage(),
                    creditType,
                    creditAmount,
                    scheduleDate,
                    availableAt,
                    availableUntil,
                    quantity);

                // Only the credit type sets a reward amount on the result; the offer types leave
                // it unset.
                result.setRewardAmount(reward.getCreditAmount());
            }
            else if (reward.getRewardType().equals(RewardType.ASSIGN_OFFER))
            {
                context = RewardQueueContext.rewardAssignOffer(
                        reward.getId(),
                        alias,
                        reward.getMarketingMessage(),
                        scheduleDate,
                        availableAt,
                        availableUntil,
                        quantity);
            }
            else if (reward.getRewardType().equals(RewardType.OFFER_CODE))
            {
                context = RewardQueueContext.rewardOfferCode(
                        reward.getId(),
                        alias,
                        reward.getMarketingMessage(),
                        scheduleDate,
                        availableAt,
                        availableUntil,
                        quantity);
            }

            // Any reward type other than the three above leaves the context null and ends as
            // NO_REWARD.
            if (context == null)
            {
                throw new RewardException(RewardErrorType.NO_REWARD);
            }

            // BooleanUtils.toBoolean maps null to false, so only an explicit true is copied onto
            // the context; otherwise the context keeps whatever immediately value its factory set.
            if (BooleanUtils.toBoolean(immediately))
            {
                context = context.withImmediately(immediately);
            }

            RewardQueue queue = rewardQueueService.addQueue(customer, rewardDerivedType, context);
            // The result id is the new queue's id, not the reward's.
            result.setResultId(queue.getId());

        } catch (RewardException e) {
            // The exception is caught here, so Spring sees a normal return and does not roll back
            // because of it; exceptions of other types still propagate.
            ExceptionUtil.printStackTrace(e);
            result.setError(new ErrorDTO(e));
        }

        return result;
    }
}
