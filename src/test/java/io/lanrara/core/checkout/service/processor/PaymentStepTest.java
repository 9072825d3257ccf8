/*
 * Drives the payment-info page of the checkout processor. populateCheckoutForm fills a
 * CheckoutPageResult with final and extra payment configs, customer credits, applied payments and
 * candidate offers. process turns the PaymentForms in its checkout form into OrderPayments on the
 * order. Each test runs in a rolled-back transaction on a checkout order with total 100 and one
 * item, owned by a registered customer whose customer-credit account holds 30. The result already
 * points at that order and the PAYMENT_INFO page. The CreditRefusal handler below is picked up by
 * the payment extension manager and acts only while its static flag is on.
 */
package io.lanrara.core.checkout.service.processor;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import java.math.BigDecimal;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import io.lanrara.common.extension.RegisterExtensionHandler;
import io.lanrara.core.checkout.service.dto.CheckoutPageResult;
import io.lanrara.core.checkout.service.dto.PaymentForm;
import io.lanrara.core.checkout.service.extension.CheckoutPaymentExtensionHandler;
import io.lanrara.core.checkout.service.type.CheckoutPageType;
import io.lanrara.core.credit.domain.dto.CreditDTO;
import io.lanrara.core.credit.domain.CreditImpl;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.core.offer.domain.CandidateOfferImpl;
import io.lanrara.core.order.domain.CheckoutOrderImpl;
import io.lanrara.site.ShopApplication;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.core.catalog.domain.ProductImpl;
import org.dalnovan.core.catalog.domain.SkuImpl;
import org.dalnovan.core.offer.domain.OfferImpl;
import org.dalnovan.core.order.domain.OrderItemImpl;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.core.payment.domain.OrderPaymentImpl;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.web.core.CustomerState;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.BindingResult;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@SpringBootTest(classes = ShopApplication.class)
@Transactional("rcmTransactionManager")
class PaymentStepTest {

    @Resource(name = "rcmCheckoutProcessor")
    CheckoutProcessor processor;

    @PersistenceContext
    EntityManager em;

    MockHttpServletRequest request = new MockHttpServletRequest();
    CustomerImpl customer;
    CreditImpl credit;
    CheckoutOrderImpl order;
    /**
     * A single result serves both populate and process within a test, so whatever populate puts
     * into the checkout form is still there when process reads it.
     */
    CheckoutPageResult result = new CheckoutPageResult();

    @BeforeEach
    void order() {
        customer = new CustomerImpl();
        customer.setUsername("kim");
        customer.setRegistered(true);
        em.persist(customer);
        credit = new CreditImpl();
        credit.setAccountNumber("C-1");
        credit.setCreditType(CreditType.CUSTOMER_CREDIT);
        credit.setCustomer(customer);
        // The account balance of 30 is what the credit figures below are compared against.
        credit.setBalance(new BigDecimal("30"));
        em.persist(credit);
        order = new CheckoutOrderImpl();
        order.setCustomer(customer);
        order.setTotal(new BigDecimal("100"));
        em.persist(order);
        SkuImpl sku = new SkuImpl();
        sku.setRetailPriceAmount(new BigDecimal("100"));
        ProductImpl product = new ProductImpl();
        product.setDefaultSku(sku);
        em.persist(product);
        OrderItemImpl item = new OrderItemImpl();
        item.setOrder(order);
        item.setProduct(product);
        item.setSku(sku);
        item.setQuantity(1);
        order.getOrderItems().add(item);
        em.persist(item);
        // The flush writes the customer, account, order, product and item before any processor
        // call, so they are available to queries as well as to the persistence context.
        em.flush();
        request.setAttribute(CustomerState.CUSTOMER_ATTRIBUTE, customer);
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        result.setOrderId(order.getId());
        result.getCheckoutForm().setOrderId(order.getId());
        result.getCheckoutForm().setPage(CheckoutPageType.PAYMENT_INFO);
    }

    @AfterEach
    void reset() {
        RequestContextHolder.resetRequestAttributes();
    }

    /**
     * Each call binds a new BindingResult to the checkout form. A test that checks errors keeps
     * the instance it handed to process.
     */
    BindingResult errors() {
        return new BeanPropertyBindingResult(result.getCheckoutForm(), "checkoutForm");
    }

