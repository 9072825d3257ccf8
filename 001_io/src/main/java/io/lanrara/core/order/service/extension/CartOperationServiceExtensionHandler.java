/*
 * Declares an extension point for cart operations at checkout: a handler gets the current request
 * and a result holder for a list of cart operation forms, and returns an extension result status.
 */
package io.lanrara.core.order.service.extension;

import io.lanrara.core.order.service.dto.cart.CartOperationForm;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;

public interface CartOperationServiceExtensionHandler extends ExtensionHandler {

	/**
	 * The forms travel back through the holder, and the returned status is the handler's only
	 * other signal to the caller.
	 */
	public ExtensionResultStatusType overrideAddCartOperationFormOnCheckout(HttpServletRequest request, ExtensionResultHolder<List<CartOperationForm>> cartOperations);

}
