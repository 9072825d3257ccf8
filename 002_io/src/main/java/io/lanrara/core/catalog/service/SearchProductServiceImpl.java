/*
 * Builds a SearchProductResultDTO for either a free-text query search or a category listing. Both
 * paths take the facets the search service offers, build SearchCriteria from the request, and
 * optionally add a cleaned query term. They then let the extension manager supply external
 * results; only if it does not, the search service runs, after an extension criteria override in
 * the query path. Paging fields, product DTOs and copied facet DTOs are filled from whichever
 * SearchResult was used. The category path also applies the category's first sort type when the
 * request has none, and after a successful search adds featured products and, in a sandbox, deep
 * links. ServiceException from the search steps is rethrown as SearchProductException with
 * SEARCH_FAILED.
 */
package io.lanrara.core.catalog.service;

import io.lanrara.common.util.ExceptionUtil;
import io.lanrara.core.catalog.service.dto.FeaturedProductDTO;
import io.lanrara.core.catalog.service.dto.ProductDTO;
import io.lanrara.core.catalog.service.dto.ResultFacetDTO;
import io.lanrara.core.catalog.service.dto.ResultFacetValueDTO;
import io.lanrara.core.catalog.service.dto.SearchProductResultDTO;
import io.lanrara.core.catalog.service.exception.SearchProductErrorType;
import io.lanrara.core.catalog.service.exception.SearchProductException;
import io.lanrara.core.catalog.service.extension.SearchProductExtensionManager;
import io.lanrara.core.catalog.service.type.CategorySortType;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.exception.ServiceException;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.security.service.ExploitProtectionService;
import org.dalnovan.common.util.BLCSystemProperty;
import org.dalnovan.common.web.BroadleafRequestContext;
import org.dalnovan.common.web.deeplink.DeepLink;
import org.dalnovan.common.web.deeplink.DeepLinkService;
import org.dalnovan.core.catalog.domain.Category;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.catalog.domain.RelatedProductDTO;
import org.dalnovan.core.catalog.domain.RelatedProductType;
import org.dalnovan.core.catalog.service.CatalogService;
import org.dalnovan.core.catalog.service.RelatedProductsService;
import org.dalnovan.core.search.domain.SearchCriteria;
import org.dalnovan.core.search.domain.SearchFacetDTO;
import org.dalnovan.core.search.domain.SearchFacetResultDTO;
import org.dalnovan.core.search.domain.SearchResult;
import org.dalnovan.core.search.service.SearchService;
import org.dalnovan.core.web.service.SearchFacetDTOService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service("rcmSearchProductService")
public class SearchProductServiceImpl implements SearchProductService {

    @Value("${platform.config.core.catalog.category.view.inventory}")
    protected Boolean showInventoryOnCategory;

    @Resource(name = "blSearchService")
    protected SearchService searchService;

    @Resource(name = "blSearchFacetDTOService")
    protected SearchFacetDTOService facetService;

    @Resource(name = "blCatalogService")
    protected CatalogService catalogService;

    @Resource(name = "rcmCatalogDisplayService")
    protected CatalogDisplayService catalogDisplayService;

    @Resource(name = "blRelatedProductsService")
    protected RelatedProductsService relatedProductsService;

    @Autowired(required = false)
    @Qualifier("blCategoryDeepLinkService")
    protected DeepLinkService<Category> deepLinkService;

    @Resource(name = "rcmSearchProductExtensionManager")
    protected SearchProductExtensionManager extensionManager;

    @Resource(name = "blExploitProtectionService")
    protected ExploitProtectionService exploitProtectionService;

    @Resource(name = "rcmSearchSuggestionService")
    protected SearchSuggestionService searchSuggestionService;

