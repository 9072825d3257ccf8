/*
 * A mapped superclass with no table of its own: each subclass maps these columns into its own
 * table with its own id. Getters come from Lombok. The setters are written by hand so that the
 * period type and the amount are converted as they are set.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.profile.core.service.type.AccumulatedPeriodType;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import lombok.Getter;

import org.dalnovan.common.money.Money;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;

/**
 * A customer's order figures for one period: the columns that the delivered-order and the
 * confirmed-purchase figures share.
 */
@Getter
@MappedSuperclass
public abstract class AbstractAccumulatedOrderImpl {

    @ManyToOne(targetEntity = CustomerImpl.class)
    @JoinColumn(name = "CUSTOMER_ID")
    protected Customer customer;

    /**
     * Holds the code of an AccumulatedPeriodType set through the typed setter, and the getter
     * returns that raw string.
     */
    @Column(name = "PERIOD_TYPE")
    protected String accumulatedPeriodType;

    /**
     * Only the BigDecimal amount of a Money is kept.
     */
    @Column(name = "AMOUNT")
    protected BigDecimal amount;

    @Column(name = "ORDER_COUNT")
    protected Integer count;

    @Column(name = "ITEM_COUNT")
    protected Integer itemCount;

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public void setAccumulatedPeriodType(AccumulatedPeriodType accumulatedPeriodType) {
        // Stores the code of the type through EnumTypeUtil.
        this.accumulatedPeriodType = EnumTypeUtil.getType(accumulatedPeriodType);
    }

    public void setAmount(Money amount) {
        // A null Money clears the amount instead of failing.
        this.amount = amount == null ? null : amount.getAmount();
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setItemCount(Integer itemCount) {
        this.itemCount = itemCount;
    }
}
