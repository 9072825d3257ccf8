/*
 * An ErrorTypeException built only from WorkflowErrorType constants, such as those for invalid or
 * already processed claims.
 */
package io.lanrara.common.workflow;

import io.lanrara.common.exception.ErrorTypeException;
import io.lanrara.common.workflow.exception.WorkflowErrorType;

public class WorkflowException extends ErrorTypeException {

    public WorkflowException(WorkflowErrorType errorType) {
        super(errorType);
    }
}
