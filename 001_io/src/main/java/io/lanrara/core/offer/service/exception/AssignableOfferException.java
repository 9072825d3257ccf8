/*
 * The assignable offer flow's exception, carrying an AssignableOfferErrorType that tells the
 * cause.
 */
package io.lanrara.core.offer.service.exception;

import io.lanrara.common.exception.ErrorTypeException;
import io.lanrara.core.offer.service.type.AssignableOfferErrorType;

public class AssignableOfferException extends ErrorTypeException {

    public AssignableOfferException(AssignableOfferErrorType errorType) {
        super(errorType);
    }
}
