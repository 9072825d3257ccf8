package io.lanrara.common.jpa.domain.template;

/**
 * An entity that belongs to a site.
 */
public interface SiteAware {
}
