/*
 * Spring-registered extension manager for CompleteUpdateItemStatusExtensionHandler; the
 * constructor hands that interface's class to the ExtensionManager base so it works with handlers
 * of that type, and continueOnHandled is fixed at true.
 */
package io.lanrara.core.workflow.fulfillment.complete.item.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Service;

@Service("rcmCompleteUpdateItemStatusExtensionManager")
public class CompleteUpdateItemStatusExtensionManager extends
        ExtensionManager<CompleteUpdateItemStatusExtensionHandler> {
    public CompleteUpdateItemStatusExtensionManager() {
        super(CompleteUpdateItemStatusExtensionHandler.class);
    }

    @Override
    public boolean continueOnHandled() {
        return true;
    }
}
