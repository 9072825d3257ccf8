// Stand-in for the commerce platform's template expression objects (org.dalnovan), written from its callers.
package org.dalnovan.common.web.expression;

import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.stereotype.Component;
import org.thymeleaf.context.IExpressionContext;
import org.thymeleaf.dialect.AbstractDialect;
import org.thymeleaf.dialect.IExpressionObjectDialect;
import org.thymeleaf.expression.IExpressionObjectFactory;

/** Gives templates every {@link BroadleafVariableExpression} bean as #name. */
@Component("blVariableExpressionDialect")
public class VariableExpressionDialect extends AbstractDialect implements IExpressionObjectDialect {

    private final ObjectProvider<BroadleafVariableExpression> expressions;

    public VariableExpressionDialect(ObjectProvider<BroadleafVariableExpression> expressions) {
        super("blVariableExpressions");
        this.expressions = expressions;
    }

    @Override
    public IExpressionObjectFactory getExpressionObjectFactory() {
        Map<String, BroadleafVariableExpression> byName = expressions.orderedStream()
                .collect(Collectors.toMap(BroadleafVariableExpression::getName, Function.identity()));
        return new IExpressionObjectFactory() {
            @Override
            public Set<String> getAllExpressionObjectNames() {
                return byName.keySet();
            }

            @Override
            public Object buildObject(IExpressionContext context, String name) {
                return byName.get(name);
            }

            @Override
            public boolean isCacheable(String name) {
                return true;
            }
        };
    }
}
