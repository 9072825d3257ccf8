/*
 * Default handler for reward queue extension points. Each of the three phases returns NOT_HANDLED,
 * so a subclass overrides only the phase it acts on and inherits the rest.
 */
package io.lanrara.crm.reward.service.extension;

import io.lanrara.crm.reward.domain.Reward;
import io.lanrara.crm.reward.domain.RewardQueue;
import io.lanrara.crm.reward.service.RewardService;
import io.lanrara.crm.reward.service.dto.RewardResultDTO;

import javax.annotation.Resource;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;

public class AbstractRewardQueueServiceExtensionHandler implements RewardQueueServiceExtensionHandler {

    @Resource(name = "rcmRewardService")
    protected RewardService rewardService;

    /**
     * Loads the Reward that the queue entry points to, by its reward id. Subclasses call it from
     * processReward when they need data held on the reward itself.
     */
    protected Reward getReward(RewardQueue queue) {
        return rewardService.findRewardById(queue.getRewardId());
    }

    @Override
    public ExtensionResultStatusType preProcessReward(RewardQueue queue, ExtensionResultHolder<RewardResultDTO> erh) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    @Override
    public ExtensionResultStatusType processReward(RewardQueue queue, ExtensionResultHolder<RewardResultDTO> erh, int order) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    @Override
    public ExtensionResultStatusType postProcessReward(RewardQueue queue, ExtensionResultHolder<RewardResultDTO> erh) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }

}
