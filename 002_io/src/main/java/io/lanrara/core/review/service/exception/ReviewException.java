/*
 * Carries a ReviewErrorType, plus an optional form object, and lets the catcher read both back.
 * The type is also handed to ErrorTypeException's constructor.
 */
package io.lanrara.core.review.service.exception;

import io.lanrara.common.exception.ErrorTypeException;
import io.lanrara.core.review.service.type.ReviewErrorType;

public class ReviewException extends ErrorTypeException {

    /**
     * Null when the exception is built with the single-argument constructor.
     */
    protected Object form;

    protected ReviewErrorType errorType;

    public ReviewException(ReviewErrorType errorType) {
        super(errorType);
        this.errorType = errorType;
    }

    public ReviewException(ReviewErrorType errorType, Object form) {
        super(errorType);
        this.form = form;
        this.errorType = errorType;
    }

    public Object getForm() {
        return form;
    }

    public ReviewErrorType getErrorType() {
        return errorType;
    }
}
