/*
 * Cart operation failure exception built from a CartOperationErrorType.
 */
package io.lanrara.core.order.service.exception;

import io.lanrara.common.exception.ErrorTypeException;
import io.lanrara.core.order.service.type.CartOperationErrorType;

public class CartOperationException extends ErrorTypeException {

    public CartOperationException(CartOperationErrorType errorType) {
        super(errorType);
    }
}