    @Override
    public SearchProductResultDTO getSearchProductResultByQuery(HttpServletRequest request) throws SearchProductException {
        SearchProductResultDTO dto = new SearchProductResultDTO();

        List<SearchFacetDTO> availableFacets = getSearchService().getSearchFacets();
        SearchCriteria searchCriteria = facetService.buildSearchCriteria(request, availableFacets);

        String searchTerm = request.getParameter(SearchCriteria.QUERY_STRING);
        if (StringUtils.isNotBlank(searchTerm)) {
            searchCriteria.setQuery(cleanSearchTerm(searchTerm));
            // Only the query path records the search word, and only when a non-blank term was
            // sent. If cleaning failed, the query is null and that null is what gets recorded.
            searchSuggestionService.hitSearchWord(searchCriteria.getQuery());
        }

        try {
            ExtensionResultHolder<SearchResult> erh = new ExtensionResultHolder<>();
            // A null category marks this as a query search to the extension.
            ExtensionResultStatusType status = extensionManager.getProxy().getExternalSearchResults(request, null, erh);
            SearchResult result;

            // External results are used only when the extension reports something other than
            // NOT_HANDLED and actually put a result in the holder. Otherwise the internal search
            // runs.
            if (!status.equals(ExtensionResultStatusType.NOT_HANDLED) && erh.getResult() != null) {
                result = erh.getResult();
            } else {
                ExtensionResultHolder<SearchCriteria> overrideSearchCriteria = new ExtensionResultHolder<>();
                // The holder returned by withResult is kept, so the override call sees the
                // request-built criteria.
                overrideSearchCriteria = overrideSearchCriteria.withResult(searchCriteria);

                status = extensionManager.getProxy().overrideSearchCriteria(overrideSearchCriteria);

                // The extension's criteria replace the built ones only if it handled the call
                // without recording a throwable. Otherwise the criteria from the request stay in
                // effect.
                if (!status.equals(ExtensionResultStatusType.NOT_HANDLED) && overrideSearchCriteria.getThrowable() == null) {
                    searchCriteria = overrideSearchCriteria.getResult();
                }

                result = getSearchService().findSearchResults(searchCriteria);
                // Active facet flags are set from the request only for internal results. External
                // results keep their facet states as returned.
                facetService.setActiveFacetResults(result.getFacets(), request);
            }

            setPagingAttributes(dto, result);

            // emptyIfNull turns a null product list into no products instead of a
            // NullPointerException. No category id is passed in the query path.
            for (Product product : CollectionUtils.emptyIfNull(result.getProducts())) {
                ProductDTO productDTO = catalogDisplayService.getProductDTO(product, null, getShowInventoryOnCategory());
                dto.addProduct(productDTO);
            }

            List<ResultFacetDTO> searchFacets = getResultFacetDTOS(result);

            dto.setSearchFacets(searchFacets);
        } catch (ServiceException e) {
            ExceptionUtil.printStackTrace(e);
            throw new SearchProductException(SearchProductErrorType.SEARCH_FAILED);
        }

        return dto;
    }

