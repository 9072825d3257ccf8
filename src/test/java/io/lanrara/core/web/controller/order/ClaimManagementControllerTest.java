package io.lanrara.core.web.controller.order;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.siot.IamportRestClient.IamportClient;
import com.siot.IamportRestClient.request.CancelData;
import com.siot.IamportRestClient.response.Payment;

import io.lanrara.core.order.domain.CheckoutOrderImpl;
import io.lanrara.core.order.domain.ClaimImpl;
import io.lanrara.core.order.service.dto.ClaimResultDTO;
import io.lanrara.core.order.service.type.ClaimType;
import io.lanrara.site.ShopApplication;

import java.math.BigDecimal;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.core.order.domain.FulfillmentGroupImpl;
import org.dalnovan.core.order.domain.FulfillmentGroupItemImpl;
import org.dalnovan.core.payment.domain.OrderPaymentImpl;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.transaction.support.TransactionTemplate;

@SpringBootTest(classes = ShopApplication.class)
@AutoConfigureMockMvc
class ClaimManagementControllerTest {

    @Autowired
    MockMvc mvc;

    @Autowired
    EntityManager em;

    @Autowired
    JpaTransactionManager rcmTransactionManager;

    @Autowired
    PasswordEncoder passwordEncoder;

    /**
     * An order of 30,000 paid 18,000 by card and 12,000 by bank transfer: item A (2 units, 20,000) and item B
     * (3 units, 10,000). The claim returns one A and two B.
     */
    @Test
    void csrReturnRequestEstimatesAndSubmitRefundsEachPaymentsShareAtTheGatewayOnce() throws Exception {
        MockHttpSession csr = signIn("csr-1", true);
        claim("RET-1", "CHK-RET-1", "imp_ret1_card", "imp_ret1_bank");

        ClaimResultDTO estimate = perform(csr, "RET-1", "RETURN_REQUEST");
        assertThat(estimate.getError()).isNull();
        assertThat(estimate.getEstimate().getRefundTotal()).isEqualTo(new Money(16668));
        assertThat(estimate.getEstimate().getTypedRefundAmounts())
                .containsEntry("CREDIT_CARD", new Money(10000)).containsEntry("TRANSFER_BANK", new Money(6668));
        assertThat(estimate.isProcessed()).isFalse();
        assertThat(cancelled("imp_ret1_card")).isEmpty();

        ClaimResultDTO submitted = perform(csr, "RET-1", "RETURN_SUBMIT");
        assertThat(submitted.getError()).isNull();
        assertThat(submitted.isProcessed()).isTrue();
        Map<String, Money> refunded = submitted.getRefundedAmounts();
        assertThat(refunded.values().stream().map(Money::getAmount).reduce(BigDecimal.ZERO, BigDecimal::add)).isEqualByComparingTo("16668");
        assertThat(cancelled("imp_ret1_card")).containsExactly(refunded.get("CREDIT_CARD").getAmount().intValue());
        assertThat(cancelled("imp_ret1_bank")).containsExactly(refunded.get("TRANSFER_BANK").getAmount().intValue());
        // the order-level proportions 60 : 40 of 16,668, the rounding unit on the first
        assertThat(refunded).containsEntry("CREDIT_CARD", new Money(10001)).containsEntry("TRANSFER_BANK", new Money(6667));

        assertThat(perform(csr, "RET-1", "RETURN_SUBMIT").getError().getType()).isEqualTo("NO_MORE_PROCESS");
        assertThat(cancelled("imp_ret1_card")).hasSize(1);
    }

    @Test
    void nonCsrIsRefusedAndUnknownProcessorTypeOrClaimIsAnError() throws Exception {
        claim("RET-2", "CHK-RET-2", "imp_ret2_card", "imp_ret2_bank");
        mvc.perform(post("/claim-management/return/RET-2/RETURN_SUBMIT").session(signIn("customer-2", false)))
                .andExpect(status().isForbidden());

        MockHttpSession csr = signIn("csr-2", true);
        assertThat(perform(csr, "RET-2", "EXCHANGE_SUBMIT").getError().getType()).isEqualTo("INVALID_CLAIM_REQUEST");
        assertThat(perform(csr, "RET-X", "RETURN_SUBMIT").getError().getType()).isEqualTo("INVALID_CLAIM_NUMBER");
        assertThat(cancelled("imp_ret2_card")).isEmpty();
    }

