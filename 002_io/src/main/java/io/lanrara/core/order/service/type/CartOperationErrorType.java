/*
 * Cart operation error types as enum-like constants that also implement ErrorType, each carrying
 * its HTTP status as an int.
 */
package io.lanrara.core.order.service.type;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.exception.error.ErrorType;

import org.springframework.http.HttpStatus;

public class CartOperationErrorType extends EnumType<CartOperationErrorType> implements ErrorType {

    public static final CartOperationErrorType NO_MATCHED_ORDER_ITEM = new CartOperationErrorType(
            "NO_MATCHED_ORDER_ITEM",
            "주문할 상품이 없습니다.",
            "no.matched.order.item",
            HttpStatus.BAD_REQUEST
    );

    protected int status;

    public CartOperationErrorType(String type, String description, String messageKey, HttpStatus status) {
        // Every instance gets order 1, and the type is also used as the friendly type.
        super(1, type, type, description, messageKey);
        // Keeps the numeric code, so BAD_REQUEST is stored as 400.
        this.status = status.value();
    }

    @Override
    protected String getPrefix() {
        return "global.type.cart.operation.error.type.";
    }

    @Override
    public int getStatus() {
        return status;
    }
}
