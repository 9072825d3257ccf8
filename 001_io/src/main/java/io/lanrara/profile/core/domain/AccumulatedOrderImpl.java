package io.lanrara.profile.core.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.profile.core.service.type.AccumulatedPeriodType;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;

import org.dalnovan.common.money.Money;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;

@Getter
@Entity
@Table(name = "T_ACCUMULATED_ORDER")
public class AccumulatedOrderImpl implements AccumulatedOrder {

    @Id
    @IdGenerator(value = "AccumulatedOrder", columnName = "ACCUMULATED_ORDER_ID")
    protected Long id;

    @ManyToOne(targetEntity = CustomerImpl.class)
    @JoinColumn(name = "CUSTOMER_ID")
    protected Customer customer;

    @Column(name = "PERIOD_TYPE")
    protected String accumulatedPeriodType;

    @Column(name = "AMOUNT")
    protected BigDecimal amount;

    @Column(name = "ORDER_COUNT")
    protected Integer count;

    @Column(name = "ITEM_COUNT")
    protected Integer itemCount;

    @Override
    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    @Override
    public void setAccumulatedPeriodType(AccumulatedPeriodType accumulatedPeriodType) {
        this.accumulatedPeriodType = EnumTypeUtil.getType(accumulatedPeriodType);
    }

    @Override
    public void setAmount(Money amount) {
        this.amount = amount == null ? null : amount.getAmount();
    }

    @Override
    public void setCount(Integer count) {
        this.count = count;
    }

    @Override
    public void setItemCount(Integer itemCount) {
        this.itemCount = itemCount;
    }
}
