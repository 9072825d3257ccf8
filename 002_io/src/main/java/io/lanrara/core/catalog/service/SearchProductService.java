package io.lanrara.core.catalog.service;

import io.lanrara.core.catalog.service.dto.SearchProductResultDTO;
import io.lanrara.core.catalog.service.exception.SearchProductException;

import javax.servlet.http.HttpServletRequest;

import org.dalnovan.core.catalog.domain.Category;

public interface SearchProductService {

    /**
     * The products found for the request's search words (parameter q), its facets and page.
     */
    SearchProductResultDTO getSearchProductResultByQuery(HttpServletRequest request) throws SearchProductException;

    /**
     * The products of the category, with its facets, sort and featured products.
     */
    SearchProductResultDTO getSearchProductResultByCategory(HttpServletRequest request, Category category) throws SearchProductException;
}
