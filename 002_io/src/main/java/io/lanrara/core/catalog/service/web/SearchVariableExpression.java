/*
 * Spring-managed variable expression that reports the fixed name "search" and receives a product
 * search service by bean name.
 */
package io.lanrara.core.catalog.service.web;

import io.lanrara.core.catalog.service.SearchProductService;

import javax.annotation.Resource;

import org.dalnovan.common.web.expression.BroadleafVariableExpression;
import org.springframework.stereotype.Component;

@Component
public class SearchVariableExpression implements BroadleafVariableExpression{

    /**
     * Injection matches on the bean name, not just the type, so only the bean named
     * "rcmSearchProductService" is wired here.
     */
    @Resource(name = "rcmSearchProductService")
    protected SearchProductService searchProductService;

    private static final String PROCESSOR_NAME = "search";

    @Override
    public String getName() {
        return PROCESSOR_NAME;
    }

}
