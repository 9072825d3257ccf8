/*
 * CustomerOfferService's exception, carrying a CustomerOfferErrorType that tells the cause.
 */
package io.lanrara.core.offer.service.exception;

import io.lanrara.common.exception.ErrorTypeException;
import io.lanrara.core.offer.service.type.CustomerOfferErrorType;

public class CustomerOfferException extends ErrorTypeException {

    public CustomerOfferException(CustomerOfferErrorType errorType) {
        super(errorType);
    }
}
