package io.lanrara.common.jpa.domain.template;

/**
 * An entity limited to one site, by the site's id (null: every site).
 */
public interface SiteMarker {

    Long getSiteMarker();

    void setSiteMarker(Long siteMarker);
}
