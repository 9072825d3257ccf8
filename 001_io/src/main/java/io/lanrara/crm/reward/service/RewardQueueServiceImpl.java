/*
 * Creates reward queue entries and processes them. Each entry has its Reward loaded, runs the
 * extension chain once per unit of quantity, gets a history record and then has its rewarded flag
 * set. addQueue can trigger processing at once; otherwise the batch pass finds queues by id
 * through the lookup methods here. A RewardException whose error type is exceeded still counts as
 * success, so that queue is marked and not picked up again.
 */
package io.lanrara.crm.reward.service;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.crm.reward.dao.RewardQueueDao;
import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.domain.RewardQueue;
import io.lanrara.crm.reward.service.dto.RewardQueueContext;
import io.lanrara.crm.reward.service.dto.RewardResultDTO;
import io.lanrara.crm.reward.service.exception.RewardErrorType;
import io.lanrara.crm.reward.service.exception.RewardException;
import io.lanrara.crm.reward.service.extension.RewardQueueServiceExtensionHandler;
import io.lanrara.crm.reward.service.extension.RewardQueueServiceExtensionManager;
import io.lanrara.crm.reward.service.type.RewardDerivedType;

import java.util.List;

import javax.annotation.Resource;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.profile.core.domain.Customer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service(value = "rcmRewardQueueService")
public class RewardQueueServiceImpl implements RewardQueueService {

    private static final Logger log = LoggerFactory.getLogger(RewardQueueServiceImpl.class);

    @Resource(name = "rcmRewardQueueDao")
    protected RewardQueueDao rewardQueueDao;

    @Resource(name = "rcmRewardService")
    protected RewardService rewardService;

    @Resource(name = "rcmRewardHistoryService")
    protected RewardHistoryService rewardHistoryService;

    @Resource(name = "rcmRewardQueueServiceExtensionManager")
    protected RewardQueueServiceExtensionManager extensionManager;

    @Override
    @Transactional("rcmTransactionManager")
    public RewardQueue addQueue(
            Customer customer,
            RewardDerivedType rewardDerivedType,
            RewardQueueContext context)
    {
        RewardQueue queue = rewardQueueDao.create();
        // Decides whether the reward is processed right away; processing marks it rewarded.
        Boolean immediately = context.getImmediately();

        queue.setRewardId(context.getRewardId());
        queue.setRewardDerivedType(rewardDerivedType);
        queue.setMarketingMessage(context.getMarketingMessage());
        queue.setCustomer(customer);
        queue.setRewarded(false);
        queue.setRewardType(context.getRewardType());
        queue.setRewardSourceAlias(context.getRewardSourceAlias());
        queue.setCreditAmount(context.getCreditAmount());
        queue.setCreditType(context.getCreditType());
        queue.setScheduleDate(context.getScheduleDate());
        queue.setAvailableAt(context.getAvailableAt());
        queue.setAvailableUntil(context.getAvailableUntil());
        queue.setQuantity(context.getQuantity());
        queue.setCauseEntity(context.getCauseEntity());
        queue.setCauseEntityId(context.getCauseEntityId());

        // The saved instance is reassigned because its id is what processReward reloads by; this
        // save does not flush.
        queue = rewardQueueDao.save(queue, false);

        // 즉시 적용해야하는 건에 대한 부분
        if(immediately)
        {
            // Called directly within this class, so it runs inside addQueue's transaction; its
            // boolean result is ignored, so a failed reward still returns the queue.
            processReward(queue.getId(), false);
        }

        return queue;
    }

