/*
 * Exercises the search service against a small catalogue built in each test's rolled-back
 * transaction. The catalogue holds a Shoes category with two priced products and one shirt outside
 * it. Keyword searches read the "q" request parameter and record a hit count per searched word in
 * SearchWordImpl. Category listings follow the products' display order. A registered extension
 * handler, switched on through a static flag, checks that criteria from an override that reports a
 * failure are not used.
 */
package io.lanrara.core.catalog.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import io.lanrara.common.extension.RegisterExtensionHandler;
import io.lanrara.core.catalog.service.dto.ProductDTO;
import io.lanrara.core.catalog.service.dto.SearchProductResultDTO;
import io.lanrara.core.catalog.service.exception.SearchProductErrorType;
import io.lanrara.core.catalog.service.exception.SearchProductException;
import io.lanrara.core.catalog.service.extension.SearchProductExtensionHandler;
import io.lanrara.site.ShopApplication;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.core.catalog.domain.CategoryImpl;
import org.dalnovan.core.catalog.domain.CategoryProductXrefImpl;
import org.dalnovan.core.catalog.domain.ProductImpl;
import org.dalnovan.core.catalog.domain.SkuImpl;
import org.dalnovan.core.search.domain.SearchCriteria;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(classes = ShopApplication.class)
@Transactional("rcmTransactionManager")
class SearchProductServiceTest {

    @Resource(name = "rcmSearchProductService")
    SearchProductService searchProductService;

    @PersistenceContext
    EntityManager em;

    CategoryImpl shoes;

    /**
     * Every product here gets a 10000 retail sku and is linked to the Shoes category at the given
     * display order.
     */
    ProductImpl product(String name, int displayOrder) {
        SkuImpl sku = new SkuImpl();
        sku.setRetailPriceAmount(new BigDecimal("10000"));
        ProductImpl product = new ProductImpl();
        product.setName(name);
        product.setDefaultSku(sku);
        em.persist(product);
        CategoryProductXrefImpl xref = new CategoryProductXrefImpl();
        xref.setCategory(shoes);
        xref.setProduct(product);
        xref.setDisplayOrder(BigDecimal.valueOf(displayOrder));
        em.persist(xref);
        return product;
    }

    @BeforeEach
    void catalogue() {
        shoes = new CategoryImpl();
        shoes.setLabel("Shoes");
        em.persist(shoes);
        // Display order 2 for Red and 1 for Blue, so the category listing must put Blue Shoes
        // first.
        product("Red Shoes", 2);
        product("Blue Shoes", 1);
        // Outside the category and without a sku, so only keyword searches can return it.
        ProductImpl shirt = new ProductImpl();
        shirt.setName("Blue Shirt");
        em.persist(shirt);
    }

    List<String> names(SearchProductResultDTO result) {
        return result.getProducts().stream().map(ProductDTO::getName).collect(Collectors.toList());
    }

    List<Object> hits(String word) {
        // Returns the hit count of every stored row for exactly this word, so more than one row
        // for a word would show up as extra values.
        return em.createQuery("SELECT w.hitCount FROM SearchWordImpl w WHERE w.word = :word", Object.class).setParameter("word", word)
                .getResultList();
    }

    @Test
    void keywordSearchFindsTheProductsAndCountsTheWord() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // Surrounding spaces are expected to be trimmed before searching and counting.
        request.setParameter("q", " red shoes ");

        SearchProductResultDTO result = searchProductService.getSearchProductResultByQuery(request);

        // Blue Shoes contains "shoes" but is not returned, so the match is not on any single word;
        // the case differs from the product name.
        assertThat(names(result)).containsExactly("Red Shoes");
        assertThat(result.getTotalResults()).isEqualTo(1);
        // One search stores the trimmed word once with a count of 1.
        assertThat(hits("red shoes")).containsExactly(1L);
    }

    @Test
    void criteriaOverrideThatFailedIsNotUsed() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setParameter("q", "red");
        // The handler is a bean shared by the Spring context, so the flag is reset in finally to
        // keep it off for other tests.
        FailingCriteriaOverride.enabled = true;
        try {
            // The handler offered "blue", which would have listed blue products; getting Red Shoes
            // shows its result was ignored because it carried a throwable.
            assertThat(names(searchProductService.getSearchProductResultByQuery(request))).containsExactly("Red Shoes");
        } finally {
            FailingCriteriaOverride.enabled = false;
        }
    }

    @Test
    void emptyKeywordListsEveryProductAndCountsNothing() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setParameter("q", " ");

        // contains rather than containsExactly, since other products may already be stored.
        assertThat(names(searchProductService.getSearchProductResultByQuery(request)))
                .contains("Red Shoes", "Blue Shoes", "Blue Shirt");
        // A blank query stores no search word, and counts from other tests were rolled back.
        assertThat(em.createQuery("SELECT COUNT(w) FROM SearchWordImpl w").getSingleResult()).isEqualTo(0L);
    }

    @Test
    void categoryListingInDisplayOrderAndNoCategoryIsRefused() throws Exception {
        SearchProductResultDTO result = searchProductService.getSearchProductResultByCategory(new MockHttpServletRequest(), shoes);

        assertThat(result.getCategory().getLabel()).isEqualTo("Shoes");
        // Ascending display order: Blue Shoes (1) before Red Shoes (2).
        assertThat(names(result)).containsExactly("Blue Shoes", "Red Shoes");
        assertThat(result.getProducts().get(0).getCategoryId()).isEqualTo(shoes.getId());
        // A null category is refused with an error type instead of listing everything.
        assertThatThrownBy(() -> searchProductService.getSearchProductResultByCategory(new MockHttpServletRequest(), null))
                .isInstanceOf(SearchProductException.class)
                .extracting(e -> ((SearchProductException) e).getErrorType()).isEqualTo(SearchProductErrorType.NO_CATEGORY);
    }
}

// Offers other search words but reports a failure: the search must keep its own criteria.
@RegisterExtensionHandler(manager = "rcmSearchProductExtensionManager", priority = 0)
class FailingCriteriaOverride implements SearchProductExtensionHandler {

    /**
     * Static because the framework creates the handler instance; tests switch it through the
     * class.
     */
    static boolean enabled;

    @Override
    public boolean isEnabled() {
        // The manager can consult this before calling the handler, so while the flag is false the
        // override should not apply.
        return enabled;
    }

    @Override
    public ExtensionResultStatusType overrideSearchCriteria(ExtensionResultHolder<SearchCriteria> holder) {
        // Sets both a result and a throwable while returning HANDLED, so the search must weigh the
        // throwable over the status.
        SearchCriteria other = new SearchCriteria();
        other.setQuery("blue");
        holder.setResult(other);
        holder.setThrowable(new IllegalStateException("override failed"));
        return ExtensionResultStatusType.HANDLED;
    }
}
