package io.lanrara.common.util;

import io.lanrara.common.util.dto.RoundMoneyDTO;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.dalnovan.common.money.Money;

public class MoneyUtil {

    /**
     * One whole currency unit.
     */
    public static Money getSingularityAmount(Money amount) {
        return getSingularityAmount(amount, true);
    }

    /**
     * The smallest step of the amount: one whole currency unit when {@code truncated}, otherwise one unit
     * of the amount's last decimal place.
     */
    public static Money getSingularityAmount(Money amount, boolean truncated) {
        int scale = truncated ? 0 : Math.max(0, amount.getAmount().stripTrailingZeros().scale());
        return new Money(BigDecimal.ONE.movePointLeft(scale));
    }

    /**
     * Splits the amount over the quantity in whole units: the units that take one more unit of money
     * first, then the rest. 1001 over 3 gives 2 at 334 and 1 at 333; 900 over 3 gives 3 at 300.
     */
    public static List<RoundMoneyDTO> rounding(Money amount, int quantity) {
        BigDecimal[] split = amount.getAmount().setScale(0, RoundingMode.DOWN).divideAndRemainder(BigDecimal.valueOf(quantity));
        Money unitPrice = new Money(split[0]);
        int larger = split[1].intValue();
        List<RoundMoneyDTO> rounds = new ArrayList<>();
        if (larger > 0) {
            rounds.add(new RoundMoneyDTO(larger, unitPrice.add(new Money(1))));
        }
        if (quantity - larger > 0) {
            rounds.add(new RoundMoneyDTO(quantity - larger, unitPrice));
        }
        return rounds;
    }
}
