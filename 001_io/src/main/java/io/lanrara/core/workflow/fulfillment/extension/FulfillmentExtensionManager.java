/*
 * Spring service named rcmFulfillmentExtensionManager, which BaseFulfillmentActivity injects,
 * holding the fulfillment extension handlers.
 */
package io.lanrara.core.workflow.fulfillment.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Service;

@Service("rcmFulfillmentExtensionManager")
public class FulfillmentExtensionManager extends ExtensionManager<FulfillmentExtensionHandler> {

	public FulfillmentExtensionManager() {
		// The interface class fixes which handler type this manager holds.
		super(FulfillmentExtensionHandler.class);
	}
}
