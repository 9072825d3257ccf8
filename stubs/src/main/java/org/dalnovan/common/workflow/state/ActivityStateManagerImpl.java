// Stand-in for the commerce platform's workflow state manager (org.dalnovan), written from its callers.
package org.dalnovan.common.workflow.state;

import io.lanrara.common.workflow.Activity;
import io.lanrara.common.workflow.state.ActivityState;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.dalnovan.common.workflow.ProcessContext;

/**
 * Keeps, per thread, the runs of workflow processors (a run inside an activity nests): each run has one
 * state map and the rollback handlers registered in it.
 */
@Slf4j
public class ActivityStateManagerImpl {

    private static final ActivityStateManagerImpl STATE_MANAGER = new ActivityStateManagerImpl();

    private final ThreadLocal<Deque<Run>> runs = ThreadLocal.withInitial(ArrayDeque::new);

    public static ActivityStateManagerImpl getStateManager() {
        return STATE_MANAGER;
    }

    public void startRun() {
        runs.get().push(new Run());
    }

    /**
     * Ends the current run and forgets its state.
     */
    public void endRun() {
        runs.get().pop();
        if (runs.get().isEmpty()) {
            runs.remove();
        }
    }

    /**
     * The state map of the current run (a fresh map outside a run).
     */
    public Map<String, ActivityState> getStateConfigurations() {
        Run run = runs.get().peek();
        return run == null ? new HashMap<>() : run.states;
    }

    /**
     * Registers the handler to call if the current run fails; the given states join the run's map.
     * Outside a run there is nothing to roll back.
     */
    public void registerState(Activity<?> activity, ProcessContext<?> context, String region,
                              RollbackHandler<?> rollbackHandler, Map<String, ActivityState> stateConfiguration) {
        Run run = runs.get().peek();
        if (run == null || rollbackHandler == null) {
            return;
        }
        if (stateConfiguration != null && stateConfiguration != run.states) {
            run.states.putAll(stateConfiguration);
        }
        run.registrations.add(new Registration(activity, context, region, rollbackHandler));
    }

    /**
     * Calls the handlers of the current run, newest first, with the run's state map; returns the
     * failures of handlers, after trying them all.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<Exception> rollbackAllState() {
        List<Exception> failures = new ArrayList<>();
        Run run = runs.get().peek();
        if (run == null) {
            return failures;
        }
        for (Iterator<Registration> it = run.registrations.descendingIterator(); it.hasNext(); ) {
            Registration registration = it.next();
            try {
                ((RollbackHandler) registration.rollbackHandler).rollbackState((Activity) registration.activity,
                        (ProcessContext) registration.context, run.states);
            } catch (RollbackFailureException | RuntimeException e) {
                log.error("Rollback of region {} failed", registration.region, e);
                failures.add(e);
            }
        }
        run.registrations.clear();
        return failures;
    }

    private static class Run {
        private final Map<String, ActivityState> states = new HashMap<>();
        private final Deque<Registration> registrations = new ArrayDeque<>();
    }

    private record Registration(Activity<?> activity, ProcessContext<?> context, String region,
                                RollbackHandler<?> rollbackHandler) {
    }
}