    /**
     * Copies each search facet and its values into result DTOs. A null or empty facet list yields
     * an empty list, and a facet without values is still added with no values.
     */
    private List<ResultFacetDTO> getResultFacetDTOS(SearchResult result) {
        List<ResultFacetDTO> searchFacets = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(result.getFacets())) {
            for (SearchFacetDTO facet : result.getFacets()) {
                ResultFacetDTO f = new ResultFacetDTO()
                        .withAbbreviation(facet.getAbbreviation())
                        .withLabel(facet.getLabel())
                        .withActive(facet.isActive())
                        .withShowQuantity(facet.isShowQuantity());

                if (CollectionUtils.isNotEmpty(facet.getFacetValues())) {
                    for (SearchFacetResultDTO r : facet.getFacetValues()) {
                        ResultFacetValueDTO v = new ResultFacetValueDTO()
                                .withValue(r.getValue())
                                .withActive(r.isActive())
                                .withMaxValue(r.getMaxValue())
                                .withMinValue(r.getMinValue())
                                .withQuantity(r.getQuantity());
                        f.addFacetValue(v);
                    }
                }

                searchFacets.add(f);
            }
        }
        return searchFacets;
    }

    /**
     * Blank input is returned unchanged. Otherwise the term is trimmed and passed through the
     * exploit protection service, and a ServiceException from cleaning turns the whole term into
     * null.
     */
    protected String cleanSearchTerm(String searchTerm) {
        if (StringUtils.isNotBlank(searchTerm)) {
            searchTerm = StringUtils.trim(searchTerm);
            try {
                searchTerm = exploitProtectionService.cleanString(searchTerm);
            } catch (ServiceException e) {
                //if an exception is thrown when cleaning the string, assume this search is an invalid, exploitive one
                searchTerm = null;
            }
        }
        return searchTerm;
    }


    @Override
    public SearchProductResultDTO getSearchProductResultByCategory(HttpServletRequest request, Category category) throws SearchProductException {

        // Fails before any search work, so a missing category never reaches the search or
        // extension calls.
        if (category == null) {
            throw new SearchProductException(SearchProductErrorType.NO_CATEGORY);
        }

        SearchProductResultDTO dto = new SearchProductResultDTO();

        List<SearchFacetDTO> availableFacets = getSearchService().getCategoryFacets(category);
        SearchCriteria searchCriteria = facetService.buildSearchCriteria(request, availableFacets);
        searchCriteria.setCategory(category);

        dto.setCategory(catalogService.parse(category));

        // sort 적용
        if (StringUtils.isBlank(searchCriteria.getSortQuery()) && CollectionUtils.isNotEmpty(category.getSortTypes())) {
            // The default sort applies only when the request gave none. It uses the first entry in
            // the category's sort types; for types [A, B], A's sort query is set. The cast
            // requires that entry to be a CategorySortType.
            CategorySortType sortType = (CategorySortType) category.getSortTypes().get(0);
            searchCriteria.setSortQuery(sortType.getSortQuery());
        }

        String searchTerm = request.getParameter(SearchCriteria.QUERY_STRING);
        if (StringUtils.isNotBlank(searchTerm)) {
            // In the category path the term narrows results within the category. It is not
            // recorded as a search word, and no criteria override hook runs.
            searchCriteria.setQuery(cleanSearchTerm(searchTerm));
        }

        try {
            ExtensionResultHolder<SearchResult> erh = new ExtensionResultHolder<>();
            // The extension receives the category, so it can tell a category listing from a query
            // search.
            ExtensionResultStatusType status = extensionManager.getProxy().getExternalSearchResults(request, category, erh);
            SearchResult result;

            if (!status.equals(ExtensionResultStatusType.NOT_HANDLED) && erh.getResult() != null) {
                result = erh.getResult();
            } else {
                result = getSearchService().findSearchResults(searchCriteria);
                facetService.setActiveFacetResults(result.getFacets(), request);
            }

            setPagingAttributes(dto, result);

            for (Product product : CollectionUtils.emptyIfNull(result.getProducts())) {
                // Passing the category id lets product DTOs be built in the context of this
                // category.
                ProductDTO productDTO = catalogDisplayService.getProductDTO(product, category.getId(), getShowInventoryOnCategory());
                dto.addProduct(productDTO);
            }

            List<ResultFacetDTO> searchFacets = getResultFacetDTOS(result);

            dto.setSearchFacets(searchFacets);
        } catch (ServiceException e) {
            ExceptionUtil.printStackTrace(e);
            throw new SearchProductException(SearchProductErrorType.SEARCH_FAILED);
        }

        // featured 상품 추가
        addRelatedPromotableProducts(dto, category.getId(), RelatedProductType.FEATURED);
        // 딥링크 추가
        addDeepLink(dto, category);

        return dto;
    }

    /**
     * 패이지 관련 정보를 등록
     */
    protected void setPagingAttributes(SearchProductResultDTO dto, SearchResult result) {
        dto.setPage(result.getPage());
        dto.setPageSize(result.getPageSize());
        dto.setTotalResults(result.getTotalResults());
    }

    /**
     * 딥링크 처리
     */
    protected void addDeepLink(SearchProductResultDTO dto, Category category) {
        // The deep link service is optionally autowired. Without it, the DTO simply has no deep
        // links.
        if (deepLinkService == null) {
            return;
        }
        BroadleafRequestContext brc = BroadleafRequestContext.getBroadleafRequestContext();

        // Deep links are attached only when the current request context has a sandbox set.
        if (brc.getSandBox() != null) {
            List<DeepLink> links = deepLinkService.getLinks(category);
            dto.setDeeplink(links);
        }
    }

    /**
     * 등록(featured)된 상품 처리
     */
    protected void addRelatedPromotableProducts(SearchProductResultDTO dto, Long categoryId, RelatedProductType relatedProductType) {
        // The lookup is by category only, with no product id, cumulative results enabled and the
        // caller's relation type, which is FEATURED from the category path.
        RelatedProductDTO relatedProductDTO = new RelatedProductDTO();
        relatedProductDTO.setProductId(null);
        relatedProductDTO.setCategoryId(categoryId);
        relatedProductDTO.setCumulativeResults(true);
        relatedProductDTO.setType(relatedProductType);

        List<FeaturedProductDTO> featuredProducts = relatedProductsService.getPromotableProducts(relatedProductDTO);
        // A null list from the related products service adds nothing rather than failing.
        for (FeaturedProductDTO promotable : CollectionUtils.emptyIfNull(featuredProducts)) {
            dto.addFeaturedProduct(promotable);
        }
    }

    /**
     * {@link SearchService} 조회
     */
    protected SearchService getSearchService() {
        // All searches go through this method rather than the field, so a subclass can supply a
        // different search service.
        return searchService;
    }

    /**
     * 재고 정보 사용 여부 확인
     */
    protected Boolean getShowInventoryOnCategory() {
        // Resolved from the system property on each call, defaulting to false when the property is
        // not set.
        return BLCSystemProperty.resolveBooleanSystemProperty("platform.config.core.catalog.category.view.inventory", false);
    }

    /**
     * 재고 사용 여부 설정
     */
    public void setShowInventoryOnCategory(final Boolean showInventoryOnCategory) {
        this.showInventoryOnCategory = showInventoryOnCategory;
    }
}
