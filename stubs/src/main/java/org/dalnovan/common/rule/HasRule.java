// Stand-in for the commerce platform's rule holder (org.dalnovan), written from its callers.
package org.dalnovan.common.rule;

import java.util.Map;

public interface HasRule {

    Map<String, String> getRuleExpressions();
}
