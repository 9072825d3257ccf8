/*
 * One value of a search facet, with its active flag, optional bounds and optional quantity, set
 * only through chaining with-methods that each return this.
 */
package io.lanrara.core.catalog.service.dto;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Getter;

@Getter
public class ResultFacetValueDTO implements Serializable {

    protected String value;

    protected boolean active;

    protected BigDecimal minValue;

    protected BigDecimal maxValue;

    /**
     * An Integer, so it stays null when withQuantity is never called; the bounds likewise stay
     * null when unset.
     */
    protected Integer quantity;

    public ResultFacetValueDTO withValue(String value) {
        this.value = value;
        return this;
    }

    public ResultFacetValueDTO withActive(boolean active) {
        this.active = active;
        return this;
    }

    public ResultFacetValueDTO withMinValue(BigDecimal minValue) {
        this.minValue = minValue;
        return this;
    }

    public ResultFacetValueDTO withMaxValue(BigDecimal maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public ResultFacetValueDTO withQuantity(Integer quantity) {
        this.quantity = quantity;
        return this;
    }
}
