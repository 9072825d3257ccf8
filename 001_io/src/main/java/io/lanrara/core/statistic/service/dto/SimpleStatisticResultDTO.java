/*
 * Carries one aggregate result as amount, order count and item count, set by the all-args
 * constructor in that order and read only through getters.
 */
package io.lanrara.core.statistic.service.dto;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class SimpleStatisticResultDTO implements Serializable {

    protected BigDecimal amount;

    protected Integer count;

    protected Integer itemCount;
}
