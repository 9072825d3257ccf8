/*
 * Spring-managed ExtensionManager for RewardQueueServiceExtensionHandler; the constructor passes
 * the handler class to the base.
 */
package io.lanrara.crm.reward.service.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Service;

@Service("rcmRewardQueueServiceExtensionManager")
public class RewardQueueServiceExtensionManager extends ExtensionManager<RewardQueueServiceExtensionHandler> {

    public RewardQueueServiceExtensionManager() {
        super(RewardQueueServiceExtensionHandler.class);
    }
}
