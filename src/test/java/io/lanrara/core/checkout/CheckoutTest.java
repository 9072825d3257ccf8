/*
 * Runs a full checkout twice for one signed-in customer inside a rolled-back transaction. The
 * first run checks out one product and the second the whole cart. Each run creates a checkout
 * order through the page extension manager, fills and processes the shipping page, then submits a
 * card payment through iamport for the whole total. It answers iamport's callback through MockMvc
 * and checks that the order is SUBMITTED with a single confirmed payment. The shared request
 * carries the customer and is bound to RequestContextHolder for code that looks up the current
 * request.
 */
package io.lanrara.core.checkout;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import com.siot.IamportRestClient.IamportClient;
import com.siot.IamportRestClient.response.Payment;

import java.math.BigDecimal;
import java.util.List;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import io.lanrara.core.checkout.service.dto.CheckoutOrderItemWrapper;
import io.lanrara.core.checkout.service.dto.CheckoutPageResult;
import io.lanrara.core.checkout.service.dto.PaymentForm;
import io.lanrara.core.checkout.service.dto.ShippingForm;
import io.lanrara.core.checkout.service.extension.CheckoutPageExtensionManager;
import io.lanrara.core.checkout.service.processor.CheckoutProcessor;
import io.lanrara.core.checkout.service.type.CheckoutPageType;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.service.dto.cart.CartOperationForm;
import io.lanrara.site.ShopApplication;
import org.dalnovan.common.address.domain.AddressImpl;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.common.util.ApplicationContextHolder;
import org.dalnovan.core.catalog.domain.ProductImpl;
import org.dalnovan.core.catalog.domain.SkuImpl;
import org.dalnovan.core.order.domain.FulfillmentOptionImpl;
import org.dalnovan.core.order.domain.OrderImpl;
import org.dalnovan.core.order.domain.OrderItemImpl;
import org.dalnovan.core.order.service.type.OrderStatusType;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.web.core.CustomerState;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.BindingResult;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@SpringBootTest(classes = ShopApplication.class)
@AutoConfigureMockMvc
@Transactional("rcmTransactionManager")
class CheckoutTest {

    @Resource(name = "rcmCheckoutPageExtensionManager")
    CheckoutPageExtensionManager creation;

    @Resource(name = "rcmCheckoutProcessor")
    CheckoutProcessor processor;

    @Autowired
    MockMvc mvc;

    @PersistenceContext
    EntityManager em;

    @Autowired
    ApplicationContext context;

    /**
     * JUnit builds a new test instance per test method, so each test gets a fresh request that all
     * of its checkout steps share.
     */
    MockHttpServletRequest request = new MockHttpServletRequest();

    /** The holder is static: another test class's context may have taken it over. */
    @BeforeEach
    void holdThisContext() {
        // Without this, static lookups could reach another test class's beans.
        new ApplicationContextHolder().setApplicationContext(context);
    }

    @AfterEach
    void reset() {
        // Unbinds the request so the customer set on it does not leak into later tests on the same
        // thread.
        RequestContextHolder.resetRequestAttributes();
    }

    ProductImpl product(String retail, String sale) {
        SkuImpl sku = new SkuImpl();
        sku.setRetailPriceAmount(new BigDecimal(retail));
        // A null sale leaves the sku priced at retail only.
        sku.setSalePriceAmount(sale == null ? null : new BigDecimal(sale));
        ProductImpl product = new ProductImpl();
        product.setDefaultSku(sku);
        em.persist(product);
        return product;
    }

    void item(OrderImpl cart, ProductImpl product, int quantity) {
        OrderItemImpl item = new OrderItemImpl();
        item.setOrder(cart);
        item.setProduct(product);
        item.setQuantity(quantity);
        // The item is added to the cart's own list as well as persisted, so the in-memory cart
        // already holds it within this transaction.
        cart.getOrderItems().add(item);
        em.persist(item);
    }

    BindingResult errors(CheckoutPageResult result) {
        // A fresh binding result per call, bound to the page's form under the name the views use.
        return new BeanPropertyBindingResult(result.getCheckoutForm(), "checkoutForm");
    }

    CheckoutPageResult page(PlacedOrder order, CheckoutPageType page) {
        CheckoutPageResult result = new CheckoutPageResult();
        // The order id is set on both the result and its form so either lookup finds the order.
        result.setOrderId(order.getId());
        result.getCheckoutForm().setOrderId(order.getId());
        result.getCheckoutForm().setPage(page);
        return result;
    }

