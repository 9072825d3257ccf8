/*
 * Exercises the Iamport payment gateway inside the Spring context. Callbacks are sent through
 * MockMvc, gateway payments and cancellations are seeded and read through the static PAYMENTS map
 * and CANCELLATIONS list on IamportClient, raw gateway responses are read with JDBC, and orders
 * are checked with JPA. Each test saves a CHECKOUT order and a gateway payment under its own order
 * number and imp_uid. It then drives a callback or a refund and checks the order, its payments,
 * the response log and the cancellations. The class runs without a test transaction, so every
 * write commits, and the distinct keys keep tests from seeing each other's rows.
 */
package io.lanrara.core.payment.service.gateway.iamport;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import com.siot.IamportRestClient.IamportClient;
import com.siot.IamportRestClient.request.CancelData;
import com.siot.IamportRestClient.response.Payment;

import io.lanrara.core.order.domain.CheckoutOrderImpl;
import io.lanrara.site.ShopApplication;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentTransactionType;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.common.payment.dto.PaymentRequestDTO;
import org.dalnovan.common.payment.dto.PaymentResponseDTO;
import org.dalnovan.common.payment.service.PaymentGatewayConfigurationService;
import org.dalnovan.common.payment.service.PaymentGatewayConfigurationServiceProvider;
import org.dalnovan.common.vendor.service.exception.PaymentException;
import org.dalnovan.core.order.domain.OrderAttributeImpl;
import org.dalnovan.core.order.domain.OrderImpl;
import org.dalnovan.core.order.service.type.OrderStatusType;
import org.dalnovan.core.payment.domain.OrderPaymentImpl;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.transaction.support.TransactionTemplate;

@SpringBootTest(classes = ShopApplication.class)
@AutoConfigureMockMvc
class IamportPaymentGatewayTest {

    @Autowired
    MockMvc mvc;

    @Autowired
    EntityManager em;

    @Autowired
    JpaTransactionManager rcmTransactionManager;

    @Autowired
    JdbcTemplate jdbc;

    @Autowired
    PaymentGatewayConfigurationServiceProvider provider;

    @Test
    void callbackForAPaidPaymentOfTheOrderTotalConfirmsThePaymentAndSubmitsTheOrder() throws Exception {
        // The order total has scale 2 while the gateway amount is 15000, and the test expects the
        // two to count as equal.
        Long orderId = checkoutOrder("CHK-PAID", "15000.00");
        markAtGateway("imp_paid", "CHK-PAID", "paid", "15000");

        // Paid and equal to the order total, so the redirect goes to that order's confirmation
        // page.
        callback("imp_paid", "CHK-PAID").andExpect(redirectedUrl("/confirmation/" + orderId));

        inTransaction(() -> {
            OrderImpl order = em.find(OrderImpl.class, orderId);
            assertThat(order.getStatus()).isEqualTo(OrderStatusType.SUBMITTED);
            assertThat(order.getPayments()).singleElement().satisfies(p -> {
                assertThat(p.isConfirmed()).isTrue();
                assertThat(p.getReferenceNumber()).isEqualTo("imp_paid");
                // Matches the card pay method set in markAtGateway.
                assertThat(p.getType()).isEqualTo(PaymentType.CREDIT_CARD);
                assertThat(p.getAmount()).isEqualTo(new Money(15000));
            });
        });
        // Exactly one logged response row for this imp_uid, marked succeeded.
        assertThat(rawResponses("imp_paid")).containsExactly(true);
        assertThat(cancellations("imp_paid")).isEmpty();
    }

    @Test
    void callbackForAnUnpaidOrUnknownPaymentRecordsNoPaymentAndCancelsNothing() throws Exception {
        Long orderId = checkoutOrder("CHK-READY", "15000");
        markAtGateway("imp_ready", "CHK-READY", "ready", "15000");

        // Both callbacks send status=paid, yet the outcome follows the gateway record: one record
        // is ready, the other was never stored, and both go back to checkout.
        callback("imp_ready", "CHK-READY").andExpect(redirectedUrl("/checkout"));
        callback("imp_unknown", "CHK-READY").andExpect(redirectedUrl("/checkout"));

        inTransaction(() -> {
            OrderImpl order = em.find(OrderImpl.class, orderId);
            assertThat(order.getStatus()).isEqualTo(OrderStatusType.CHECKOUT);
            assertThat(order.getPayments()).isEmpty();
        });
        // Each failed lookup is still logged once, as a row marked not succeeded.
        assertThat(rawResponses("imp_ready")).containsExactly(false);
        assertThat(rawResponses("imp_unknown")).containsExactly(false);
        assertThat(cancellations("imp_ready")).isEmpty();
    }

