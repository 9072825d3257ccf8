/*
 * Checks that the wishlist expression returns a product's wishlist items only for a signed-in
 * customer. It also checks that the Instagram expression gives no access token here. The class is
 * not transactional, so data is committed with the injected TransactionTemplate. The customer is
 * placed on a thread-bound mock request, which clearRequest removes after each test.
 */
package io.lanrara.core.web.expression;

import static org.assertj.core.api.Assertions.assertThat;

import javax.persistence.EntityManager;

import org.dalnovan.core.catalog.domain.ProductImpl;
import org.dalnovan.core.order.domain.OrderImpl;
import org.dalnovan.core.order.domain.OrderItemImpl;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.web.core.CustomerState;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@SpringBootTest(classes = io.lanrara.site.ShopApplication.class)
class WishlistVariableExpressionTest {

    @Autowired
    WishlistVariableExpression wishlist;

    @Autowired
    InstagramVariableExpression instagram;

    @Autowired
    EntityManager em;

    @Autowired
    TransactionTemplate tx;

    @AfterEach
    void clearRequest() {
        // Keeps the mock request from reaching later tests on the same thread.
        RequestContextHolder.resetRequestAttributes();
    }

    @Test
    void wishlistGivesSignedInCustomersItemsOfTheProduct() {
        CustomerImpl customer = new CustomerImpl();
        ProductImpl product = new ProductImpl();
        // Creates an order named wishlist, owned by the customer, with one item for the product.
        tx.executeWithoutResult(s -> {
            customer.setUsername("wish");
            em.persist(customer);
            em.persist(product);
            OrderImpl order = new OrderImpl();
            order.setName("wishlist");
            order.setCustomer(customer);
            em.persist(order);
            OrderItemImpl item = new OrderItemImpl();
            item.setOrder(order);
            item.setProduct(product);
            em.persist(item);
        });
        MockHttpServletRequest request = new MockHttpServletRequest();
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));

        // The request attribute holds this same object, so flag changes made after the commit
        // affect later calls without setting it again.
        customer.setAnonymous(true);
        request.setAttribute(CustomerState.CUSTOMER_ATTRIBUTE, customer);
        // An anonymous customer gets null rather than an empty list.
        assertThat(wishlist.wishlistForCustomer(product.getId())).isNull();

        customer.setAnonymous(false);
        customer.setLoggedIn(true);
        // A logged-in, non-anonymous customer sees the one item.
        assertThat(wishlist.wishlistForCustomer(product.getId())).hasSize(1);
        assertThat(instagram.getAccessToken()).isNull();
    }
}
