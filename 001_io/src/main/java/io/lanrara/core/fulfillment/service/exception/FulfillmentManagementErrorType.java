/*
 * Error-type constants for fulfillment management. Each one pairs a type string and a message key
 * with an HTTP status code that getStatus reports for it.
 */
package io.lanrara.core.fulfillment.service.exception;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.exception.error.ErrorType;

import org.springframework.http.HttpStatus;

public class FulfillmentManagementErrorType extends EnumType<FulfillmentManagementErrorType> implements ErrorType {

    public static final FulfillmentManagementErrorType NO_TARGET_ITEMS = new FulfillmentManagementErrorType("NO_TARGET_ITEMS",
            "No items to process", "처리할 수 있는 상품이 없습니다.", "no.target.items", HttpStatus.BAD_REQUEST);
    public static final FulfillmentManagementErrorType ERROR_DURING_SAVE_ITEMS = new FulfillmentManagementErrorType("ERROR_DURING_SAVE_ITEMS",
            "Failed to save the items", "상품 상태를 저장하지 못했습니다.", "error.during.save.items", HttpStatus.INTERNAL_SERVER_ERROR);

    protected int status;

    public FulfillmentManagementErrorType(String type, String friendlyType, String description, String messageKey, HttpStatus status) {
        // Every constant gets order 100, so order does not tell these error types apart.
        super(100, type, friendlyType, description, messageKey);
        // The HttpStatus is reduced to its numeric code, for example BAD_REQUEST becomes 400 and
        // INTERNAL_SERVER_ERROR becomes 500.
        this.status = status.value();
    }

    @Override
    protected String getPrefix() {
        return "global.type.fulfillment.management.error.type.";
    }

    @Override
    public int getStatus() {
        return status;
    }
}
