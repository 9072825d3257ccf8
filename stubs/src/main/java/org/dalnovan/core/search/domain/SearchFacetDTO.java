// Stand-in for the commerce platform's search facet (org.dalnovan), written from its callers.
package org.dalnovan.core.search.domain;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/** A facet; its abbreviation is the request parameter that selects its values. */
@Getter
@Setter
public class SearchFacetDTO {

    protected String abbreviation;

    protected String label;

    protected boolean active;

    protected boolean showQuantity;

    protected List<SearchFacetResultDTO> facetValues = new ArrayList<>();
}
