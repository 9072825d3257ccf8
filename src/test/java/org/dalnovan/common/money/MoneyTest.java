package org.dalnovan.common.money;

import static org.assertj.core.api.Assertions.assertThat;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.junit.jupiter.api.Test;

public class MoneyTest {

    @Test
    void proportionalSharesKeepDigitsUntilTruncated() {
        Money total = new Money(1000);
        Double third = new Money(1).getPercentage(new Money(3), 19, RoundingMode.CEILING);

        Money share = total.rate(third);
        assertThat(share.validateTruncated()).isFalse();
        assertThat(share.getTruncatedAmount()).isEqualTo(new Money(333));
        assertThat(share.getTruncatedAmount().validateTruncated()).isTrue();
        assertThat(new Money(10).rate(0.7)).isEqualTo(new Money(7));
        assertThat(new Money(250).getPercentage(total, 19, RoundingMode.CEILING)).isEqualTo(0.25);
        assertThat(new Money(250).getPercentage(Money.ZERO, 19, RoundingMode.CEILING)).isEqualTo(0d);
    }

    @Test
    void divisionGivesWholeUnits() {
        assertThat(new Money(3000).divide(3).multiply(2)).isEqualTo(new Money(2000));
        assertThat(new Money(1001).divide(2)).isEqualTo(new Money(500));
        assertThat(new Money(1003).divide(2)).isEqualTo(new Money(502));
        assertThat(new Money(1001).divide(3, RoundingMode.DOWN)).isEqualTo(new Money(333));
    }

    @Test
    void arithmeticAndComparisons() {
        Money a = new Money("1000.00");
        Money b = new Money(new BigDecimal("400"));

        assertThat(a).isEqualTo(new Money(1000)).hasSameHashCodeAs(new Money(1000));
        assertThat(a.add(b)).isEqualTo(new Money(1400));
        assertThat(b.subtract(a)).isEqualTo(new Money(-600));
        assertThat(b.difference(a)).isEqualTo(a.difference(b)).isEqualTo(new Money(600));
        assertThat(a.subtract(a).isZero()).isTrue();
        assertThat(new Money()).isEqualTo(Money.ZERO);
        assertThat(a.greaterThan(b)).isTrue();
        assertThat(a.greaterThanOrEqual(new Money(a))).isTrue();
        assertThat(b.lessThan(a)).isTrue();
        assertThat(b.lessThanOrEqual(b)).isTrue();
        assertThat(a.lessThan(a)).isFalse();
        assertThat(a.getAmount()).isEqualByComparingTo("1000");
    }
}
