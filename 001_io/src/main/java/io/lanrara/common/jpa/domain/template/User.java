package io.lanrara.common.jpa.domain.template;

/**
 * A user account with a Long id.
 */
public interface User {

    Long getId();
}
