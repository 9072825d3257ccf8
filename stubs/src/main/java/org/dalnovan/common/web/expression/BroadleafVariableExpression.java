// Stand-in for the commerce platform's template expression object (org.dalnovan), written from its callers.
package org.dalnovan.common.web.expression;

/** A bean that templates reach as #name (see {@link VariableExpressionDialect}). */
public interface BroadleafVariableExpression {

    String getName();
}
