// Stand-in for the commerce platform's checked service exception (org.dalnovan), written from its callers.
package org.dalnovan.common.exception;

public class ServiceException extends Exception {

    public ServiceException(String message) {
        super(message);
    }
}