    /** Checks out as the checkout page would, pays the whole total by card at iamport and answers its callback. */
    PlacedOrder checkOutAndPay(CheckoutOrderItemWrapper wrapper, FulfillmentOptionImpl delivery) throws Exception {
        ExtensionResultHolder<PlacedOrder> created = new ExtensionResultHolder<>();
        // The created order comes back through the holder rather than as a return value.
        creation.getProxy().createCheckoutOrderIfAvailable(request, wrapper, created);
        PlacedOrder order = created.getResult();

        CheckoutPageResult shipping = page(order, CheckoutPageType.SHIPPING_INFO);
        // Populating first creates the shipping forms; only the first one is filled in below.
        processor.getProxy().populateCheckoutForm(request, shipping, errors(shipping));
        ShippingForm form = shipping.getCheckoutForm().getShippings().get(0);
        AddressImpl address = new AddressImpl();
        address.setAddressLine1("서울 중구 1");
        address.setPostalCode("04500");
        form.setAddress(address);
        // Choosing the delivery option adds its price to the order total.
        form.setFulfillmentOptionId(delivery.getId());
        BindingResult shippingErrors = errors(shipping);
        processor.getProxy().process(request, shipping, shippingErrors);
        assertThat(shippingErrors.hasErrors()).isFalse();
        em.flush(); // each step is a request of its own, stored when it ends

        CheckoutPageResult payment = page(order, CheckoutPageType.PAYMENT_INFO);
        PaymentForm card = new PaymentForm();
        card.setPaymentType(PaymentType.CREDIT_CARD);
        card.setPaymentGatewayType(PaymentGatewayType.IAMPORT);
        card.setAlias("iamport");
        // The card pays the whole total, so this single payment must cover the order for the
        // callback to confirm it.
        card.setAmount(order.getTotal());
        payment.getCheckoutForm().getPayments().put("CREDIT_CARD", card);
        processor.getProxy().process(request, payment, errors(payment));
        em.flush();

        Payment paid = new Payment();
        // imp_uid is built from the order id and merchant_uid is the order number, which ties the
        // callback to this order.
        paid.setImpUid("imp_" + order.getId());
        paid.setMerchantUid(order.getOrderNumber());
        paid.setStatus("paid");
        paid.setAmount(order.getTotal().getAmount());
        paid.setPayMethod("card");
        // The payment is put in IamportClient.PAYMENTS under the same imp_uid the callback names.
        IamportClient.PAYMENTS.put(paid.getImpUid(), paid);
        mvc.perform(get("/checkout/iamport-callback-internal/iamport").param("imp_uid", paid.getImpUid())
                .param("merchant_uid", order.getOrderNumber()).param("status", "paid"))
                .andExpect(redirectedUrl("/confirmation/" + order.getId()));
        em.flush();
        // Reloads the order so the status and payments written by the callback request are read
        // from the database, not the cached instance.
        em.refresh(order);
        assertThat(order.getStatus()).isEqualTo(OrderStatusType.SUBMITTED);
        // Exactly one payment: the confirmed card payment for the full total.
        assertThat(order.getPayments()).singleElement().satisfies(p -> {
            assertThat(p.isConfirmed()).isTrue();
            assertThat(p.getAmount()).isEqualTo(order.getTotal());
        });
        return order;
    }

    @Test
    void aSignedInCustomerChecksOutAProductAndTheCartAndPaysThemThroughIamport() throws Exception {
        CustomerImpl customer = new CustomerImpl();
        customer.setUsername("choi");
        // A registered customer stands for a signed-in one.
        customer.setRegistered(true);
        em.persist(customer);
        ProductImpl shoes = product("10000", null);
        ProductImpl shirt = product("6000", "5000");
        FulfillmentOptionImpl delivery = new FulfillmentOptionImpl();
        delivery.setPrice(new BigDecimal("3000"));
        em.persist(delivery);
        OrderImpl cart = new OrderImpl();
        cart.setCustomer(customer);
        // The IN_PROCESS order is the customer's cart, holding two shoes and one shirt.
        cart.setStatus(OrderStatusType.IN_PROCESS);
        em.persist(cart);
        item(cart, shoes, 2);
        item(cart, shirt, 1);
        request.setAttribute(CustomerState.CUSTOMER_ATTRIBUTE, customer);
        // Binds the request so code reading the current request finds the customer attribute.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));

        CartOperationForm twoShoes = new CartOperationForm();
        twoShoes.setProductId(shoes.getId());
        twoShoes.setQuantity(2);
        CheckoutOrderItemWrapper productPage = new CheckoutOrderItemWrapper();
        productPage.setOrderItemRequests(List.of(twoShoes));
        // Two shoes at 10000 plus 3000 delivery: 20000 + 3000 = 23000.
        assertThat(checkOutAndPay(productPage, delivery).getTotal()).isEqualTo(new Money(23000));

        CheckoutOrderItemWrapper wholeCart = new CheckoutOrderItemWrapper();
        wholeCart.setCheckoutAll(true);
        // The whole cart: shoes 2 × 10000 plus the shirt at its 5000 sale price rather than 6000
        // retail, plus 3000 delivery, gives 28000.
        assertThat(checkOutAndPay(wholeCart, delivery).getTotal()).isEqualTo(new Money(28000));
    }
}
