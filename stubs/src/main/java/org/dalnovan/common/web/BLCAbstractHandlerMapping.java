// Stand-in for the commerce platform's base handler mapping (org.dalnovan), written from its callers.
package org.dalnovan.common.web;

import org.springframework.web.servlet.handler.AbstractHandlerMapping;

/** Subclasses answer a handler, or the name of a handler bean, from getHandlerInternal; null passes the request on. */
public abstract class BLCAbstractHandlerMapping extends AbstractHandlerMapping {
}
