// Stand-in for the commerce platform's order payment service (org.dalnovan), written from its callers.
package org.dalnovan.core.payment.service;

import io.lanrara.core.payment.domain.PaymentTransactionConfirm;
import io.lanrara.core.payment.domain.PaymentTransactionConfirmImpl;
import java.util.List;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.core.payment.domain.OrderPaymentImpl;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("blOrderPaymentService")
@Transactional("rcmTransactionManager")
public class OrderPaymentService {

    @PersistenceContext
    protected EntityManager em;

    public OrderPayment readPaymentById(Long paymentId) {
        return em.find(OrderPaymentImpl.class, paymentId);
    }

    public OrderPayment findOrderPaymentByReferenceNumber(String referenceNumber) {
        List<OrderPaymentImpl> payments = em.createQuery("SELECT p FROM OrderPaymentImpl p WHERE p.referenceNumber = :referenceNumber ORDER BY p.id", OrderPaymentImpl.class)
                .setParameter("referenceNumber", referenceNumber)
                .setMaxResults(1)
                .getResultList();
        return payments.isEmpty() ? null : payments.get(0);
    }

    public PaymentTransactionConfirm createTransactionConfirm() {
        return new PaymentTransactionConfirmImpl();
    }

    public PaymentTransactionConfirm save(PaymentTransactionConfirm transactionConfirm) {
        em.persist(transactionConfirm);
        return transactionConfirm;
    }

    /** A new, not yet stored payment that the gateway has not confirmed; it is stored with its order. */
    public OrderPayment createUnconfirmedOrderPayment(PaymentType type, PaymentGatewayType gatewayType, String paymentConfigAlias,
                                                      Money amount, String referenceNumber) {
        OrderPaymentImpl payment = new OrderPaymentImpl();
        payment.setType(type);
        payment.setGatewayType(gatewayType);
        payment.setPaymentConfigAlias(paymentConfigAlias);
        payment.setAmount(amount);
        payment.setReferenceNumber(referenceNumber);
        return payment;
    }
}
