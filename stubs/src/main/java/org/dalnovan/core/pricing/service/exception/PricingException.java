// Stand-in for the commerce platform's pricing exception (org.dalnovan), written from its callers.
package org.dalnovan.core.pricing.service.exception;

public class PricingException extends Exception {

    public PricingException(String message) {
        super(message);
    }
}
