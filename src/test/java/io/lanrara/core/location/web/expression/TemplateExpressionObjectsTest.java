/*
 * Checks, inside a Spring test transaction, that the injected variable-expression dialect gives
 * Thymeleaf templates a #location object and a #search object. Two locations are persisted first,
 * so the lookups by id and by fulfillment type have rows to find.
 */
package io.lanrara.core.location.web.expression;

import static org.assertj.core.api.Assertions.assertThat;

import io.lanrara.core.location.domain.LocationImpl;
import io.lanrara.site.ShopApplication;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.dalnovan.common.web.expression.VariableExpressionDialect;
import org.dalnovan.core.order.service.type.FulfillmentType;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;
import org.thymeleaf.context.Context;
import org.thymeleaf.spring5.SpringTemplateEngine;
import org.thymeleaf.templateresolver.StringTemplateResolver;

@SpringBootTest(classes = ShopApplication.class)
@Transactional("rcmTransactionManager")
class TemplateExpressionObjectsTest {

    @Resource(name = "blVariableExpressionDialect")
    VariableExpressionDialect dialect;

    @PersistenceContext
    EntityManager em;

    /**
     * Persists a location and returns its id, which the template below embeds as a literal for the
     * lookup by id.
     */
    Long location(String name, FulfillmentType type) {
        LocationImpl location = new LocationImpl();
        location.setName(name);
        location.setFulfillmentType(type);
        em.persist(location);
        return location.getId();
    }

    @Test
    void templatesReachLocationsAndTheSearchObject() {
        Long gangnam = location("강남점", FulfillmentType.PHYSICAL_PICKUP);
        // The ship location must not appear in the pickup lookup; the expected single-element list
        // [강남점] confirms this.
        location("물류센터", FulfillmentType.PHYSICAL_SHIP);
        SpringTemplateEngine engine = new SpringTemplateEngine();
        // StringTemplateResolver treats the string given to process as the template text itself,
        // not as a resource name.
        engine.setTemplateResolver(new StringTemplateResolver());
        engine.addDialect(dialect);

        // Four inlined results joined by '|': the name looked up by id, the ![name] projection of
        // the pickup locations (given in lower case), a null result for the type 'drone', and the
        // name of #search.
        String page = engine.process("[[${#location.getLocation(" + gangnam + ").name}]]"
                + "|[[${#location.getLocationsByFulfillmentType('physical_pickup').![name]}]]"
                + "|[[${#location.getLocationsByFulfillmentType('drone') == null}]]|[[${#search.name}]]", new Context());

        assertThat(page).isEqualTo("강남점|[강남점]|true|search");
    }
}
