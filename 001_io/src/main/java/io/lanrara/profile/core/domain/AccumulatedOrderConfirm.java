/*
 * Write-side contract for a customer's confirmed-purchase totals over one period. It has the same
 * setters as AccumulatedOrder but is a separate type, so the two figures map to separate entities.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.profile.core.service.type.AccumulatedPeriodType;

import java.io.Serializable;

import org.dalnovan.common.money.Money;
import org.dalnovan.profile.core.domain.Customer;

public interface AccumulatedOrderConfirm extends Serializable {

    void setCustomer(Customer customer);

    void setAccumulatedPeriodType(AccumulatedPeriodType accumulatedPeriodType);

    void setAmount(Money amount);

    void setCount(Integer count);

    void setItemCount(Integer itemCount);
}
