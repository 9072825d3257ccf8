package io.lanrara.core.workflow.fulfillment.complete.item.extension;

import io.lanrara.core.workflow.fulfillment.FulfillmentItemSeed;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.workflow.ProcessContext;

/**
 * Extension point for work that follows the item completion status update. Implementations get the
 * workflow context and report their outcome through the returned status.
 */
public interface CompleteUpdateItemStatusExtensionHandler extends ExtensionHandler {

    /**
     * This method is called after update complete status.
     *
     * @param context an instance of {@link ProcessContext}
     * @param erh an instance of {@link ExtensionResultHolder}
     * @return The {@link ExtensionResultStatusType}
     */
    ExtensionResultStatusType postProcessAfterUpdateCompleteStatus(ProcessContext<FulfillmentItemSeed> context,
            ExtensionResultHolder erh);

}
