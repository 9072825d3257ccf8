/*
 * Checks the values the index extension hooks produce for a product's search document. The test
 * persists a product with a priced, tagged default SKU that belongs to two categories. It reloads
 * the product through the catalog service. The document helper then asks the extension manager's
 * proxy for the value of each named property.
 */
package io.lanrara.core.search.service.solr.index.extension;

import static org.assertj.core.api.Assertions.assertThat;

import io.lanrara.site.ShopApplication;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.dalnovan.core.catalog.domain.CategoryImpl;
import org.dalnovan.core.catalog.domain.CategoryProductXrefImpl;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.catalog.domain.ProductImpl;
import org.dalnovan.core.catalog.domain.SkuImpl;
import org.dalnovan.core.catalog.service.CatalogService;
import org.dalnovan.core.search.domain.FieldImpl;
import org.dalnovan.core.search.service.solr.index.extension.SolrIndexServiceExtensionManager;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(classes = ShopApplication.class)
@Transactional("rcmTransactionManager")
class SolrIndexServiceExtensionHandlerTest {

    @Resource(name = "blSolrIndexServiceExtensionManager")
    SolrIndexServiceExtensionManager manager;

    @Resource(name = "blCatalogService")
    CatalogService catalogService;

    @PersistenceContext
    EntityManager em;

    CategoryImpl category(String label) {
        CategoryImpl category = new CategoryImpl();
        category.setLabel(label);
        em.persist(category);
        return category;
    }

    /**
     * Display order is stored on the product-category cross reference, not on the product.
     */
    void link(CategoryImpl category, ProductImpl product, int displayOrder) {
        CategoryProductXrefImpl xref = new CategoryProductXrefImpl();
        xref.setCategory(category);
        xref.setProduct(product);
        xref.setDisplayOrder(BigDecimal.valueOf(displayOrder));
        em.persist(xref);
    }

    /** What the platform's indexer puts into the document for the product: each field's value. */
    Map<String, Object> document(Product product, String... propertyNames) throws Exception {
        // A new PRODUCT field is persisted for each property. The value the hooks store under the
        // empty key is taken as that property's value, so a property no hook fills gives null.
        Map<String, Object> document = new HashMap<>();
        for (String propertyName : propertyNames) {
            FieldImpl field = new FieldImpl();
            field.setEntityType("PRODUCT");
            field.setPropertyName(propertyName);
            em.persist(field);
            Map<String, Object> values = new HashMap<>();
            manager.getProxy().addPropertyValues(product, field, null, values, propertyName, List.of());
            document.put(propertyName, values.get(""));
        }
        return document;
    }

    @Test
    void productInTwoCategoriesGetsItsNamesOrderPriceAndTags() throws Exception {
        CategoryImpl shoes = category("Shoes");
        CategoryImpl sale = category("Sale");
        SkuImpl sku = new SkuImpl();
        sku.setRetailPriceAmount(new BigDecimal("12000"));
        sku.setSalePriceAmount(new BigDecimal("9000"));
        // The duplicate "red" is expected to collapse into a single entry of the tag set.
        sku.getSearchTags().addAll(List.of("red", "red", "sale"));
        ProductImpl product = new ProductImpl();
        product.setName("Red Shoes");
        // Shoes is the product's own category, so category.allProductXrefs resolves through Shoes,
        // whose display order is 3.
        product.setCategory(shoes);
        product.setDefaultSku(sku);
        em.persist(product);
        // Sale is linked first, yet the expected name list starts with Shoes.
        link(sale, product, 5);
        link(shoes, product, 3);
        em.flush();
        // Flush and clear, so findProductById loads the product and its links from the database.
        em.clear();

        Map<String, Object> document = document(catalogService.findProductById(product.getId()),
                "allCategoryNames", "category.allProductXrefs.displayOrder", "defaultSku.price", "defaultSku.searchTag");

        // The sale price of 9000 is expected over the retail price of 12000, written with two
        // decimals. The display order comes back as the double 3.0.
        assertThat(document).containsEntry("allCategoryNames", "Shoes Sale")
                .containsEntry("category.allProductXrefs.displayOrder", 3.0)
                .containsEntry("defaultSku.price", "9000.00")
                .containsEntry("defaultSku.searchTag", Set.of("red", "sale"));
    }
}
