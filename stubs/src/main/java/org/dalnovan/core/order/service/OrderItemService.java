// Stand-in for the commerce platform's order item service (org.dalnovan), written from its callers.
package org.dalnovan.core.order.service;

import io.lanrara.core.order.service.dto.cart.CartOperationForm;

import java.util.List;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.core.order.domain.OrderItemImpl;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("blOrderItemService")
@Transactional("rcmTransactionManager")
public class OrderItemService {

    @PersistenceContext
    protected EntityManager em;

    public OrderItem readOrderItemById(Long orderItemId) {
        return em.find(OrderItemImpl.class, orderItemId);
    }

    /** The customer's items of the given product in the order of that name (a wishlist, for example). */
    public List<OrderItem> getNamedOrderItemsForProduct(String orderName, Customer customer, Product product) {
        return em.createQuery("SELECT oi FROM OrderItemImpl oi WHERE oi.order.name = :name AND oi.order.customer = :customer AND oi.product = :product", OrderItem.class)
                .setParameter("name", orderName)
                .setParameter("customer", customer)
                .setParameter("product", product)
                .getResultList();
    }

    /** A form that adds the same product (its SKU and attributes) in the same quantity again. */
    public CartOperationForm buildOrderItemRequestDTOFromOrderItem(OrderItem orderItem) {
        CartOperationForm form = new CartOperationForm();
        form.setOrderItemId(orderItem.getId());
        form.setProductId(orderItem.getProduct() == null ? null : orderItem.getProduct().getId());
        form.setSkuId(orderItem.getSku() == null ? null : orderItem.getSku().getId());
        form.getItemAttributes().putAll(orderItem.getOrderItemAttributes());
        form.setQuantity(orderItem.getQuantity());
        return form;
    }
}
