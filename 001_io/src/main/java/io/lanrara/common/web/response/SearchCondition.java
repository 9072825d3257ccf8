/*
 * Collects a page request's search fields in insertion order; SearchField keeps Object equality,
 * so only the same instance added twice is dropped.
 */
package io.lanrara.common.web.response;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

import lombok.Getter;

@Getter
public class SearchCondition implements Serializable {

    protected Set<SearchField> searchFields = new LinkedHashSet<>();

    public void addSearchField(SearchField searchField) {
        searchFields.add(searchField);
    }

    public boolean hasSearchFields() {
        return !searchFields.isEmpty();
    }
}
