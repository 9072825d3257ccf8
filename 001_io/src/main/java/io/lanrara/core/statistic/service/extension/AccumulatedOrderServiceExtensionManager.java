/*
 * Spring service named rcmAccumulatedOrderServiceExtensionManager that collects the handlers of
 * the accumulated-order extension interface.
 */
package io.lanrara.core.statistic.service.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Service;

@Service("rcmAccumulatedOrderServiceExtensionManager")
public class AccumulatedOrderServiceExtensionManager extends ExtensionManager<AccumulatedOrderServiceExtensionHandler> {

    public AccumulatedOrderServiceExtensionManager() {
        // The interface class fixes which handler type this manager holds.
        super(AccumulatedOrderServiceExtensionHandler.class);
    }
}
