package io.lanrara.common.jpa.domain.template;

/**
 * A named value attached to an entity.
 */
public interface Attribute {
}
