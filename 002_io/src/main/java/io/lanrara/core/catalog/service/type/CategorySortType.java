package io.lanrara.core.catalog.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * A sort order of a category's product list; the sort query is handed to the search as is.
 */
public class CategorySortType extends EnumType<CategorySortType> {

    protected String sortQuery;

    public CategorySortType(int order, String type, String friendlyType, String sortQuery) {
        super(order, type, friendlyType, friendlyType, type.toLowerCase());
        this.sortQuery = sortQuery;
    }

    @Override
    protected String getPrefix() {
        return "global.type.category.sort.type.";
    }

    public String getSortQuery() {
        return sortQuery;
    }
}
