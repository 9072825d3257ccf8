package io.lanrara.core.order.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import io.lanrara.core.order.service.type.CheckoutCreateType;
import org.dalnovan.core.order.domain.OrderImpl;

@Entity
@Table(name = "T_CHECKOUT_ORDER")
public class CheckoutOrderImpl extends OrderImpl implements CheckoutOrder {

    @Column(name = "CHECKOUT_CREATED_TYPE")
    protected String checkoutCreatedType;

    @Column(name = "CHECKOUT_PARAMETERS", length = 2000)
    protected String checkoutParameters;

    @Override
    public CheckoutCreateType getCheckoutCreatedType() {
        return CheckoutCreateType.getInstance(checkoutCreatedType);
    }

    @Override
    public void setCheckoutCreatedType(CheckoutCreateType checkoutCreatedType) {
        this.checkoutCreatedType = checkoutCreatedType == null ? null : checkoutCreatedType.getType();
    }

    @Override
    public String getCheckoutParameters() {
        return checkoutParameters;
    }

    @Override
    public void setCheckoutParameters(String checkoutParameters) {
        this.checkoutParameters = checkoutParameters;
    }
}
