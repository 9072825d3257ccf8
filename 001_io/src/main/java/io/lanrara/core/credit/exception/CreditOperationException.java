/*
 * Checked error raised when a credit lookup finds no matching account.
 */
package io.lanrara.core.credit.exception;

public class CreditOperationException extends Exception {

    public CreditOperationException(String message) {
        super(message);
    }
}
