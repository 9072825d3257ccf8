// Stand-in for the commerce platform's empty order (org.dalnovan), written from its callers.
package org.dalnovan.core.order.domain;

/**
 * Stands for "no cart"; never stored.
 */
public class NullOrderImpl extends OrderImpl {
}