    private ClaimResultDTO perform(MockHttpSession session, String claimNumber, String processorType) throws Exception {
        return (ClaimResultDTO) mvc.perform(post("/claim-management/return/" + claimNumber + "/" + processorType).session(session))
                .andExpect(view().name("account/claimResult")).andReturn().getModelAndView().getModel().get("result");
    }

    private MockHttpSession signIn(String username, boolean csr) throws Exception {
        CustomerImpl customer = new CustomerImpl();
        customer.setUsername(username);
        customer.setPassword(passwordEncoder.encode("pw"));
        customer.setRegistered(true);
        customer.setCsr(csr);
        inTransaction(() -> em.persist(customer));
        return (MockHttpSession) mvc.perform(post("/login").param("username", username).param("password", "pw"))
                .andReturn().getRequest().getSession();
    }

    private void claim(String claimNumber, String orderNumber, String cardUid, String bankUid) {
        inTransaction(() -> {
            CheckoutOrderImpl order = new CheckoutOrderImpl();
            order.setOrderNumber(orderNumber);
            order.setTotal(new BigDecimal("30000"));
            order.setTotalShipping(BigDecimal.ZERO);
            FulfillmentGroupImpl fg = new FulfillmentGroupImpl();
            fg.setOrder(order);
            order.getFulfillmentGroups().add(fg);
            FulfillmentGroupItemImpl a = item(fg, "20000", 2);
            FulfillmentGroupItemImpl b = item(fg, "10000", 3);
            order.getPayments().add(payment(order, PaymentType.CREDIT_CARD, 18000, cardUid));
            order.getPayments().add(payment(order, PaymentType.TRANSFER_BANK, 12000, bankUid));
            em.persist(order);
            ClaimImpl claim = new ClaimImpl();
            claim.setClaimNumber(claimNumber);
            claim.setOrder(order);
            claim.setClaimType(ClaimType.RETURN);
            claim.getItems().put(a.getId(), 1);
            claim.getItems().put(b.getId(), 2);
            em.persist(claim);
        });
    }

    private FulfillmentGroupItemImpl item(FulfillmentGroupImpl fg, String taxable, int quantity) {
        FulfillmentGroupItemImpl item = new FulfillmentGroupItemImpl();
        item.setFulfillmentGroup(fg);
        item.setTotalItemAmount(new BigDecimal(taxable));
        item.setTotalItemTaxableAmount(new BigDecimal(taxable));
        item.setQuantity(quantity);
        fg.getFulfillmentGroupItems().add(item);
        em.persist(item);
        return item;
    }

    private OrderPaymentImpl payment(CheckoutOrderImpl order, PaymentType type, int amount, String impUid) {
        OrderPaymentImpl payment = new OrderPaymentImpl();
        payment.setOrder(order);
        payment.setType(type);
        payment.setAmount(new Money(amount));
        payment.setGatewayType(PaymentGatewayType.IAMPORT);
        payment.setReferenceNumber(impUid);
        payment.setPaymentConfigAlias("iamport");
        payment.setConfirmed(true);
        Payment paid = new Payment();
        paid.setImpUid(impUid);
        paid.setMerchantUid(order.getOrderNumber());
        paid.setStatus("paid");
        paid.setAmount(BigDecimal.valueOf(amount));
        IamportClient.PAYMENTS.put(impUid, paid);
        return payment;
    }

    private java.util.List<Integer> cancelled(String impUid) {
        return IamportClient.CANCELLATIONS.stream().filter(c -> impUid.equals(c.getImpUid()))
                .map(CancelData::getAmount).map(BigDecimal::intValue).collect(Collectors.toList());
    }

    private void inTransaction(Runnable work) {
        new TransactionTemplate(rcmTransactionManager).executeWithoutResult(s -> work.run());
    }
}
