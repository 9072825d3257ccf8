package io.lanrara.common.workflow;

import org.dalnovan.common.workflow.state.RollbackHandler;

/**
 * A step of a workflow processor: takes the run's context and returns it (or the context for the next
 * step).
 */
public interface Activity<C> {

    C execute(C context) throws Exception;

    /**
     * Set by the processor from {@code @RegisterActivity.Activity(rollbackHandler)}.
     */
    void setRollbackHandler(RollbackHandler<?> rollbackHandler);
}
