/*
 * Tests AnnotationBaseProcessor with four activities bound to "sampleProcessor" through
 * @RegisterActivity and found by the component scan. They run by ascending priority, and ties keep
 * scan order. Each activity appends to a seed list that is the same list the caller passed in.
 * Alpha and bravo register a state and a rollback handler, and the state map they write to is
 * visible to later activities in the run. When yankee throws, the registered handlers run newest
 * first and the original exception reaches the caller.
 */
package io.lanrara.common.workflow;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.catchThrowable;

import io.lanrara.common.workflow.state.AbstractActivityState;
import io.lanrara.common.workflow.state.ActivityState;
import io.lanrara.site.ShopApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.annotation.Resource;

import org.dalnovan.common.workflow.BaseActivity;
import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.common.workflow.ProcessContextFactory;
import org.dalnovan.common.workflow.state.ActivityStateManagerImpl;
import org.dalnovan.common.workflow.state.RollbackHandler;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.stereotype.Component;

@SpringBootTest(classes = ShopApplication.class)
public class AnnotationBaseProcessorTest {

    @Resource(name = "sampleProcessor")
    SampleProcessor processor;

    @Test
    void runsByAscendingPriorityKeepingScanOrderForTiesAndSharesTheRunState() throws Exception {
        // zulu runs first at priority 100. Alpha and bravo tie at 200 and keep scan order. Yankee
        // runs last at 300. Bravo sees only "alpha" because it records its own state after writing
        // its line.
        List<String> trace = processor.process(new ArrayList<>());

        assertThat(trace).containsExactly("zulu", "alpha", "bravo saw [alpha]", "yankee");
    }

    @Test
    void failureRollsBackNewestFirstWithTheRunStateAndRethrows() {
        // The "fail" entry makes yankee throw before adding anything.
        List<String> trace = new ArrayList<>(List.of("fail"));

        Throwable thrown = catchThrowable(() -> processor.process(trace));

        assertThat(thrown).isInstanceOf(IllegalStateException.class).hasMessage("yankee failed");
        // Only alpha and bravo registered handlers, so only they are undone, bravo first. Both
        // handlers see both states, and zulu is never undone.
        assertThat(trace).containsExactly("fail", "zulu", "alpha", "bravo saw [alpha]",
                "undo bravo with [alpha, bravo]", "undo alpha with [alpha, bravo]");
    }
}

// Found by the component scan like the application's own activities; scanned alpha, bravo, yankee, zulu.
@Component("sampleProcessor")
class SampleProcessor extends AnnotationBaseProcessor<List<String>, List<String>> {
    @Override
    public String getProcessorName() {
        // Must equal the processor attribute in each @RegisterActivity for the activities to be
        // attached here.
        return "sampleProcessor";
    }

    @Override
    public ProcessContextFactory<List<String>, List<String>> getProcessContextFactory() {
        // Each run's context is built by the ProcessContext constructor from the seed list, which
        // the tests show is the caller's own list.
        return ProcessContext::new;
    }
}

abstract class SampleActivity extends BaseActivity<ProcessContext<List<String>>> {
    abstract String name();

    /** Records its state and registers its rollback handler, as the application's activities do. */
    void registerState(ProcessContext<List<String>> context) {
        // The empty braces make an anonymous subclass keyed by the activity's name and holding the
        // run's seed list.
        getStateConfigurations().put(name(), new AbstractActivityState<>(name(), context.getSeedData()) { });
        // Registers with the shared state manager under this activity's rollback region and
        // handler, passing the state map so the handler gets it back on rollback.
        ActivityStateManagerImpl.getStateManager().registerState(this, context, getRollbackRegion(), rollbackHandler, getStateConfigurations());
    }
}

/**
 * Same priority as bravo, so only the scan order decides that alpha runs first.
 */
@RegisterActivity(value = "sampleAlphaActivity", activities = @RegisterActivity.Activity(processor = "sampleProcessor", priority = 200, rollbackHandler = "sampleRollbackHandler"))
class SampleAlphaActivity extends SampleActivity {
    String name() {
        return "alpha";
    }

    @Override
    public ProcessContext<List<String>> execute(ProcessContext<List<String>> context) {
        context.getSeedData().add("alpha");
        registerState(context);
        return context;
    }
}

@RegisterActivity(value = "sampleBravoActivity", activities = @RegisterActivity.Activity(processor = "sampleProcessor", priority = 200, rollbackHandler = "sampleRollbackHandler"))
class SampleBravoActivity extends SampleActivity {
    String name() {
        return "bravo";
    }

    @Override
    public ProcessContext<List<String>> execute(ProcessContext<List<String>> context) {
        // TreeSet sorts the keys so the recorded text does not depend on map order.
        context.getSeedData().add("bravo saw " + new TreeSet<>(getStateConfigurations().keySet()));
        registerState(context);
        return context;
    }
}

/**
 * No rollback handler is named and no state is registered, so a failure here undoes only earlier
 * activities.
 */
@RegisterActivity(value = "sampleYankeeActivity", activities = @RegisterActivity.Activity(processor = "sampleProcessor", priority = 300))
class SampleYankeeActivity extends SampleActivity {
    String name() {
        return "yankee";
    }

    @Override
    public ProcessContext<List<String>> execute(ProcessContext<List<String>> context) {
        if (context.getSeedData().contains("fail")) {
            throw new IllegalStateException("yankee failed");
        }
        context.getSeedData().add("yankee");
        return context;
    }
}

/**
 * Lowest priority, so it runs first although it is scanned last.
 */
@RegisterActivity(value = "sampleZuluActivity", activities = @RegisterActivity.Activity(processor = "sampleProcessor", priority = 100))
class SampleZuluActivity extends SampleActivity {
    String name() {
        return "zulu";
    }

    @Override
    public ProcessContext<List<String>> execute(ProcessContext<List<String>> context) {
        context.getSeedData().add("zulu");
        return context;
    }
}

@Component("sampleRollbackHandler")
class SampleRollbackHandler implements RollbackHandler<List<String>> {
    @Override
    public void rollbackState(Activity<? extends ProcessContext<List<String>>> activity, ProcessContext<List<String>> context,
                              Map<String, ActivityState> stateConfiguration) {
        // Records which activity is being undone and the sorted keys of the state map it received.
        context.getSeedData().add("undo " + ((SampleActivity) activity).name() + " with " + new TreeSet<>(stateConfiguration.keySet()));
    }
}
