/*
 * One search facet and its values. It has no setters, so it is filled only through the
 * with-methods, which return this so calls can chain, and through addFacetValue.
 */
package io.lanrara.core.catalog.service.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

@Getter
public class ResultFacetDTO implements Serializable {

    protected String abbreviation;

    protected String label;

    protected boolean active;

    protected boolean showQuantity;

    /**
     * Starts as an empty list and only grows through addFacetValue, appending in call order.
     */
    protected List<ResultFacetValueDTO> facetValues = new ArrayList<>();

    public ResultFacetDTO withAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
        return this;
    }

    public ResultFacetDTO withLabel(String label) {
        this.label = label;
        return this;
    }

    public ResultFacetDTO withActive(boolean active) {
        this.active = active;
        return this;
    }

    public ResultFacetDTO withShowQuantity(boolean showQuantity) {
        this.showQuantity = showQuantity;
        return this;
    }

    public void addFacetValue(ResultFacetValueDTO facetValue) {
        facetValues.add(facetValue);
    }
}
