// Stand-in for the commerce platform's money value (org.dalnovan), written from its callers.
package org.dalnovan.common.money;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Currency;

/**
 * An immutable amount in won. Sums, differences, products and {@link #rate(Double)} keep every digit;
 * {@link #getTruncatedAmount()} and {@link #divide(int)} bring the amount to whole currency units.
 */
public class Money implements Serializable {

    private static final Currency KRW = Currency.getInstance("KRW");

    public static final Money ZERO = new Money();

    private final BigDecimal amount;
    private final Currency currency = KRW;

    public Money() {
        this(BigDecimal.ZERO);
    }

    public Money(int amount) {
        this(BigDecimal.valueOf(amount));
    }

    public Money(String amount) {
        this(new BigDecimal(amount));
    }

    public Money(Money money) {
        this(money.amount);
    }

    public Money(BigDecimal amount) {
        if (amount == null) {
            throw new IllegalArgumentException("amount must not be null");
        }
        this.amount = amount;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public Money add(Money other) {
        return new Money(amount.add(other.amount));
    }

    public Money subtract(Money other) {
        return new Money(amount.subtract(other.amount));
    }

    public Money multiply(int factor) {
        return new Money(amount.multiply(BigDecimal.valueOf(factor)));
    }

    public Money divide(int divisor) {
        return divide(divisor, RoundingMode.HALF_EVEN);
    }

    public Money divide(int divisor, RoundingMode roundingMode) {
        return new Money(amount.divide(BigDecimal.valueOf(divisor), currency.getDefaultFractionDigits(), roundingMode));
    }

    /** This amount times the given proportion (0.25 gives a quarter), with every digit kept. */
    public Money rate(Double proportion) {
        return new Money(amount.multiply(BigDecimal.valueOf(proportion)));
    }

    /** This amount's share of the whole as a proportion (a quarter gives 0.25); 0 when the whole is zero. */
    public Double getPercentage(Money whole, int scale, RoundingMode roundingMode) {
        if (whole.isZero()) {
            return 0d;
        }
        return amount.divide(whole.amount, scale, roundingMode).doubleValue();
    }

    /** The amount cut down to whole currency units. */
    public Money getTruncatedAmount() {
        return new Money(amount.setScale(currency.getDefaultFractionDigits(), RoundingMode.DOWN));
    }

    /** Whether the amount holds whole currency units only. */
    public boolean validateTruncated() {
        return amount.compareTo(getTruncatedAmount().amount) == 0;
    }

    /** The absolute difference. */
    public Money difference(Money other) {
        return new Money(amount.subtract(other.amount).abs());
    }

    public boolean isZero() {
        return amount.signum() == 0;
    }

    public boolean greaterThan(Money other) {
        return amount.compareTo(other.amount) > 0;
    }

    public boolean greaterThanOrEqual(Money other) {
        return amount.compareTo(other.amount) >= 0;
    }

    public boolean lessThan(Money other) {
        return amount.compareTo(other.amount) < 0;
    }

    public boolean lessThanOrEqual(Money other) {
        return amount.compareTo(other.amount) <= 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Money && amount.compareTo(((Money) o).amount) == 0 && currency.equals(((Money) o).currency);
    }

    @Override
    public int hashCode() {
        return amount.stripTrailingZeros().hashCode();
    }

    @Override
    public String toString() {
        return amount.toPlainString();
    }
}
