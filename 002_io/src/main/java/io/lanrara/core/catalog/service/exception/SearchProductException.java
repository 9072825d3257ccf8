/*
 * Checkout-independent exception for product search failures, built only from a
 * SearchProductErrorType passed to the base error exception.
 */
package io.lanrara.core.catalog.service.exception;

import io.lanrara.common.exception.ErrorTypeException;

public class SearchProductException extends ErrorTypeException {

    public SearchProductException(SearchProductErrorType errorType) {
        super(errorType);
    }
}
