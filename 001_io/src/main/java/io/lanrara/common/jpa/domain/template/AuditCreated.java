package io.lanrara.common.jpa.domain.template;

/**
 * An entity that records when it was created (column DATE_CREATED).
 */
public interface AuditCreated {
}
