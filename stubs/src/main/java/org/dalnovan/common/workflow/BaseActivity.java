// Stand-in for the commerce platform's workflow activity base (org.dalnovan), written from its callers.
package org.dalnovan.common.workflow;

import io.lanrara.common.workflow.Activity;
import io.lanrara.common.workflow.state.ActivityState;

import java.util.Map;

import org.dalnovan.common.workflow.state.ActivityStateManagerImpl;
import org.dalnovan.common.workflow.state.RollbackHandler;

/**
 * An activity. It registers its own rollback state: it puts its state into
 * {@link #getStateConfigurations()} (the map of the current run) and calls
 * {@code ActivityStateManagerImpl.getStateManager().registerState(...)} with its rollback handler.
 */
public abstract class BaseActivity<T extends ProcessContext<?>> implements Activity<T> {

    @SuppressWarnings("rawtypes")
    protected RollbackHandler rollbackHandler;

    protected String rollbackRegion;

    @Override
    public abstract T execute(T context) throws Exception;

    @Override
    public void setRollbackHandler(RollbackHandler<?> rollbackHandler) {
        this.rollbackHandler = rollbackHandler;
    }

    /**
     * False: the engine does not register the rollback handler; the activity does.
     */
    public boolean getAutomaticallyRegisterRollbackHandler() {
        return false;
    }

    public String getRollbackRegion() {
        return rollbackRegion;
    }

    /**
     * The state map shared by the activities of the current run.
     */
    public Map<String, ActivityState> getStateConfigurations() {
        return ActivityStateManagerImpl.getStateManager().getStateConfigurations();
    }
}
