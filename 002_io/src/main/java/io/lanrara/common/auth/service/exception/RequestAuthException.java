/*
 * An ErrorTypeException that can only be built from a RequestAuthErrorType value.
 */
package io.lanrara.common.auth.service.exception;

import io.lanrara.common.exception.ErrorTypeException;

public class RequestAuthException extends ErrorTypeException {

    public RequestAuthException(RequestAuthErrorType errorType) {
        super(errorType);
    }
}
