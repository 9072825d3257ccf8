// Stand-in for the commerce platform's rule expression row (org.dalnovan), written from its callers.
package org.dalnovan.common.rule;

public interface SimpleRule {
}
