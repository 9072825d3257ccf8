package io.lanrara.common.workflow;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.common.workflow.ProcessContextFactory;
import org.dalnovan.common.workflow.state.ActivityStateManagerImpl;
import org.dalnovan.common.workflow.state.RollbackHandler;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * A workflow processor. Once the beans exist it collects the {@link RegisterActivity} beans that name
 * it, in ascending priority (ties in bean registration order). {@link #process(Object)} runs them on
 * one context with one state map; when one fails, the rollback handlers registered in the run are
 * called, newest first, and the failure is rethrown.
 */
public abstract class AnnotationBaseProcessor<S, R> implements ApplicationContextAware, SmartInitializingSingleton {

    protected ApplicationContext applicationContext;

    protected final List<Activity<ProcessContext<R>>> activities = new ArrayList<>();

    public abstract String getProcessorName();

    public abstract ProcessContextFactory<S, R> getProcessContextFactory();

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void afterSingletonsInstantiated() {
        List<Registered> registered = new ArrayList<>();
        for (String beanName : applicationContext.getBeanNamesForAnnotation(RegisterActivity.class)) {
            RegisterActivity annotation = applicationContext.findAnnotationOnBean(beanName, RegisterActivity.class);
            for (RegisterActivity.Activity entry : annotation.activities()) {
                if (entry.processor().equals(getProcessorName())) {
                    Activity<ProcessContext<R>> activity = applicationContext.getBean(beanName, Activity.class);
                    if (!entry.rollbackHandler().isEmpty()) {
                        activity.setRollbackHandler(applicationContext.getBean(entry.rollbackHandler(), RollbackHandler.class));
                    }
                    registered.add(new Registered(entry.priority(), activity));
                }
            }
        }
        // List.sort is stable, so equal priorities keep the registration order.
        registered.sort(Comparator.comparingInt(Registered::priority));
        activities.clear();
        registered.forEach(r -> activities.add((Activity<ProcessContext<R>>) r.activity()));
    }

    /**
     * Runs the activities on a context made from the seed and returns its seed data. An activity that
     * returns null leaves the context as it was.
     */
    public R process(S seedData) throws Exception {
        ProcessContext<R> context = getProcessContextFactory().createContext(seedData);
        ActivityStateManagerImpl stateManager = ActivityStateManagerImpl.getStateManager();
        stateManager.startRun();
        try {
            for (Activity<ProcessContext<R>> activity : activities) {
                ProcessContext<R> next = activity.execute(context);
                if (next != null) {
                    context = next;
                }
            }
            return context.getSeedData();
        } catch (Exception e) {
            stateManager.rollbackAllState().forEach(e::addSuppressed);
            throw e;
        } finally {
            stateManager.endRun();
        }
    }

    private record Registered(int priority, Activity<?> activity) {
    }
}
