// Stand-in for the commerce platform's workflow rollback failure (org.dalnovan), written from its callers.
package org.dalnovan.common.workflow.state;

public class RollbackFailureException extends Exception {

    public RollbackFailureException(Throwable cause) {
        super(cause);
    }
}
