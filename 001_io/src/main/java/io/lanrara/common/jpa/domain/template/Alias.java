package io.lanrara.common.jpa.domain.template;

/**
 * An entity with an alias (column ALIAS).
 */
public interface Alias {

    String getAlias();
}
