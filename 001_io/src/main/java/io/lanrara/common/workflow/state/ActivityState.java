package io.lanrara.common.workflow.state;

/**
 * What an activity recorded for its rollback, under its stage.
 */
public interface ActivityState {

    String getStage();
}
