/*
 * One group of a split amount, as made by MoneyUtil.rounding: a count of units, each charged the
 * unit price.
 */
package io.lanrara.common.util.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.dalnovan.common.money.Money;

/**
 * A number of units at one unit price.
 */
@Getter
@AllArgsConstructor
public class RoundMoneyDTO implements Serializable {

    protected int quantity;

    protected Money unitPrice;

    public Money getTotalAmount() {
        return unitPrice.multiply(quantity);
    }
}
