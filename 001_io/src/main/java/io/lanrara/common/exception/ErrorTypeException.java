package io.lanrara.common.exception;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.exception.error.ErrorType;

/**
 * A checked exception that carries an {@link ErrorType}.
 */
public class ErrorTypeException extends Exception {

    protected ErrorType errorType;

    public ErrorTypeException(ErrorType errorType) {
        super(errorType.getDescription());
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    /**
     * The error code and its English text, for logs.
     */
    public String getDetailMessage() {
        return errorType.getType() + ": " + errorType.getFriendlyType();
    }

    public ErrorDTO getError() {
        return new ErrorDTO(this);
    }
}
