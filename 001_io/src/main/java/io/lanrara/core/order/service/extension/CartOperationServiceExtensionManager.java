/*
 * Spring service bean named rcmCartOperationServiceExtensionManager that manages handlers of the
 * cart-operation extension interface.
 */
package io.lanrara.core.order.service.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Service;

@Service("rcmCartOperationServiceExtensionManager")
public class CartOperationServiceExtensionManager extends ExtensionManager<CartOperationServiceExtensionHandler> {

	public CartOperationServiceExtensionManager() {
		// The base manager is told which handler interface it manages.
		super(CartOperationServiceExtensionHandler.class);
	}
}
