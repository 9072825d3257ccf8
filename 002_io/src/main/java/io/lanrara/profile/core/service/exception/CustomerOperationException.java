/*
 * Carries one CustomerErrorType to the ErrorTypeException base; there is no message or cause
 * parameter.
 */
package io.lanrara.profile.core.service.exception;

import io.lanrara.common.exception.ErrorTypeException;
import io.lanrara.profile.core.service.type.CustomerErrorType;

public class CustomerOperationException extends ErrorTypeException {

    public CustomerOperationException(CustomerErrorType errorType) {
        super(errorType);
    }
}
