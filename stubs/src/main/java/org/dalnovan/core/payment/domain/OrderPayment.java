// Stand-in for the commerce platform's order payment (org.dalnovan), written from its callers.
package org.dalnovan.core.payment.domain;

import java.io.Serializable;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentTransactionConfirmType;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.core.order.domain.Order;

public interface OrderPayment extends Serializable {

    Long getId();

    void setOrder(Order order);

    Money getAmount();

    PaymentType getType();

    PaymentGatewayType getGatewayType();

    String getReferenceNumber();

    String getPaymentConfigAlias();

    boolean isActive();

    boolean isConfirmed();

    boolean isEscrow();

    /** Whether the gateway confirmed the payment for the given confirmation type. */
    boolean isTransactionConfirmed(PaymentTransactionConfirmType type);
}
