/*
 * Drives the claim management return endpoint through MockMvc, from sign-in to gateway refunds.
 * The class is not transactional: the claims and signIn helpers commit their data with
 * inTransaction so the requests can see it. Committed rows stay, so each test uses its own names
 * (ret1, csr-1 and so on). Payments go into IamportClient's static PAYMENTS map, and refunds are
 * read back from its shared CANCELLATIONS list, filtered by payment uid so tests stay apart.
 */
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

    /**
     * Used by inTransaction to commit the setup data.
     */
    @Autowired
    JpaTransactionManager rcmTransactionManager;

    @Autowired
    PasswordEncoder passwordEncoder;

    /**
     * An order of 30,000 paid 18,000 by card and 12,000 by bank transfer: item A (2 units, 20,000) and item B
     * (3 units, 10,000). The claim returns one A and two B.
     */
    @Test
    void csrReturnRequestEstimatesAndSubmitRefundsTheEstimateAtTheGatewayOnce() throws Exception {
        MockHttpSession csr = signIn("csr-1", true);
        // Claim ret1-1 takes 1 unit of A and 2 units of B; one unit of A is 20,000 / 2 = 10,000.
        claims("ret1", 18000, 12000, new int[][] {{20000, 2}, {10000, 3}}, new int[] {1, 2});

        // RETURN_REQUEST only estimates: nothing is processed and no card cancellation is
        // recorded.
        ClaimResultDTO estimate = perform(csr, "ret1-1", "RETURN_REQUEST");
        assertThat(estimate.getError()).isNull();
        // The 16,668 total is the sum of the per-method amounts: 10,000 by card and 6,668 by bank
        // transfer.
        assertThat(estimate.getEstimate().getRefundTotal()).isEqualTo(new Money(16668));
        assertThat(estimate.getEstimate().getTypedRefundAmounts())
                .containsEntry("CREDIT_CARD", new Money(10000)).containsEntry("TRANSFER_BANK", new Money(6668));
        assertThat(estimate.isProcessed()).isFalse();
        assertThat(cancelled("imp_ret1_card")).isEmpty();

        ClaimResultDTO submitted = perform(csr, "ret1-1", "RETURN_SUBMIT");
        assertThat(submitted.getError()).isNull();
        assertThat(submitted.isProcessed()).isTrue();
        // Submitting refunds exactly the amounts the estimate showed, with one cancellation per
        // payment.
        assertThat(submitted.getRefundedAmounts()).isEqualTo(estimate.getEstimate().getTypedRefundAmounts());
        assertThat(cancelled("imp_ret1_card")).containsExactly(10000);
        assertThat(cancelled("imp_ret1_bank")).containsExactly(6668);

        // A second submit of the same claim is refused with NO_MORE_PROCESS and cancels nothing
        // more.
        assertThat(perform(csr, "ret1-1", "RETURN_SUBMIT").getError().getType()).isEqualTo("NO_MORE_PROCESS");
        assertThat(cancelled("imp_ret1_card")).hasSize(1);
    }

    /**
     * An order of 4 units (40,000) paid 30,000 by card and 10,000 by bank transfer, claimed 1 unit, then 3, then 1
     * more: the third claims a unit that is no longer there.
     */
    @Test
    void aClaimBeyondWhatTheEarlierClaimsLeftIsRefusedWithNothingRefunded() throws Exception {
        MockHttpSession csr = signIn("csr-3", true);
        // The card pays 30,000 of 40,000, so refunds split 75% / 25%. One unit of 10,000 gives
        // 7,500 and 2,500; three units give 22,500 and 7,500.
        claims("ret3", 30000, 10000, new int[][] {{40000, 4}}, new int[] {1}, new int[] {3}, new int[] {1});

        assertThat(perform(csr, "ret3-1", "RETURN_SUBMIT").getRefundedAmounts())
                .containsEntry("CREDIT_CARD", new Money(7500)).containsEntry("TRANSFER_BANK", new Money(2500));
        assertThat(perform(csr, "ret3-2", "RETURN_SUBMIT").getRefundedAmounts())
                .containsEntry("CREDIT_CARD", new Money(22500)).containsEntry("TRANSFER_BANK", new Money(7500));
        // Claims 1 and 3 have already taken all 4 units, so this claim asks for a unit that is no
        // longer there.
        ClaimResultDTO third = perform(csr, "ret3-3", "RETURN_SUBMIT");

        // The error message must contain the given text. Neither payment may get a third
        // cancellation.
        assertThat(third.getError().getMessage()).contains("남은 수량");
        assertThat(third.isProcessed()).isFalse();
        assertThat(cancelled("imp_ret3_card")).containsExactly(7500, 22500);
        assertThat(cancelled("imp_ret3_bank")).containsExactly(2500, 7500);
    }

    @Test
    void nonCsrIsRefusedAndUnknownProcessorTypeOrClaimIsAnError() throws Exception {
        claims("ret2", 18000, 12000, new int[][] {{20000, 2}, {10000, 3}}, new int[] {1, 2});
        // A signed-in customer without the csr flag gets 403 from the endpoint.
        mvc.perform(post("/claim-management/return/ret2-1/RETURN_SUBMIT").session(signIn("customer-2", false)))
                .andExpect(status().isForbidden());

        MockHttpSession csr = signIn("csr-2", true);
        // An exchange processor type on a return claim is refused, as is a claim number that does
        // not exist. Neither request reaches the gateway.
        assertThat(perform(csr, "ret2-1", "EXCHANGE_SUBMIT").getError().getType()).isEqualTo("INVALID_CLAIM_REQUEST");
        assertThat(perform(csr, "RET-X", "RETURN_SUBMIT").getError().getType()).isEqualTo("INVALID_CLAIM_NUMBER");
        assertThat(cancelled("imp_ret2_card")).isEmpty();
    }

    private ClaimResultDTO perform(MockHttpSession session, String claimNumber, String processorType) throws Exception {
        // Each call must render account/claimResult; the ClaimResultDTO is the model's result
        // attribute.
        return (ClaimResultDTO) mvc.perform(post("/claim-management/return/" + claimNumber + "/" + processorType).session(session))
                .andExpect(view().name("account/claimResult")).andReturn().getModelAndView().getModel().get("result");
    }

    /**
     * Persists a registered customer with an encoded password in a committed transaction, then
     * logs in through /login. It returns that request's session, so later requests run as that
     * user.
     */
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

    /**
     * An order CHK-name paid by card and bank transfer (imp_name_card, imp_name_bank) holding items of {taxable amount,
     * quantity}, and its claims name-1, name-2, ... of the given quantities per item.
     */
    private void claims(String name, int card, int bank, int[][] items, int[]... claimed) {
        // The order total is card plus bank with no shipping, so the two payments cover it
        // exactly.
        inTransaction(() -> {
            CheckoutOrderImpl order = new CheckoutOrderImpl();
            order.setOrderNumber("CHK-" + name);
            order.setTotal(BigDecimal.valueOf(card + bank));
            order.setTotalShipping(BigDecimal.ZERO);
            FulfillmentGroupImpl fg = new FulfillmentGroupImpl();
            fg.setOrder(order);
            order.getFulfillmentGroups().add(fg);
            for (int[] item : items) {
                item(fg, item[0], item[1]);
            }
            order.getPayments().add(payment(order, PaymentType.CREDIT_CARD, card, "imp_" + name + "_card"));
            order.getPayments().add(payment(order, PaymentType.TRANSFER_BANK, bank, "imp_" + name + "_bank"));
            em.persist(order);
            // Claim c is numbered name-(c+1). Its i-th quantity goes to the i-th fulfillment group
            // item, keyed by that item's id, so the claimed arrays follow the order of the items.
            for (int c = 0; c < claimed.length; c++) {
                ClaimImpl claim = new ClaimImpl();
                claim.setClaimNumber(name + "-" + (c + 1));
                claim.setOrder(order);
                claim.setClaimType(ClaimType.RETURN);
                for (int i = 0; i < claimed[c].length; i++) {
                    claim.getItems().put(fg.getFulfillmentGroupItems().get(i).getId(), claimed[c][i]);
                }
                em.persist(claim);
            }
        });
    }

    private void item(FulfillmentGroupImpl fg, int taxable, int quantity) {
        FulfillmentGroupItemImpl item = new FulfillmentGroupItemImpl();
        item.setFulfillmentGroup(fg);
        item.setTotalItemAmount(BigDecimal.valueOf(taxable));
        item.setTotalItemTaxableAmount(BigDecimal.valueOf(taxable));
        item.setQuantity(quantity);
        fg.getFulfillmentGroupItems().add(item);
        // The item is persisted here, ahead of the claims that key quantities by its id.
        em.persist(item);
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
        // Records a paid payment in the client's static PAYMENTS map. It uses the same uid as the
        // reference number, with the order number as merchant uid and the same amount.
        Payment paid = new Payment();
        paid.setImpUid(impUid);
        paid.setMerchantUid(order.getOrderNumber());
        paid.setStatus("paid");
        paid.setAmount(BigDecimal.valueOf(amount));
        IamportClient.PAYMENTS.put(impUid, paid);
        return payment;
    }

    private java.util.List<Integer> cancelled(String impUid) {
        // Returns the amounts cancelled for one payment uid, in the order they were recorded.
        return IamportClient.CANCELLATIONS.stream().filter(c -> impUid.equals(c.getImpUid()))
                .map(CancelData::getAmount).map(BigDecimal::intValue).collect(Collectors.toList());
    }

    private void inTransaction(Runnable work) {
        // Runs the work in its own transaction through rcmTransactionManager and commits it.
        new TransactionTemplate(rcmTransactionManager).executeWithoutResult(s -> work.run());
    }
}
