package io.lanrara.common.jpa.domain.template;

/**
 * An entity that is switched off and archived instead of deleted (columns IS_ACTIVE, ARCHIVED).
 */
public interface SoftDelete {

    boolean isActive();

    void setActive(boolean active);

    void setArchived(boolean archived);
}
