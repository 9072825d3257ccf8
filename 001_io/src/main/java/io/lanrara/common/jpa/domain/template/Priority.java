package io.lanrara.common.jpa.domain.template;

/**
 * An entity ordered by priority, lowest first (column PRIORITY).
 */
public interface Priority {

    Integer getPriority();
}
