package io.lanrara.common.jpa.domain.template;

import java.io.Serializable;

/**
 * A history row with a Long id.
 */
public interface Historical extends Serializable {

    Long getId();
}
