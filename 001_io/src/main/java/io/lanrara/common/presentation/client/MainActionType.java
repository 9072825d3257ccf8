package io.lanrara.common.presentation.client;

/**
 * The main actions of an admin list screen that an entity replaces (NONE: no main action).
 */
public enum MainActionType {
    NONE
}
