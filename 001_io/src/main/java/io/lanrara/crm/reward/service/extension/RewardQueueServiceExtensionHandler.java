/*
 * Contract for reward queue handlers with three phases: pre, process and post. Each phase receives
 * the queue entry and a result holder to fill, and processReward also gets an order number.
 * isEnabled defaults to true.
 */
package io.lanrara.crm.reward.service.extension;

import io.lanrara.crm.reward.domain.RewardQueue;
import io.lanrara.crm.reward.service.dto.RewardResultDTO;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;

public interface RewardQueueServiceExtensionHandler extends ExtensionHandler {


    default boolean isEnabled() {
        return true;
    }

    ExtensionResultStatusType preProcessReward(RewardQueue queue, ExtensionResultHolder<RewardResultDTO> erh);

    ExtensionResultStatusType processReward(RewardQueue queue, ExtensionResultHolder<RewardResultDTO> erh, int order);

    ExtensionResultStatusType postProcessReward(RewardQueue queue, ExtensionResultHolder<RewardResultDTO> erh);

}
