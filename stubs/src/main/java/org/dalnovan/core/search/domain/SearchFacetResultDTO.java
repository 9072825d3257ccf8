// Stand-in for the commerce platform's search facet value (org.dalnovan), written from its callers.
package org.dalnovan.core.search.domain;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/** A value of a facet, or a range of values from minValue to maxValue. */
@Getter
@Setter
public class SearchFacetResultDTO {

    protected String value;

    protected boolean active;

    protected BigDecimal minValue;

    protected BigDecimal maxValue;

    protected Integer quantity;
}
