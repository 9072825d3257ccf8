/*
 * Exercises the search extension hooks that add filter queries to a Solr query, depending on which
 * product fields are indexed. Each test persists index field definitions with the index helper.
 * The filters helper then runs a fresh query with the given starting filters through the extension
 * manager's proxy and returns the filters the query ends with. Data is rolled back after each
 * test, but the hooks keep what they cached, so the method ordering keeps the partial-index case
 * first.
 */
package io.lanrara.core.search.service.solr.extension;

import static org.assertj.core.api.Assertions.assertThat;

import io.lanrara.site.ShopApplication;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.solr.client.solrj.SolrQuery;
import org.dalnovan.common.web.BroadleafRequestContext;
import org.dalnovan.core.search.domain.FieldImpl;
import org.dalnovan.core.search.domain.IndexFieldImpl;
import org.dalnovan.core.search.domain.IndexFieldTypeImpl;
import org.dalnovan.core.search.domain.SearchCriteria;
import org.dalnovan.core.search.domain.solr.FieldType;
import org.dalnovan.core.search.service.solr.SolrSearchServiceExtensionManager;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

// Ordered: the hooks cache the field names they found, so the test with a field not indexed runs first.
@SpringBootTest(classes = ShopApplication.class)
@Transactional("rcmTransactionManager")
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SolrSearchServiceExtensionHandlerTest {

    /**
     * The full availability filter expected once availableAt, availableUntil, forcedDisplay and
     * forcedHiddenWhenActive are all indexed. Date fields carry the _dt suffix and boolean fields
     * carry _b.
     */
    static final String WINDOW = "(defaultSku.availableAt_dt:[* TO NOW} AND ( (*:* -defaultSku.availableUntil_dt:[* TO *])"
            + " OR (defaultSku.availableUntil_dt:{NOW TO *]) ) AND (forcedHiddenWhenActive_b:false))"
            + " OR (((forcedDisplay_b:true) AND (forcedHiddenWhenActive_b:false))"
            + " OR ((forcedDisplay_b:true) AND defaultSku.availableAt_dt:[NOW TO *}))";

    @Resource(name = "blSolrSearchServiceExtensionManager")
    SolrSearchServiceExtensionManager manager;

    @Autowired
    SoldOutDisplaySolrSearchServiceExtensionHandler soldOutHandler;

    @PersistenceContext
    EntityManager em;

    /**
     * Builds Field, IndexField and IndexFieldType rows for one product property. The type is also
     * added to the in-memory collection, so the index field shows it within the same persistence
     * context.
     */
    void index(String propertyName, FieldType fieldType) {
        FieldImpl field = new FieldImpl();
        field.setEntityType("PRODUCT");
        field.setPropertyName(propertyName);
        em.persist(field);
        IndexFieldImpl indexField = new IndexFieldImpl();
        indexField.setField(field);
        em.persist(indexField);
        IndexFieldTypeImpl type = new IndexFieldTypeImpl();
        type.setIndexField(indexField);
        type.setFieldType(fieldType.getType());
        em.persist(type);
        indexField.getFieldTypes().add(type);
    }

    void indexDateWindow() {
        index("defaultSku.availableAt", FieldType.DATE);
        index("defaultSku.availableUntil", FieldType.DATE);
        index("forcedDisplay", FieldType.BOOLEAN);
        index("forcedHiddenWhenActive", FieldType.BOOLEAN);
    }

    /**
     * SolrQuery returns null when it has no filter queries, hence the empty-list fallback.
     */
    List<String> filters(String... existing) {
        SolrQuery query = new SolrQuery("*:*");
        query.addFilterQuery(existing);
        manager.getProxy().modifySolrQuery(query, "*:*", new ArrayList<>(), new SearchCriteria(), null);
        return query.getFilterQueries() == null ? List.of() : List.of(query.getFilterQueries());
    }

    /**
     * Tests without an Order annotation get JUnit's default order, which places them after this
     * one.
     */
    @Test
    @Order(1)
    void noDateWindowWhileForcedHiddenWhenActiveIsNotIndexed() {
        // Only three of the four window fields are indexed; with forcedHiddenWhenActive missing,
        // no window filter is added at all.
        index("defaultSku.availableAt", FieldType.DATE);
        index("defaultSku.availableUntil", FieldType.DATE);
        index("forcedDisplay", FieldType.BOOLEAN);

        assertThat(filters()).isEmpty();
    }

    @Test
    void catalogFilterThenDateWindowInPriorityOrder() {
        indexDateWindow();
        index("catalog", FieldType.INT);
        // Managed catalogs 3 and 7 produce a filter tagged catalog_i that also matches the empty
        // value. That filter comes before the window.
        BroadleafRequestContext.getBroadleafRequestContext().setManagedCatalogIds(List.of(3L, 7L));

        assertThat(filters()).containsExactly("{!tag=catalog_i}catalog_i:(\"\" OR \"3\" OR \"7\")", WINDOW);
    }

    @Test
    void existingDateFilterKeepsOnlyTheHiddenClause() {
        indexDateWindow();
        String dateFilter = "defaultSku.availableAt_dt:[NOW-7DAYS TO NOW]";

        // An untagged filter already on availableAt_dt leaves only the forcedHiddenWhenActive
        // clause to add. The same filter behind a tag does not count, so the full window is still
        // added.
        assertThat(filters(dateFilter)).containsExactly(dateFilter, "((forcedHiddenWhenActive_b:false))");
        assertThat(filters("{!tag=x}" + dateFilter)).containsExactly("{!tag=x}" + dateFilter, WINDOW);
    }

    @Test
    void soldOutProductsAreFilteredOnlyWhenTheSettingHidesThem() {
        indexDateWindow();
        // With the default setting, no inventory filter is added.
        assertThat(filters()).containsExactly(WINDOW);
        System.setProperty("platform.config.solr.display.soldout.product", "false");
        // The handler caches the setting; clearing the field makes it read the system property
        // again.
        soldOutHandler.displaySoldOutProduct = null;
        try {
            // With sold-out products hidden, an inventory_i filter of at least 1 follows the
            // window.
            assertThat(filters()).containsExactly(WINDOW, "inventory_i:[1 TO *]");
        } finally {
            // Restores the default and drops the cached value, so later tests see the default
            // setting.
            System.clearProperty("platform.config.solr.display.soldout.product");
            soldOutHandler.displaySoldOutProduct = null;
        }
    }
}