    @Test
    void callbackWithAnotherAmountIsLoggedAsFraudAndReversedAtTheGateway() throws Exception {
        Long orderId = checkoutOrder("CHK-FRAUD", "15000");
        // The gateway reports 10000 paid against a 15000 order.
        markAtGateway("imp_fraud", "CHK-FRAUD", "paid", "10000");

        callback("imp_fraud", "CHK-FRAUD").andExpect(redirectedUrl("/checkout"));

        inTransaction(() -> {
            OrderImpl order = em.find(OrderImpl.class, orderId);
            // A mismatched amount puts the order in CSR_OWNED with one attribute recording the
            // imp_uid, and no payment is stored.
            assertThat(order.getStatus()).isEqualTo(OrderStatusType.CSR_OWNED);
            assertThat(order.getOrderAttributes().values()).singleElement()
                    .satisfies(a -> assertThat(((OrderAttributeImpl) a).getValue()).contains("imp_uid=imp_fraud"));
            assertThat(order.getPayments()).isEmpty();
        });
        // The paid 10000, not the order total, is cancelled once, with escrow confirmation off.
        assertThat(cancellations("imp_fraud")).singleElement().satisfies(c -> {
            assertThat(c.getAmount()).isEqualByComparingTo("10000");
            assertThat(c.isEscrowConfirmed()).isFalse();
        });
    }

    @Test
    void refundWithinTheStoredAmountIsCancelledAtTheGatewayAndOneOverItIsRefused() throws Exception {
        Long orderId = checkoutOrder("CHK-REFUND", "15000");
        markAtGateway("imp_refund", "CHK-REFUND", "paid", "15000");
        // The confirmed 15000 payment is stored directly; refundRequest points at it through the
        // order id and the imp_refund reference.
        inTransaction(() -> {
            OrderImpl order = em.find(OrderImpl.class, orderId);
            OrderPaymentImpl payment = new OrderPaymentImpl();
            payment.setOrder(order);
            payment.setAmount(new Money(15000));
            payment.setReferenceNumber("imp_refund");
            payment.setConfirmed(true);
            em.persist(payment);
        });
        PaymentGatewayConfigurationService iamport = provider.getGatewayConfigurationService(PaymentGatewayType.IAMPORT);

        PaymentResponseDTO refunded = iamport.getTransactionService().refund(refundRequest(orderId, "5000"));
        assertThat(refunded.isSuccessful()).isTrue();
        assertThat(refunded.getPaymentTransactionType()).isEqualTo(PaymentTransactionType.REFUND);
        assertThat(cancellations("imp_refund")).singleElement()
                .satisfies(c -> assertThat(c.getAmount()).isEqualByComparingTo("5000"));

        // 15001 is one above the 15000 stored on the payment, so the rollback is refused with a
        // PaymentException and no second cancellation is recorded.
        assertThatThrownBy(() -> iamport.getRollbackService().rollbackAuthorizeAndCapture(refundRequest(orderId, "15001")))
                .isInstanceOf(PaymentException.class).hasMessageContaining("결제 잔액이 부족합니다");
        assertThat(cancellations("imp_refund")).hasSize(1);
    }

    /**
     * Refund request for the imp_refund payment only, with the order id as a string and the
     * iamport config alias.
     */
    private PaymentRequestDTO refundRequest(Long orderId, String amount) {
        return new PaymentRequestDTO().withTransactionTotal(amount).withOrderId(orderId.toString())
                .withReferenceNumber("imp_refund").withPaymentConfigAlias("iamport").withPaymentType(PaymentType.CREDIT_CARD);
    }

    /**
     * Sends the gateway callback as a GET to the internal callback path; status is always paid, so
     * the real status comes from the gateway record.
     */
    private org.springframework.test.web.servlet.ResultActions callback(String impUid, String checkoutNumber) throws Exception {
        return mvc.perform(get("/checkout/iamport-callback-internal/iamport")
                .param("imp_uid", impUid).param("merchant_uid", checkoutNumber).param("status", "paid"));
    }

    /**
     * Saves the order in its own committed transaction so the callback request can reach it by
     * checkout number; the id is read after the commit.
     */
    private Long checkoutOrder(String checkoutNumber, String total) {
        CheckoutOrderImpl order = new CheckoutOrderImpl();
        order.setOrderNumber(checkoutNumber);
        order.setStatus(OrderStatusType.CHECKOUT);
        order.setTotal(new BigDecimal(total));
        inTransaction(() -> em.persist(order));
        return order.getId();
    }

    /**
     * Puts the payment into the static map keyed by imp_uid; nothing here removes it, so each test
     * uses a new imp_uid.
     */
    private void markAtGateway(String impUid, String merchantUid, String status, String amount) {
        Payment payment = new Payment();
        payment.setImpUid(impUid);
        payment.setMerchantUid(merchantUid);
        payment.setStatus(status);
        payment.setAmount(new BigDecimal(amount));
        payment.setPayMethod("card");
        IamportClient.PAYMENTS.put(impUid, payment);
    }

    /**
     * IS_SUCCEED flags of the logged responses for one imp_uid.
     */
    private List<Boolean> rawResponses(String impUid) {
        return jdbc.queryForList("SELECT IS_SUCCEED FROM T_PAYMENT_RESPONSE_IAMPORT WHERE UNIQUE_ID = ?", Boolean.class, impUid);
    }

    /**
     * Cancellations sit in one static list shared by all tests, so they are filtered down to a
     * single imp_uid.
     */
    private List<CancelData> cancellations(String impUid) {
        return IamportClient.CANCELLATIONS.stream().filter(c -> impUid.equals(c.getImpUid())).collect(Collectors.toList());
    }

    /**
     * Runs the work in a transaction on rcmTransactionManager and commits it, so the JPA reads in
     * the assertions, including the payments and attributes collections, happen inside a
     * transaction.
     */
    private void inTransaction(Runnable work) {
        new TransactionTemplate(rcmTransactionManager).executeWithoutResult(s -> work.run());
    }
}
