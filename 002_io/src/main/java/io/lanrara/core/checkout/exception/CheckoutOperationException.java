/*
 * Checkout failure exception that carries an error type and an optional detail message. It can be
 * built from a CheckoutErrorType, from another operation's ErrorDTO adapted into an ErrorType, or
 * from a cause wrapped under ERROR_DURING_CHECKOUT_PROCESS. getDetailMessage prefers the stored
 * message and otherwise falls back to the base class, which covers the first constructor that
 * leaves it null.
 */
package io.lanrara.core.checkout.exception;

import io.lanrara.common.exception.ErrorTypeException;
import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.exception.error.ErrorType;
import io.lanrara.core.checkout.exception.type.CheckoutErrorType;

public class CheckoutOperationException extends ErrorTypeException {

    /**
     * Null unless one of the two message-taking constructors set it.
     */
    protected String detailMessage;

    public CheckoutOperationException(CheckoutErrorType errorType) {
        super(errorType);
    }

    /**
     * Another operation's error, carried on with its code, status and message.
     */
    public CheckoutOperationException(String detailMessage, ErrorDTO error) {
        // The anonymous ErrorType keeps a reference to error and reads it on every getter call, so
        // later changes to that DTO show through; the friendly type repeats the type.
        super(new ErrorType() {
            public String getType() { return error.getType(); }
            public String getFriendlyType() { return error.getType(); }
            public String getDescription() { return error.getMessage(); }
            public String getTranslatedType() { return error.getTranslatedType(); }
            public int getStatus() { return error.getStatus(); }
        });
        this.detailMessage = detailMessage;
    }

    /**
     * A failure without an error code: ERROR_DURING_CHECKOUT_PROCESS.
     */
    public CheckoutOperationException(String detailMessage, Throwable cause) {
        super(CheckoutErrorType.ERROR_DURING_CHECKOUT_PROCESS);
        this.detailMessage = detailMessage;
        // Attaches the cause so its stack trace travels with the checkout error.
        initCause(cause);
    }

    @Override
    public String getDetailMessage() {
        // For example, a null detailMessage defers to the base class's detail message.
        return detailMessage != null ? detailMessage : super.getDetailMessage();
    }
}
