// Stand-in for the commerce platform's admin deep link (org.dalnovan), written from its callers.
package org.dalnovan.common.web.deeplink;

public class DeepLink {
}
