/*
 * Exercises checkout-order creation through the checkout page extension manager inside a Spring
 * context, with each test rolled back by the class-level transaction. Each test starts from a
 * fresh in-progress cart holding two shoes and one shirt, in that order, owned by a customer who
 * is placed on the mock request and whose cart is set into CartState. The tests build a
 * CheckoutOrderItemWrapper in one of three shapes: the whole cart, selected cart item ids, or
 * product requests. They pass it to checkout, which returns the created order, or to errorOf,
 * which turns a CheckoutOperationException into its error type string. The request bound to the
 * thread in cart must be unbound again in reset.
 */
package io.lanrara.core.checkout.service.extension;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.List;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import io.lanrara.core.checkout.exception.CheckoutOperationException;
import io.lanrara.core.checkout.service.dto.CheckoutOrderItemWrapper;
import io.lanrara.core.order.domain.CheckoutOrder;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.service.dto.cart.CartOperationForm;
import io.lanrara.core.order.service.type.CheckoutCreateType;
import io.lanrara.site.ShopApplication;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.core.catalog.domain.ProductImpl;
import org.dalnovan.core.order.domain.OrderImpl;
import org.dalnovan.core.order.domain.OrderItemImpl;
import org.dalnovan.core.order.service.type.FulfillmentType;
import org.dalnovan.core.order.service.type.OrderStatusType;
import org.dalnovan.core.web.order.CartState;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.web.core.CustomerState;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * A transactional Spring test rolls back after each test method, so the products, customers,
 * orders and items persisted here never reach later tests.
 */
@SpringBootTest(classes = ShopApplication.class)
@Transactional("rcmTransactionManager")
class CheckoutCreateTest {

    @Resource(name = "rcmCheckoutPageExtensionManager")
    CheckoutPageExtensionManager manager;

    @PersistenceContext
    EntityManager em;

    /**
     * There is one request per test instance; cart() puts the customer on it and binds it to the
     * thread, and checkout passes the same object to the manager.
     */
    MockHttpServletRequest request = new MockHttpServletRequest();
    ProductImpl shoes;
    ProductImpl shirt;
    OrderImpl cart;

    /**
     * The returned customer is managed, with only a username set, so it can be linked to orders
     * and items in the same persistence context.
     */
    CustomerImpl customer(String name) {
        CustomerImpl customer = new CustomerImpl();
        customer.setUsername(name);
        em.persist(customer);
        return customer;
    }

    /**
     * The item is linked on both sides, so the in-memory order lists it without a flush. The
     * position in the list follows call order, and tests rely on that by index.
     */
    OrderItemImpl item(OrderImpl order, ProductImpl product, int quantity) {
        OrderItemImpl item = new OrderItemImpl();
        item.setOrder(order);
        item.setProduct(product);
        item.setQuantity(quantity);
        order.getOrderItems().add(item);
        em.persist(item);
        return item;
    }

    /**
     * Shoes are added before the shirt, so index 1 of the cart's items is the shirt line with
     * quantity 1, and the expected tuples in the whole-cart test follow that order.
     */
    @BeforeEach
    void cart() {
        shoes = new ProductImpl();
        shoes.setName("Shoes");
        em.persist(shoes);
        shirt = new ProductImpl();
        shirt.setName("Shirt");
        em.persist(shirt);
        CustomerImpl customer = customer("kim");
        cart = new OrderImpl();
        cart.setCustomer(customer);
        cart.setStatus(OrderStatusType.IN_PROCESS);
        em.persist(cart);
        item(cart, shoes, 2);
        item(cart, shirt, 1);
        // The wrapper carries neither customer nor cart, so the customer attribute on the request
        // and the cart in CartState are the only inputs of that kind the checkout path receives
        // here.
        request.setAttribute(CustomerState.CUSTOMER_ATTRIBUTE, customer);
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        CartState.setCart(cart);
    }

    @AfterEach
    void reset() {
        // Clears the thread-bound request so the customer does not linger on this thread for
        // whatever runs next.
        RequestContextHolder.resetRequestAttributes();
    }

    /**
     * A CheckoutOperationException propagates to the caller, and errorOf relies on that.
     */
    CheckoutOrder checkout(CheckoutOrderItemWrapper wrapper) throws CheckoutOperationException {
        ExtensionResultHolder<PlacedOrder> erh = new ExtensionResultHolder<>();
        manager.getProxy().createCheckoutOrderIfAvailable(request, wrapper, erh);
        // The cast assumes the holder carries a CheckoutOrder; if nothing was set, the cast of
        // null returns null.
        return (CheckoutOrder) erh.getResult();
    }

    CartOperationForm form(ProductImpl product, Integer quantity, FulfillmentType type, Long locationId) {
        CartOperationForm form = new CartOperationForm();
        form.setProductId(product.getId());
        form.setQuantity(quantity);
        form.setFulfillmentType(type);
        form.setLocationId(locationId);
        return form;
    }

    CheckoutOrderItemWrapper requests(CartOperationForm... forms) {
        CheckoutOrderItemWrapper wrapper = new CheckoutOrderItemWrapper();
        wrapper.setOrderItemRequests(List.of(forms));
        return wrapper;
    }

    /**
     * Returns null when checkout succeeds, so a null assertion means "accepted". Any exception
     * other than CheckoutOperationException is not caught and fails the test.
     */
    String errorOf(CheckoutOrderItemWrapper wrapper) {
        try {
            checkout(wrapper);
        } catch (CheckoutOperationException e) {
            return e.getErrorType().getType();
        }
        return null;
    }

