package org.dalnovan.common.extension;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.dalnovan.common.extension.ExtensionResultStatusType.HANDLED;
import static org.dalnovan.common.extension.ExtensionResultStatusType.HANDLED_CONTINUE;
import static org.dalnovan.common.extension.ExtensionResultStatusType.HANDLED_STOP;
import static org.dalnovan.common.extension.ExtensionResultStatusType.NOT_HANDLED;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

public class ExtensionManagerTest {

    public interface StepHandler extends ExtensionHandler {
        ExtensionResultStatusType run(List<String> calls);
    }

    static class Step implements StepHandler {
        final String name;
        final ExtensionResultStatusType answer;
        final boolean enabled;
        final int priority;

        Step(String name, ExtensionResultStatusType answer, boolean enabled, int priority) {
            this.name = name;
            this.answer = answer;
            this.enabled = enabled;
            this.priority = priority;
        }

        @Override
        public ExtensionResultStatusType run(List<String> calls) {
            calls.add(name);
            return answer;
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public int getPriority() {
            return priority;
        }
    }

    static class ContinuingManager extends ExtensionManager<StepHandler> {
        ContinuingManager() {
            super(StepHandler.class);
        }

        @Override
        public boolean continueOnHandled() {
            return true;
        }
    }

    final List<String> calls = new ArrayList<>();

    ExtensionManager<StepHandler> manager(ExtensionManager<StepHandler> manager, Step... steps) {
        for (Step step : steps) {
            manager.registerHandler(step, step.priority);
        }
        return manager;
    }

    ExtensionManager<StepHandler> manager(Step... steps) {
        return manager(new ExtensionManager<>(StepHandler.class), steps);
    }

    @Test
    void runsHandlersInAscendingPriorityKeepingRegistrationOrderForTies() {
        ExtensionManager<StepHandler> manager = manager(new Step("b", HANDLED_CONTINUE, true, 2),
                new Step("a", NOT_HANDLED, true, 1), new Step("c", NOT_HANDLED, true, 2));

        assertThat(manager.getProxy().run(calls)).isEqualTo(HANDLED_CONTINUE);
        assertThat(calls).containsExactly("a", "b", "c");
    }

    @Test
    void skipsDisabledHandlersAndAnswersNotHandledWhenNoneHandled() {
        assertThat(manager().getProxy().run(calls)).isEqualTo(NOT_HANDLED);

        ExtensionManager<StepHandler> manager = manager(new Step("off", HANDLED, false, 1), new Step("on", NOT_HANDLED, true, 2));
        assertThat(manager.getProxy().run(calls)).isEqualTo(NOT_HANDLED);
        assertThat(calls).containsExactly("on");
    }

    @Test
    void handledStopsUnlessTheManagerContinuesOnHandled() {
        Step first = new Step("first", HANDLED, true, 1);
        Step second = new Step("second", HANDLED_CONTINUE, true, 2);

        assertThat(manager(first, second).getProxy().run(calls)).isEqualTo(HANDLED);
        assertThat(calls).containsExactly("first");

        calls.clear();
        assertThat(manager(new ContinuingManager(), first, second).getProxy().run(calls)).isEqualTo(HANDLED);
        assertThat(calls).containsExactly("first", "second");
    }

    @Test
    void handledStopEndsTheCallAtOnce() {
        ExtensionManager<StepHandler> manager = manager(new ContinuingManager(), new Step("stop", HANDLED_STOP, true, 1),
                new Step("never", HANDLED, true, 2));

        assertThat(manager.getProxy().run(calls)).isEqualTo(HANDLED_STOP);
        assertThat(calls).containsExactly("stop");
    }

    @Test
    void registersAtTheHandlersOwnPriorityAndRejectsOtherTypes() {
        ExtensionManager<StepHandler> manager = new ExtensionManager<>(StepHandler.class);
        Step late = new Step("late", NOT_HANDLED, true, 9);
        Step early = new Step("early", NOT_HANDLED, true, -9);
        manager.registerHandler(late);
        manager.registerHandler(early);

        assertThat(manager.getHandlers()).containsExactly(early, late);
        assertThat(manager.getProxy()).isEqualTo(manager.getProxy()).hasToString(manager.getProxy().toString());

        @SuppressWarnings({"unchecked", "rawtypes"})
        ExtensionManager<ExtensionHandler> raw = (ExtensionManager) manager;
        assertThatThrownBy(() -> raw.registerHandler(new ExtensionHandler() { }, 0)).isInstanceOf(IllegalArgumentException.class);
    }

    @Test
    void handlerExceptionsReachTheCaller() {
        StepHandler failing = calls -> {
            throw new IllegalStateException("boom");
        };
        ExtensionManager<StepHandler> manager = new ExtensionManager<>(StepHandler.class);
        manager.registerHandler(failing);

        assertThatThrownBy(() -> manager.getProxy().run(calls)).isInstanceOf(IllegalStateException.class).hasMessage("boom");
    }
}
