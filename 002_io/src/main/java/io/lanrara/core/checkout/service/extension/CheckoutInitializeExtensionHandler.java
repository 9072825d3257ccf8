/*
 * Declares the extension point through which a handler may create the checkout order for an
 * incoming request, reporting its outcome as a status.
 */
package io.lanrara.core.checkout.service.extension;

import io.lanrara.core.checkout.exception.CheckoutOperationException;
import io.lanrara.core.checkout.service.dto.CheckoutOrderItemWrapper;
import io.lanrara.core.order.domain.PlacedOrder;

import javax.servlet.http.HttpServletRequest;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;

public interface CheckoutInitializeExtensionHandler extends ExtensionHandler {

    /**
     * The created order goes into the holder, and the returned status says whether this handler
     * dealt with the request.
     */
    ExtensionResultStatusType createCheckoutOrderIfAvailable(
            HttpServletRequest request,
            CheckoutOrderItemWrapper checkoutOrderItemWrapper,
            ExtensionResultHolder<PlacedOrder> erh) throws CheckoutOperationException;

}
