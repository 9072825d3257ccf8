package io.lanrara.common.jpa.domain.template;

/**
 * An entity whose changes are recorded with the admin user who made them.
 */
public interface AuditByAdmin {
}
