/*
 * Carries the id and values of a modifier that applies to a price. All fields are set once through
 * the all-arguments constructor, and only getters exist.
 */
package io.lanrara.core.price.service.dto;

import java.io.Serializable;
import java.math.BigDecimal;

import io.lanrara.common.util.type.ModifierType;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * One modifier of a dynamic price that applies.
 */
@Getter
@AllArgsConstructor
public class DynamicPriceModifierDTO implements Serializable {

    protected Long modifierId;

    protected String name;

    protected ModifierType modifierType;

    protected BigDecimal modifierValue;

    protected Boolean combineOthers;

    protected Boolean useSalePrice;
}