    @Override
    public List<RewardQueue> getTargetRewardQueues(List<Long> queueIds) {
        return rewardQueueDao.getTargetRewardQueues(queueIds);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public void setRewarded(List<Long> rewardQueueIds) {
        rewardQueueDao.setRewarded(rewardQueueIds);
    }

    @Override
    public List<Long> getTargetRewardQueueIds(Integer maxCount) {
        return rewardQueueDao.getTargetRewardQueueIds(maxCount);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public boolean processReward(Long rewardQueueId, boolean flush) {
        RewardQueue queue = findRewardQueueById(rewardQueueId);

        // An id with no stored queue is reported as a failure, and no history is written.
        if (queue == null){
            return false;
        }

        Long rewardId = queue.getRewardId();
        Customer customer = queue.getCustomer();

        boolean success = false;
        RewardResultDTO result = null;
        try {
            try {
                // Each unit of quantity runs the full chain with its index as order, and only the
                // last result is kept for history. With quantity zero the loop does nothing,
                // success becomes true and history gets a null result.
                for (int i = 0; i < queue.getQuantity(); i++)
                {
                    result = processReward(queue, customer, i);
                }

                success = true;

            } catch (RewardException e){
                // An exceeded reward count is treated as done so the queue is not retried, though
                // the history still records the error.
                if (e.getErrorType().isExceeded()) {
                    success = true;
                }

                // The error result replaces any result from earlier units, and the finally records
                // it. Exceptions other than RewardException skip this catch and propagate after
                // the history write.
                result = RewardResultDTO.error(rewardId, customer.getId(), new ErrorDTO(e));
            }
        } finally {
            // history 추가
            rewardHistoryService.saveRewardHistory(rewardId, customer, result);
        }

        // rewarded 처리
        if (success){
            // The queue is looked up again by id before the flag is set; the instance read at the
            // start is not reused.
            queue = findRewardQueueById(rewardQueueId);
            queue.setRewarded(true);
            // flush comes from the caller: the batch pass sets it only for the last queue of each
            // page, and addQueue passes false.
            rewardQueueDao.save(queue, flush);
        }
        return success;
    }

    @Override
    public RewardQueue findRewardQueueById(Long rewardQueueId) {
        return rewardQueueDao.findRewardQueueById(rewardQueueId);
    }

    /**
     * Handles one unit of reward: the count check and the three extension stages run in order. Any
     * failure before the post stage surfaces as a RewardException. The Reward is reloaded on every
     * call, so once per unit.
     */
    protected RewardResultDTO processReward(RewardQueue queue, Customer customer, int order) throws RewardException {
        Reward reward = rewardService.findRewardById(queue.getRewardId());

        // Reward Count 가 초과되었는지 검증
        rewardHistoryService.validateRewardCount(reward, customer);

        // Extension 이전에 진행되어야 하는 작업들
        ExtensionResultHolder<RewardResultDTO> erh = new ExtensionResultHolder();
        // In the pre stage a NOT_HANDLED status is not an error; a throwable counts only when some
        // extension handled the call.
        ExtensionResultStatusType status = extensionManager.getProxy().preProcessReward(queue, erh);

        // Extension 이전 처리 과정의 에러 처리
        if(!status.equals(ExtensionResultStatusType.NOT_HANDLED) && erh.getThrowable() != null)
        {
            throw new RewardException(erh.getThrowable());
        }

        // Extension reward 처리
        erh = new ExtensionResultHolder();
        // A fresh holder keeps a throwable or result from the pre stage out of these checks; order
        // is the unit index, from 0 to quantity minus one.
        status = extensionManager.getProxy().processReward(queue, erh, order);

        // Extension 처리 예외 처리
        if (status.equals(ExtensionResultStatusType.NOT_HANDLED)){
            // It is an error when no extension handles the reward, when the handler failed, and
            // when a handled call returns no result.
            throw new RewardException(RewardErrorType.NO_REWARD);
        }
        if (erh.getThrowable() != null)
        {
            throw new RewardException(erh.getThrowable());
        }

        // 결과 확인
        RewardResultDTO result = erh.getResult();
        if (result == null)
        {
            throw new RewardException(RewardErrorType.NO_REWARD_RESULT);
        }

        // Extension 이후 처리 과정
        try {
            // Post-stage failures are logged and swallowed, so the result from the main stage is
            // still returned.
            extensionManager.getProxy().postProcessReward(queue, erh);
        } catch (Exception e){
            //Continue.
            ErrorDTO error = new ErrorDTO(e);
            log.warn(error.toString());
        }

        return result;
    }
}
