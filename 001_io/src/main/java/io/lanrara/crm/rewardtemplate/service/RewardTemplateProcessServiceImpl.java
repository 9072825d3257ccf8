/*
 * Turns a template event into rewards. It finds the template by the event's alias, builds one
 * queue context for each of the template's rewards, and queues each reward for the event's
 * customer. The outcome of each reward is recorded in a new history, and that history is saved in
 * the same transaction. Raised events reach processReward through the listener, which first checks
 * that a registered template of the event's type has the alias. Direct calls skip that check.
 */
package io.lanrara.crm.rewardtemplate.service;

import io.lanrara.common.util.StringUtil;
import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.domain.RewardQueue;
import io.lanrara.crm.reward.service.RewardQueueService;
import io.lanrara.crm.reward.service.dto.RewardQueueContext;
import io.lanrara.crm.reward.service.exception.RewardErrorType;
import io.lanrara.crm.reward.service.exception.RewardException;
import io.lanrara.crm.reward.service.type.RewardDerivedType;
import io.lanrara.crm.rewardtemplate.dao.RewardTemplateDao;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplate;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateHistory;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateHistoryImpl;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateRewardResultImpl;

import java.time.LocalDateTime;
import java.util.ArrayList;

import javax.annotation.Resource;

import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmRewardTemplateProcessService")
public class RewardTemplateProcessServiceImpl implements RewardTemplateProcessService {

    @Resource(name = "rcmRewardTemplateDao")
    protected RewardTemplateDao rewardTemplateDao;

    @Resource(name = "rcmRewardQueueService")
    protected RewardQueueService rewardQueueService;

    @Override
    @Transactional("rcmTransactionManager")
    public RewardTemplateHistory processReward(RewardTemplateEvent<?> event) throws RewardException {
        RewardTemplate template = rewardTemplateDao.findRewardTemplateByAlias(event.getAlias());
        // A missing template and a missing customer both end as NO_REWARD, before anything is
        // queued or saved.
        if (template == null || event.getCustomer() == null) {
            throw new RewardException(RewardErrorType.NO_REWARD);
        }
        // The event date sets the dates of each queue context, while the history's creation time
        // is the moment of processing.
        LocalDateTime date = event.getEventDate();
        RewardTemplateHistoryImpl history = new RewardTemplateHistoryImpl();
        history.setRewardTemplate(template);
        history.setCustomer(event.getCustomer());
        history.setCreatedAt(LocalDateTime.now());
        for (Reward reward : template.getRewards()) {
            // Only the first context built for the reward is used. It starts at the event date,
            // ends at reward.getLimitedAvailableUntil(date), and names the template class and id
            // as its source.
            RewardQueueContext context = RewardQueueContext.createRewardQueueContext(new ArrayList<>(), date, template.getAlias(),
                    reward, date, reward.getLimitedAvailableUntil(date), reward.getMarketingMessage(), 1,
                    RewardTemplate.class.getName(), String.valueOf(template.getId()), true).get(0);
            // Each reward is queued on its own, and a RewardException from any of them leaves
            // processReward without saving the history.
            RewardQueue queue = rewardQueueService.addQueue(event.getCustomer(), RewardDerivedType.REWARD_TEMPLATE, context);

            RewardTemplateRewardResultImpl result = new RewardTemplateRewardResultImpl();
            result.setRewardTemplateHistory(history);
            result.setRewardId(reward.getId());
            // The flag is copied from the queue entry as it stood right after queuing.
            result.setRewarded(queue.getRewarded());
            // The whole context is kept as JSON, so the result shows what was queued.
            result.setResult(StringUtil.toJson(context));
            history.getRewardTemplateRewardResults().add(result);
        }
        // Adding the history to the template's list keeps the loaded template in step with the new
        // history.
        template.getRewardTemplateHistories().add(history);
        // Saving the history cascades to the result rows built above.
        return rewardTemplateDao.save(history, false);
    }

    /**
     * A raised event of a template type gives the template of that type with the event's alias, if any.
     */
    @EventListener
    public void onRewardTemplateEvent(RewardTemplateEvent<?> event) throws RewardException {
        // Events from customEvent carry no type and are skipped here, so they give rewards only
        // through a direct processReward call. The registration check keeps an alias with no
        // template of this type from reaching NO_REWARD.
        if (event.getRewardTemplateType() != null && event.getAlias() != null
                && !rewardTemplateDao.getRegisteredRewardTemplates(event.getRewardTemplateType(), event.getAlias()).isEmpty()) {
            processReward(event);
        }
    }
}
