// Stand-in for the commerce platform's workflow rollback handler (org.dalnovan), written from its callers.
package org.dalnovan.common.workflow.state;

import io.lanrara.common.workflow.Activity;
import io.lanrara.common.workflow.state.ActivityState;

import java.util.Map;

import org.dalnovan.common.workflow.ProcessContext;

/**
 * Undoes what an activity did, from the state map of the run.
 */
public interface RollbackHandler<T> {

    void rollbackState(Activity<? extends ProcessContext<T>> activity, ProcessContext<T> processContext,
                       Map<String, ActivityState> stateConfiguration) throws RollbackFailureException;
}