    PaymentForm form(PaymentType type, int amount) {
        PaymentForm form = new PaymentForm();
        form.setPaymentType(type);
        form.setAmount(new Money(amount));
        // The checkout form's payment map is keyed by the type string, so a second form of the
        // same type overwrites the first.
        result.getCheckoutForm().getPayments().put(type.getType(), form);
        return form;
    }

    OrderPaymentImpl payment(PaymentType type, int amount) {
        OrderPaymentImpl payment = new OrderPaymentImpl();
        payment.setType(type);
        payment.setAmount(new Money(amount));
        payment.setOrder(order);
        // The payment is added to the order's list as well as persisted, so order.getPayments()
        // reflects it without reloading.
        order.getPayments().add(payment);
        em.persist(payment);
        return payment;
    }

    /**
     * The card is offered as a final payment and customer credit only as an extra one, with the
     * account's 30 as the credit amount. A card request of 150 against the total of 100 becomes
     * one unconfirmed payment of 100.
     */
    @Test
    void thePaymentStepOffersTheMethodsAndCreditsAndRecordsAnUnconfirmedPaymentCappedAtTheRemainingTotal() {
        OfferImpl offer = new OfferImpl();
        offer.setName("10% 할인");
        em.persist(offer);
        CandidateOfferImpl candidate = new CandidateOfferImpl();
        candidate.setOrder(order);
        candidate.setOffer(offer);
        em.persist(candidate);
        // The candidate is also added to the in-memory order, so the order object in this context
        // holds it alongside the persisted row.
        order.getCandidateOffers().add(candidate);

        processor.getProxy().populateCheckoutForm(request, result, errors());
        assertThat(result.getFinalPaymentConfigs()).containsKey("CREDIT_CARD").doesNotContainKey("CUSTOMER_CREDIT");
        assertThat(result.getExtraPaymentConfigs()).containsOnlyKeys("CUSTOMER_CREDIT");
        assertThat(result.getCustomerCredits().get("CUSTOMER_CREDIT").getAmount()).isEqualTo(new Money(30));
        assertThat(result.getCandidateOffers()).extracting(c -> c.getOfferId()).containsExactly(offer.getId());

        // 150 exceeds the order total of 100, and the assertions below expect the stored amount
        // cut to 100.
        form(PaymentType.CREDIT_CARD, 150);
        BindingResult errors = errors();
        processor.getProxy().process(request, result, errors);
        assertThat(errors.hasErrors()).isFalse();
        assertThat(order.getPayments()).singleElement().satisfies(p -> {
            assertThat(p.getAmount()).isEqualTo(new Money(100));
            // The reference has a TEMPORARY- prefix and ends with a hyphen and the order id, so
            // for order 7 it ends with -7.
            assertThat(p.getReferenceNumber()).startsWith("TEMPORARY-").endsWith("-" + order.getId());
            assertThat(p.isConfirmed()).isFalse();
        });
    }

    @Test
    void aSecondPaymentOfTheSameTypeReplacesTheFirstAndIsCappedAtWhatRemainsWithoutIt() {
        // The balance is raised so that credit does not limit the amount. If the earlier 20
        // counted, only 100 - 20 = 80 would remain. Because it is set aside first, 90 fits under
        // 100 and replaces the 20, leaving one payment of 90 instead of 80 or 110.
        credit.setBalance(new BigDecimal("100"));
        payment(PaymentType.CUSTOMER_CREDIT, 20);
        form(PaymentType.CUSTOMER_CREDIT, 90);
        processor.getProxy().process(request, result, errors());
        assertThat(order.getPayments()).extracting(OrderPayment::getType, OrderPayment::getAmount)
                .containsExactly(tuple(PaymentType.CUSTOMER_CREDIT, new Money(90)));
    }

