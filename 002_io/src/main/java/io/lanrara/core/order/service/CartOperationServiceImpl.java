/*
 * Adds a product to an order as a new order item and files it into a fulfillment group that
 * matches the form's type and location, creating that group when none matches. The order is then
 * saved through the platform order service, optionally with pricing, all inside an
 * rcmTransactionManager transaction. Separately, checkout extension handlers may replace the list
 * of cart forms to add.
 */
package io.lanrara.core.order.service;

import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.servlet.http.HttpServletRequest;

import io.lanrara.core.location.domain.LocationImpl;
import io.lanrara.core.order.service.dto.cart.CartOperationForm;
import io.lanrara.core.order.service.exception.CartOperationException;
import io.lanrara.core.order.service.extension.CartOperationServiceExtensionManager;
import io.lanrara.core.order.service.type.CartOperationErrorType;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.catalog.domain.ProductImpl;
import org.dalnovan.core.catalog.domain.SkuImpl;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupImpl;
import org.dalnovan.core.order.domain.FulfillmentGroupItemImpl;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.pricing.service.exception.PricingException;
import org.dalnovan.core.order.domain.OrderItemImpl;
import org.dalnovan.core.order.service.OrderService;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmCartOperationService")
public class CartOperationServiceImpl implements CartOperationService {

    @PersistenceContext
    protected EntityManager em;

    @Resource(name = "blOrderService")
    protected OrderService orderService;

    @Resource(name = "rcmCartOperationServiceExtensionManager")
    protected CartOperationServiceExtensionManager extensionManager;

    @Override
    @Transactional("rcmTransactionManager")
    public Order addCartItem(Long orderId, CartOperationForm form, boolean priceOrder) throws CartOperationException, PricingException {
        Order order = orderService.findOrderById(orderId);
        // A null product id leaves product null, which the next check rejects.
        Product product = form.getProductId() == null ? null : em.find(ProductImpl.class, form.getProductId());
        // A missing order or product, or a missing quantity or one below 1 (quantity 0, for
        // example), all raise the same NO_MATCHED_ORDER_ITEM error.
        if (order == null || product == null || form.getQuantity() == null || form.getQuantity() < 1) {
            throw new CartOperationException(CartOperationErrorType.NO_MATCHED_ORDER_ITEM);
        }
        OrderItemImpl item = new OrderItemImpl();
        item.setOrder(order);
        item.setProduct(product);
        // Without a sku id, the product's default sku is used.
        item.setSku(form.getSkuId() == null ? product.getDefaultSku() : em.find(SkuImpl.class, form.getSkuId()));
        item.setName(product.getName());
        item.setQuantity(form.getQuantity());
        // form.getItemAttributes() must not be null, or putAll throws.
        item.getOrderItemAttributes().putAll(form.getItemAttributes());
        order.getOrderItems().add(item);

        // The group is resolved before the group item is built, and the group item links the new
        // item to it with the same quantity.
        FulfillmentGroup group = findOrCreateFulfillmentGroup(order, form);
        FulfillmentGroupItemImpl groupItem = new FulfillmentGroupItemImpl();
        groupItem.setFulfillmentGroup(group);
        groupItem.setOrderItem(item);
        groupItem.setQuantity(form.getQuantity());
        group.getFulfillmentGroupItems().add(groupItem);
        // Saves once, after the item and group changes, and returns the order the service hands
        // back.
        return orderService.save(order, priceOrder);
    }

    /**
     * The order's fulfillment group of the form's type (for a pickup, at the form's location), made when missing.
     */
    protected FulfillmentGroup findOrCreateFulfillmentGroup(Order order, CartOperationForm form) {
        // Groups match on type and on location id, and a group without a location matches only a
        // form without one. For example, two pickups at different locations get separate groups.
        for (FulfillmentGroup group : order.getFulfillmentGroups()) {
            if (group.getType().equals(form.getFulfillmentType())
                    && Objects.equals(group.getLocation() == null ? null : group.getLocation().getId(), form.getLocationId())) {
                return group;
            }
        }
        FulfillmentGroupImpl group = new FulfillmentGroupImpl();
        group.setOrder(order);
        // form.getFulfillmentType() must be set here, since its type string is read.
        group.setType(form.getFulfillmentType().getType());
        group.setLocation(form.getLocationId() == null ? null : em.find(LocationImpl.class, form.getLocationId()));
        order.getFulfillmentGroups().add(group);
        return group;
    }

    @Override
    public List<CartOperationForm> overrideCartOperationForm(HttpServletRequest request, List<CartOperationForm> forms) {
        ExtensionResultHolder<List<CartOperationForm>> erh = new ExtensionResultHolder<>();
        // Seeded with the input list so handlers can edit or replace it.
        erh.setResult(forms);
        ExtensionResultStatusType status = extensionManager.getProxy().overrideAddCartOperationFormOnCheckout(request, erh);
        // The handlers' list is used only when the status is not NOT_HANDLED and the holder is
        // non-null; otherwise the input list comes back unchanged.
        return status != ExtensionResultStatusType.NOT_HANDLED && erh.getResult() != null ? erh.getResult() : forms;
    }
}
