// Stand-in for the commerce platform's order payment (org.dalnovan), written from its callers.
package org.dalnovan.core.payment.domain;

import io.lanrara.core.payment.domain.PaymentTransactionConfirm;
import io.lanrara.core.payment.domain.PaymentTransactionConfirmImpl;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentTransactionConfirmType;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.domain.OrderImpl;

@Entity
@Table(name = "ORDER_PAYMENT")
@Getter
@Setter
public class OrderPaymentImpl implements OrderPayment {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ORDER_PAYMENT_ID")
    protected Long id;

    @ManyToOne(targetEntity = OrderImpl.class)
    @JoinColumn(name = "ORDER_ID")
    protected Order order;

    protected BigDecimal amount;

    protected String type;

    protected String gatewayType;

    protected String referenceNumber;

    protected String paymentConfigAlias;

    protected boolean active = true;

    protected boolean confirmed;

    protected boolean escrow;

    @OneToMany(mappedBy = "orderPayment", targetEntity = PaymentTransactionConfirmImpl.class)
    protected List<PaymentTransactionConfirm> transactionConfirms = new ArrayList<>();

    @Override
    public boolean isTransactionConfirmed(PaymentTransactionConfirmType type) {
        return transactionConfirms.stream().anyMatch(c -> c.isSuccess() && type.equals(c.getType()));
    }

    @Override
    public Money getAmount() {
        return amount == null ? null : new Money(amount);
    }

    public void setAmount(Money amount) {
        this.amount = amount == null ? null : amount.getAmount();
    }

    @Override
    public PaymentType getType() {
        return PaymentType.getInstance(type);
    }

    public void setType(PaymentType type) {
        this.type = type == null ? null : type.getType();
    }

    @Override
    public PaymentGatewayType getGatewayType() {
        return PaymentGatewayType.getInstance(gatewayType);
    }

    public void setGatewayType(PaymentGatewayType gatewayType) {
        this.gatewayType = gatewayType == null ? null : gatewayType.getType();
    }
}