    @Test
    void aCreditPaymentThatTheValidationRefusesLeavesTheEarlierOne() {
        payment(PaymentType.CUSTOMER_CREDIT, 20);
        form(PaymentType.CUSTOMER_CREDIT, 30);
        BindingResult errors = errors();
        // The flag turns on the CreditRefusal handler for this call only. The finally block turns
        // it off even if process throws, because the handler lives in the shared context.
        CreditRefusal.enabled = true;
        try {
            processor.getProxy().process(request, result, errors);
        } finally {
            CreditRefusal.enabled = false;
        }
        // The refusal shows up as an error on the binding result, and the earlier payment of 20 is
        // kept unchanged instead of being replaced.
        assertThat(errors.hasErrors()).isTrue();
        assertThat(order.getPayments()).extracting(OrderPayment::getType, OrderPayment::getAmount)
                .containsExactly(tuple(PaymentType.CUSTOMER_CREDIT, new Money(20)));
    }

    /**
     * Payments of 20 and 50 sum to 70, under the total of 100, so both are shown as applied.
     */
    @Test
    void appliedPaymentsAreShownWithTheCreditBalanceAndAnOverpaidOrderLosesThemAll() {
        payment(PaymentType.CUSTOMER_CREDIT, 20);
        payment(PaymentType.CREDIT_CARD, 50);
        // The flush makes the payments exist as rows before populate runs.
        em.flush();
        processor.getProxy().populateCheckoutForm(request, result, errors());
        assertThat(result.getAppliedPayments()).containsOnlyKeys("CUSTOMER_CREDIT", "CREDIT_CARD");
        // The shown balance is the account's stored 30, not 30 minus the applied 20.
        assertThat(result.getAppliedPayments().get("CUSTOMER_CREDIT").getBalance()).isEqualTo(new Money(30));
        assertThat(order.getPayments()).hasSize(2);

        // A confirmed 90 raises the sum to 160, over the total of 100, and populate is then
        // expected to drop every payment, the confirmed one included.
        payment(PaymentType.NAVER_PAY, 90).setConfirmed(true);
        em.flush();
        processor.getProxy().populateCheckoutForm(request, result, errors());
        assertThat(result.getAppliedPayments()).isEmpty();
        assertThat(order.getPayments()).isEmpty();
    }

    @Test
    void aCreditPaymentWithoutCreditAccountIsDropped() {
        // A bulk JPQL delete runs straight against the database and skips the persistence context,
        // so the customer now has no credit account in storage.
        em.createQuery("DELETE FROM CreditImpl").executeUpdate();
        payment(PaymentType.CUSTOMER_CREDIT, 20);
        payment(PaymentType.CREDIT_CARD, 50);
        em.flush();
        processor.getProxy().populateCheckoutForm(request, result, errors());
        assertThat(result.getAppliedPayments()).containsOnlyKeys("CREDIT_CARD");
        // Only the credit payment is removed; the card payment survives in both the result and the
        // order's list.
        assertThat(order.getPayments()).extracting(OrderPayment::getType).containsExactly(PaymentType.CREDIT_CARD);
    }
}

// Refuses every internal credit payment, as a credit rule of the shop would.
@RegisterExtensionHandler(manager = "rcmCheckoutPaymentExtensionManager", priority = 0)
class CreditRefusal implements CheckoutPaymentExtensionHandler {

    /**
     * The flag is static so the test can switch the context-created handler without a reference to
     * it. It defaults to false, which leaves the handler inert.
     */
    static boolean enabled;

    @Override
    public boolean isEnabled() {
        // The manager gets the static flag as this handler's enabled state.
        return enabled;
    }

    @Override
    public ExtensionResultStatusType validateUnconfirmedOrderPayment(Long orderId, BindingResult bindingResult) {
        // Declines unconfirmed-payment validation by returning NOT_HANDLED.
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    @Override
    public ExtensionResultStatusType checkBalanceIfNeeded(Long orderId, PaymentForm form, BindingResult bindingResult, ExtensionResultHolder<CreditDTO> erh) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    @Override
    public ExtensionResultStatusType validateInternalCreditPaymentRequest(Long orderId, PaymentForm form, Money amount, ExtensionResultHolder<BindingResult> erh) {
        // Rejects with a global error code on the BindingResult already held by the holder and
        // reports HANDLED. getResult() must hold that binding result, since it is dereferenced
        // here.
        erh.getResult().reject("credit.refused");
        return ExtensionResultStatusType.HANDLED;
    }
}
