/*
 * Error-type exception for fulfillment management. withError attaches the underlying ErrorDTO and
 * returns the same exception, so it can be chained where it is thrown.
 */
package io.lanrara.core.fulfillment.service.exception;

import io.lanrara.common.exception.ErrorTypeException;
import io.lanrara.common.exception.error.ErrorDTO;

public class FulfillmentManagementException extends ErrorTypeException {

    protected ErrorDTO cause;

    public FulfillmentManagementException(FulfillmentManagementErrorType errorType) {
        super(errorType);
    }

    /**
     * Keeps the error that caused this one.
     */
    public FulfillmentManagementException withError(ErrorDTO cause) {
        this.cause = cause;
        return this;
    }
}
