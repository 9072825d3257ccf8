package io.lanrara.core.payment.service.gateway.iamport;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.junit.jupiter.api.Assumptions.assumeTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import com.siot.IamportRestClient.IamportClient;
import com.siot.IamportRestClient.request.CancelData;
import com.siot.IamportRestClient.request.escrow.EscrowLogisData;
import com.siot.IamportRestClient.response.Payment;

import com.sun.net.httpserver.HttpServer;

import io.lanrara.common.address.domain.dto.AddressDTO;
import io.lanrara.core.order.domain.CheckoutOrderImpl;
import io.lanrara.site.ShopApplication;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentTransactionConfirmType;
import org.dalnovan.common.payment.PaymentTransactionType;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.common.payment.dto.PaymentRequestDTO;
import org.dalnovan.common.payment.dto.PaymentResponseDTO;
import org.dalnovan.common.payment.service.PaymentGatewayConfigurationService;
import org.dalnovan.common.payment.service.PaymentGatewayConfigurationServiceProvider;
import org.dalnovan.common.payment.service.PaymentGatewayTransactionConfirmationService;
import org.dalnovan.common.vendor.service.exception.PaymentException;
import org.dalnovan.core.order.domain.OrderAttributeImpl;
import org.dalnovan.core.order.domain.OrderImpl;
import org.dalnovan.core.order.service.type.OrderStatusType;
import org.dalnovan.core.payment.domain.OrderPaymentImpl;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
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

    @Autowired
    ApplicationContext context;

    /** The gateway's REST API for the Naver Pay purchase confirmation, on this machine. */
    static final List<String> NAVER_CONFIRMS = new CopyOnWriteArrayList<>();
    static HttpServer gatewayApi;

    @DynamicPropertySource
    static void gatewayApiUrl(DynamicPropertyRegistry registry) throws IOException {
        gatewayApi = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        gatewayApi.createContext("/payments/", exchange -> {
            NAVER_CONFIRMS.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] body = "{\"code\":0,\"message\":\"OK\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        gatewayApi.start();
        registry.add("platform.config.core.payment.vendor.iamport.api.url", () -> "http://localhost:" + gatewayApi.getAddress().getPort());
    }

    @AfterAll
    static void stopGatewayApi() {
        gatewayApi.stop(0);
    }

    @Test
    void callbackForAPaidPaymentOfTheOrderTotalConfirmsThePaymentAndSubmitsTheOrder() throws Exception {
        Long orderId = checkoutOrder("CHK-PAID", "15000.00");
        markAtGateway("imp_paid", "CHK-PAID", "paid", "15000");

        callback("imp_paid", "CHK-PAID").andExpect(redirectedUrl("/confirmation/" + orderId));

        inTransaction(() -> {
            OrderImpl order = em.find(OrderImpl.class, orderId);
            assertThat(order.getStatus()).isEqualTo(OrderStatusType.SUBMITTED);
            assertThat(order.getPayments()).singleElement().satisfies(p -> {
                assertThat(p.isConfirmed()).isTrue();
                assertThat(p.getReferenceNumber()).isEqualTo("imp_paid");
                assertThat(p.getType()).isEqualTo(PaymentType.CREDIT_CARD);
                assertThat(p.getAmount()).isEqualTo(new Money(15000));
            });
        });
        assertThat(rawResponses("imp_paid")).containsExactly(true);
        assertThat(cancellations("imp_paid")).isEmpty();
    }

    @Test
    void callbackForAnUnpaidOrUnknownPaymentRecordsNoPaymentAndCancelsNothing() throws Exception {
        Long orderId = checkoutOrder("CHK-READY", "15000");
        markAtGateway("imp_ready", "CHK-READY", "ready", "15000");

        callback("imp_ready", "CHK-READY").andExpect(redirectedUrl("/checkout"));
        callback("imp_unknown", "CHK-READY").andExpect(redirectedUrl("/checkout"));

        inTransaction(() -> {
            OrderImpl order = em.find(OrderImpl.class, orderId);
            assertThat(order.getStatus()).isEqualTo(OrderStatusType.CHECKOUT);
            assertThat(order.getPayments()).isEmpty();
        });
        assertThat(rawResponses("imp_ready")).containsExactly(false);
        assertThat(rawResponses("imp_unknown")).containsExactly(false);
        assertThat(cancellations("imp_ready")).isEmpty();
    }

    @Test
    void callbackWithAnotherAmountIsLoggedAsFraudAndReversedAtTheGateway() throws Exception {
        Long orderId = checkoutOrder("CHK-FRAUD", "15000");
        markAtGateway("imp_fraud", "CHK-FRAUD", "paid", "10000");

        callback("imp_fraud", "CHK-FRAUD").andExpect(redirectedUrl("/checkout"));

        inTransaction(() -> {
            OrderImpl order = em.find(OrderImpl.class, orderId);
            assertThat(order.getStatus()).isEqualTo(OrderStatusType.CSR_OWNED);
            assertThat(order.getOrderAttributes().values()).singleElement()
                    .satisfies(a -> assertThat(((OrderAttributeImpl) a).getValue()).contains("imp_uid=imp_fraud"));
            assertThat(order.getPayments()).isEmpty();
        });
        assertThat(cancellations("imp_fraud")).singleElement().satisfies(c -> {
            assertThat(c.getAmount()).isEqualByComparingTo("10000");
            assertThat(c.isEscrowConfirmed()).isFalse();
        });
    }

    @Test
    void refundWithinTheStoredAmountIsCancelledAtTheGatewayAndOneOverItIsRefused() throws Exception {
        Long orderId = checkoutOrder("CHK-REFUND", "15000");
        markAtGateway("imp_refund", "CHK-REFUND", "paid", "15000");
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

        assertThatThrownBy(() -> iamport.getRollbackService().rollbackAuthorizeAndCapture(refundRequest(orderId, "15001")))
                .isInstanceOf(PaymentException.class).hasMessageContaining("결제 잔액이 부족합니다");
        assertThat(cancellations("imp_refund")).hasSize(1);
    }

    @Test
    void escrowShippingIsRegisteredAtTheGatewayOnFulfil() {
        assumeConfirmationServiceInBuild();
        markAtGateway("imp_escrow", "CHK-ESCROW", "paid", "15000");
        PaymentRequestDTO request = new PaymentRequestDTO().withReferenceNumber("imp_escrow").withPaymentConfigAlias("iamport")
                .withInvoice("INV-1").withPaymentType(PaymentType.CREDIT_CARD);
        request.setSendTo(new AddressDTO().withFullName("보내는이").withAddressLine1("서울시").withAddressLine2("1층").withPhonePrimary("0101").withPostalCode("01000"));
        request.setShipTo(new AddressDTO().withFullName("받는이").withAddressLine1("부산시").withAddressLine2("2층").withPhonePrimary("0102").withPostalCode("02000"));

        PaymentResponseDTO response = confirmationService().confirmFulfillmentTransaction("FULFILL", request);

        assertThat(response.isSuccessful()).isTrue();
        assertThat(response.getPaymentTransactionConfirmType()).isEqualTo(PaymentTransactionConfirmType.ESCROW);
        EscrowLogisData registered = IamportClient.ESCROW_LOGIS.get("imp_escrow");
        assertThat(registered.getInvoice().getInvoice()).isEqualTo("INV-1");
        assertThat(registered.getInvoice().getCompany()).isEqualTo("ETC");
        assertThat(registered.getReceiver().getName()).isEqualTo("받는이");
        assertThat(registered.getReceiver().getAddr()).isEqualTo("부산시 2층");
    }

    @Test
    void naverPayPurchaseIsConfirmedThroughTheGatewayApiOnComplete() {
        assumeConfirmationServiceInBuild();
        PaymentRequestDTO request = new PaymentRequestDTO().withReferenceNumber("imp_naver").withPaymentConfigAlias("iamport")
                .withPaymentType(PaymentType.NAVER_PAY);

        PaymentResponseDTO response = confirmationService().confirmFulfillmentTransaction("COMPLETE", request);

        assertThat(response.isSuccessful()).isTrue();
        assertThat(response.getPaymentTransactionConfirmType()).isEqualTo(PaymentTransactionConfirmType.NAVER_PAY);
        assertThat(NAVER_CONFIRMS).singleElement().asString().startsWith("POST /payments/imp_naver/naver/confirm ").doesNotEndWith("null");
    }

    /** The confirmation service needs FulfillmentWorkflowType (issue 6): until that is in the build, its bean is absent. */
    private void assumeConfirmationServiceInBuild() {
        assumeTrue(context.containsBean("rcmIamportPaymentGatewayTransactionConfirmationService"));
    }

    private PaymentGatewayTransactionConfirmationService confirmationService() {
        return provider.getGatewayConfigurationService(PaymentGatewayType.IAMPORT).getTransactionConfirmationService();
    }

    private PaymentRequestDTO refundRequest(Long orderId, String amount) {
        return new PaymentRequestDTO().withTransactionTotal(amount).withOrderId(orderId.toString())
                .withReferenceNumber("imp_refund").withPaymentConfigAlias("iamport").withPaymentType(PaymentType.CREDIT_CARD);
    }

    private org.springframework.test.web.servlet.ResultActions callback(String impUid, String checkoutNumber) throws Exception {
        return mvc.perform(get("/checkout/iamport-callback-internal/iamport")
                .param("imp_uid", impUid).param("merchant_uid", checkoutNumber).param("status", "paid"));
    }

    private Long checkoutOrder(String checkoutNumber, String total) {
        CheckoutOrderImpl order = new CheckoutOrderImpl();
        order.setOrderNumber(checkoutNumber);
        order.setStatus(OrderStatusType.CHECKOUT);
        order.setTotal(new BigDecimal(total));
        inTransaction(() -> em.persist(order));
        return order.getId();
    }

    private void markAtGateway(String impUid, String merchantUid, String status, String amount) {
        Payment payment = new Payment();
        payment.setImpUid(impUid);
        payment.setMerchantUid(merchantUid);
        payment.setStatus(status);
        payment.setAmount(new BigDecimal(amount));
        payment.setPayMethod("card");
        IamportClient.PAYMENTS.put(impUid, payment);
    }

    private List<Boolean> rawResponses(String impUid) {
        return jdbc.queryForList("SELECT IS_SUCCEED FROM T_PAYMENT_RESPONSE_IAMPORT WHERE UNIQUE_ID = ?", Boolean.class, impUid);
    }

    private List<CancelData> cancellations(String impUid) {
        return IamportClient.CANCELLATIONS.stream().filter(c -> impUid.equals(c.getImpUid())).collect(Collectors.toList());
    }

    private void inTransaction(Runnable work) {
        new TransactionTemplate(rcmTransactionManager).executeWithoutResult(s -> work.run());
    }
}
