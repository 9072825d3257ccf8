package io.lanrara.site;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;

import io.lanrara.cms.web.CustomEntityHandlerMapping;

/**
 * Custom-entity pages: their handler mapping runs ahead of every other, and hands a stored entity's URL
 * to the old-style Controller {@code blCustomEntityController} (Spring's SimpleControllerHandlerAdapter).
 */
@Configuration
public class CustomEntityWebConfig {

    @Bean
    public CustomEntityHandlerMapping rcmCustomEntityHandlerMapping() {
        CustomEntityHandlerMapping mapping = new CustomEntityHandlerMapping();
        mapping.setOrder(Ordered.HIGHEST_PRECEDENCE);
        return mapping;
    }
}
