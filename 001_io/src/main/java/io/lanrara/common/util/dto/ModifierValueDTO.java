package io.lanrara.common.util.dto;

import io.lanrara.common.util.type.ModifierType;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.dalnovan.common.money.Money;

/**
 * An amount to add or to subtract.
 */
@Getter
@AllArgsConstructor
public class ModifierValueDTO implements Serializable {

    protected ModifierType modifierType;

    protected BigDecimal difference;

    /**
     * The given amount with the difference added or subtracted.
     */
    public Money calculateResult(Money amount) {
        Money value = new Money(difference);
        return ModifierType.ADDITION.equals(modifierType) ? amount.add(value) : amount.subtract(value);
    }
}
