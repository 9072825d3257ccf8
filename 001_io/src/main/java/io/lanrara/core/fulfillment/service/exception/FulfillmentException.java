/*
 * Checked exception for fulfillment failures that carries only a message.
 */
package io.lanrara.core.fulfillment.service.exception;

public class FulfillmentException extends Exception {

    public FulfillmentException(String message) {
        super(message);
    }
}
