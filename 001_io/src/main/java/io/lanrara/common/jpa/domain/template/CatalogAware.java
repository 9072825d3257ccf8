package io.lanrara.common.jpa.domain.template;

/**
 * An entity that belongs to a catalog (column CATALOG_ID).
 */
public interface CatalogAware {
}