    /**
     * Whole-cart checkout is expected to produce a CHECKOUT-status order of type CART that holds
     * both lines with their quantities.
     */
    @Test
    void theWholeCartBecomesOneCheckoutOrderThatIsReused() throws Exception {
        CheckoutOrderItemWrapper wrapper = new CheckoutOrderItemWrapper();
        wrapper.setCheckoutAll(true);
        CheckoutOrder order = checkout(wrapper);
        assertThat(order.getStatus()).isEqualTo(OrderStatusType.CHECKOUT);
        assertThat(order.getCheckoutCreatedType()).isEqualTo(CheckoutCreateType.CART);
        // Only the prefix is fixed: for a cart with id 12 the parameters must begin with CART-12-
        // and may carry anything after that.
        assertThat(order.getCheckoutParameters()).startsWith("CART-" + cart.getId() + "-");
        assertThat(order.getOrderItems()).extracting(i -> i.getProduct().getName(), i -> i.getQuantity())
                .containsExactly(org.assertj.core.groups.Tuple.tuple("Shoes", 2), org.assertj.core.groups.Tuple.tuple("Shirt", 1));
        // Calling again with the same wrapper must return the same id, so a second whole-cart
        // request reuses the checkout order instead of creating another.
        assertThat(checkout(wrapper).getId()).isEqualTo(order.getId());
    }

    @Test
    void anEmptyCartCannotBeCheckedOut() {
        // Only the in-memory list is emptied; cart is the same object handed to CartState, and the
        // expected result is the NOT_ORDERABLE_ITEM refusal.
        cart.getOrderItems().clear();
        CheckoutOrderItemWrapper wrapper = new CheckoutOrderItemWrapper();
        wrapper.setCheckoutAll(true);
        assertThat(errorOf(wrapper)).isEqualTo("NOT_ORDERABLE_ITEM");
    }

    @Test
    void selectedItemsAreReadBackFromTheirIdAndQuantity() throws Exception {
        // Selecting by id alone: the quantity in the parameters comes from the stored item, so
        // selecting shirt item id 42 gives 42-1.
        Long shirtItem = cart.getOrderItems().get(1).getId();
        CheckoutOrderItemWrapper wrapper = new CheckoutOrderItemWrapper();
        wrapper.setCheckoutOrderItemIds(new Long[] {shirtItem});
        CheckoutOrder order = checkout(wrapper);
        assertThat(order.getCheckoutParameters()).isEqualTo(shirtItem + "-1");
        assertThat(order.getOrderItems()).extracting(i -> i.getProduct().getName()).containsExactly("Shirt");
    }

    @Test
    void anotherCustomersItemIsRefused() {
        OrderImpl other = new OrderImpl();
        other.setCustomer(customer("lee"));
        em.persist(other);
        CheckoutOrderItemWrapper wrapper = new CheckoutOrderItemWrapper();
        // The item belongs to another customer's order, so it matches nothing for the customer on
        // the request and is refused with NO_MATCHED_ORDER_ITEM.
        wrapper.setCheckoutOrderItemIds(new Long[] {item(other, shoes, 1).getId()});
        assertThat(errorOf(wrapper)).isEqualTo("NO_MATCHED_ORDER_ITEM");
    }

    @Test
    void productRequestsBecomeTheItems() throws Exception {
        // Product requests give a PDP-type order. A shipped request for product 5 with quantity 3
        // and no location is expected to give the parameters 5-3-{}.
        CheckoutOrder order = checkout(requests(form(shoes, 3, FulfillmentType.PHYSICAL_SHIP, null)));
        assertThat(order.getCheckoutCreatedType()).isEqualTo(CheckoutCreateType.PDP);
        assertThat(order.getCheckoutParameters()).isEqualTo(shoes.getId() + "-3-{}");
        assertThat(order.getOrderItems()).extracting(i -> i.getQuantity()).containsExactly(3);
    }

    @Test
    void requestsWithoutQuantityLeaveNothingToOrder() {
        // A request with a null quantity is not reported as a validation error but yields no
        // orderable item, so it gets NO_MATCHED_ORDER_ITEM.
        assertThat(errorOf(requests(form(shoes, null, FulfillmentType.PHYSICAL_SHIP, null)))).isEqualTo("NO_MATCHED_ORDER_ITEM");
    }

    @Test
    void requestsShareOneFulfillmentTypeAndEveryPickupHasALocation() {
        // Mixing ship and pickup in one request set is refused as FULFILLMENT_TYPE_REQUIRED.
        assertThat(errorOf(requests(form(shoes, 1, FulfillmentType.PHYSICAL_SHIP, null), form(shirt, 1, FulfillmentType.PHYSICAL_PICKUP, 7L))))
                .isEqualTo("FULFILLMENT_TYPE_REQUIRED");
        // When all requests are pickup but one lacks a location id, the refusal is
        // PICKUP_MUST_HAVE_LOCATION.
        assertThat(errorOf(requests(form(shoes, 1, FulfillmentType.PHYSICAL_PICKUP, 7L), form(shirt, 1, FulfillmentType.PHYSICAL_PICKUP, null))))
                .isEqualTo("PICKUP_MUST_HAVE_LOCATION");
        // All-pickup requests with a location each pass; the locations may differ (7 and 8).
        assertThat(errorOf(requests(form(shoes, 1, FulfillmentType.PHYSICAL_PICKUP, 7L), form(shirt, 1, FulfillmentType.PHYSICAL_PICKUP, 8L))))
                .isNull();
    }
}
