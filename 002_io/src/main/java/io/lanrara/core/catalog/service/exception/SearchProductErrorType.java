/*
 * Defines the two product search errors: NO_CATEGORY answers 404 and SEARCH_FAILED answers 500.
 */
package io.lanrara.core.catalog.service.exception;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.exception.error.ErrorType;

import org.springframework.http.HttpStatus;

public class SearchProductErrorType extends EnumType<SearchProductErrorType> implements ErrorType {

    public static final SearchProductErrorType NO_CATEGORY = new SearchProductErrorType("NO_CATEGORY",
            "No category", "카테고리 정보가 없습니다.", "no.category", HttpStatus.NOT_FOUND);
    public static final SearchProductErrorType SEARCH_FAILED = new SearchProductErrorType("SEARCH_FAILED",
            "Search failed", "상품 검색 중 오류가 발생했습니다.", "search.failed", HttpStatus.INTERNAL_SERVER_ERROR);

    protected int status;

    /**
     * The HttpStatus is stored as its number, which getStatus answers.
     */
    public SearchProductErrorType(String type, String friendlyType, String description, String messageKey, HttpStatus status) {
        super(100, type, friendlyType, description, messageKey);
        this.status = status.value();
    }

    /**
     * The prefix comes before the short keys, such as no.category.
     */
    @Override
    protected String getPrefix() {
        return "global.type.search.product.error.type.";
    }

    @Override
    public int getStatus() {
        return status;
    }
}
