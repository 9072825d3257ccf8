package io.lanrara.common.jpa.domain.template;

import java.io.Serializable;

/**
 * An entity with a Long id.
 */
public interface EssentialEntity extends Serializable {

    Long getId();
}
