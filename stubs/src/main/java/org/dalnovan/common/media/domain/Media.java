// Stand-in for the commerce platform's media (org.dalnovan), written from its callers.
package org.dalnovan.common.media.domain;

public interface Media {

    String getUrl();
}
