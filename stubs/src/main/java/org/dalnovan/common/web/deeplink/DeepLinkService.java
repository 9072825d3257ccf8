// Stand-in for the commerce platform's admin deep link service (org.dalnovan), written from its callers.
package org.dalnovan.common.web.deeplink;

import java.util.List;

public interface DeepLinkService<T> {

    List<DeepLink> getLinks(T item);
}
