// Stand-in for the commerce platform's payment exception (org.dalnovan), written from its callers.
package org.dalnovan.common.vendor.service.exception;

public class PaymentException extends Exception {

    public PaymentException(String message) {
        super(message);
    }
}
