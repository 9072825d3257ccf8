/*
 * Base for rollback records: holds the stage an activity recorded under and the entity it kept for
 * undoing its change.
 */
package io.lanrara.common.workflow.state;

public abstract class AbstractActivityState<T> implements ActivityState {

    protected String stage;

    protected T entity;

    public AbstractActivityState(String stage, T entity) {
        this.stage = stage;
        this.entity = entity;
    }

    @Override
    public String getStage() {
        return stage;
    }

    public T getEntity() {
        return entity;
    }
}
