/*
 * Builds checkout orders from three sources for handlers that turn a checkout request into a
 * placed order. The source can be a whole cart, selected cart items or submitted item forms.
 * createCheckoutOrder reuses a checkout that the order service resolves for the current customer,
 * or otherwise creates one, fills it item by item and refreshes it. Before anything is created,
 * validateMultipleRequest checks that submitted forms agree on fulfillment.
 * getCheckoutParameterFromOrderItem writes the comma-separated "id-quantity" string that the
 * selective branch later splits.
 */
package io.lanrara.core.checkout.service.extension;

import io.lanrara.common.exception.ErrorTypeException;
import io.lanrara.core.checkout.exception.CheckoutOperationException;
import io.lanrara.core.checkout.exception.type.CheckoutErrorType;
import io.lanrara.core.checkout.service.dto.CheckoutOrderItemWrapper;
import io.lanrara.core.order.domain.CheckoutOrder;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.service.CartOperationService;
import io.lanrara.core.order.service.dto.cart.CartOperationForm;
import io.lanrara.core.order.service.exception.CartOperationException;
import io.lanrara.core.order.service.type.CartOperationErrorType;
import io.lanrara.core.order.service.type.CheckoutCreateType;

import java.util.List;
import java.util.StringJoiner;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.core.order.service.OrderItemService;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.core.order.service.type.FulfillmentType;
import org.dalnovan.core.order.service.type.OrderStatusType;
import org.dalnovan.profile.web.core.CustomerState;

public abstract class AbstractCheckoutInitializeExtensionHandler implements CheckoutInitializeExtensionHandler {

    /**
     * Injected by bean name, so each name must match a registered bean.
     */
    @Resource(name = "blOrderService")
    protected OrderService orderService;

    @Resource(name = "rcmCartOperationService")
    protected CartOperationService cartOperationService;

    @Resource(name = "blOrderItemService")
    protected OrderItemService orderItemService;

    private static final String CHECKOUT_ORDER_ITEM_ID = "checkoutOrderItemId";

    /**
     * Separates the entries of a selective checkout parameter string.
     */
    protected static final String SPLIT_CODE = ",";

    protected CheckoutOrder createCheckoutOrder(List<CartOperationForm> orderItemRequests, CheckoutCreateType checkoutCreateType, String checkoutParameters) throws CheckoutOperationException {
        // Lookup uses the customer, the create type and the parameter string, so the same request
        // can reuse an earlier checkout.
        CheckoutOrder checkout = orderService.resolveExistCheckoutOrder(CustomerState.getCustomer(), checkoutCreateType, checkoutParameters);
        // Runs before the try, so its exceptions reach the caller unwrapped even when an existing
        // checkout is reused.
        validateMultipleRequest(orderItemRequests);
        try {
            if (checkout == null) {
                checkout = orderService.createCheckoutOrderForCustomer(CustomerState.getCustomer());
                checkout.setStatus(OrderStatusType.CHECKOUT);
                checkout.setCheckoutCreatedType(checkoutCreateType);
                checkout.setCheckoutParameters(checkoutParameters);
                // Saving here gives the checkout an id before items are added to it.
                orderService.save(checkout, false);
                if (checkoutCreateType.equals(CheckoutCreateType.CART)) {
                    // Only the second "-"-separated token is read as the cart id, so "a-42" loads
                    // cart 42.
                    Long cartId = Long.valueOf(StringUtils.split(checkoutParameters, "-")[1]);
                    Order order = orderService.findOrderById(cartId);
                    if (order == null || CollectionUtils.isEmpty(order.getOrderItems())) {
                        throw new CheckoutOperationException(CheckoutErrorType.NO_CART_ORDER);
                    }
                    for (OrderItem orderItem : order.getOrderItems()) {
                        CartOperationForm orderItemRequest = orderItemService.buildOrderItemRequestDTOFromOrderItem(orderItem);
                        // Clears the id copied from the cart item, so the request no longer names
                        // that item.
                        orderItemRequest.setOrderItemId(null);
                        checkout = (CheckoutOrder) cartOperationService.addCartItem(checkout.getId(), orderItemRequest, false);
                        // Each addCartItem result is saved and becomes the checkout used for the
                        // next item.
                        checkout = (CheckoutOrder) orderService.save(checkout, false);
                    }
                } else if (checkoutCreateType.equals(CheckoutCreateType.CART_SELECTIVE)) {
                    for (String checkoutParameter : StringUtils.split(checkoutParameters, SPLIT_CODE)) {
                        // Entries look like "11-2,15-1"; only the id before "-" is read, so items
                        // 11 and 15 are loaded, and their quantities come from the stored items.
                        String orderItemId = StringUtils.split(checkoutParameter, "-")[0];
                        OrderItem orderItem = orderItemService.readOrderItemById(Long.valueOf(orderItemId));
                        CartOperationForm orderItemRequest = orderItemService.buildOrderItemRequestDTOFromOrderItem(orderItem);
                        orderItemRequest.setOrderItemId(null);
                        checkout = (CheckoutOrder) cartOperationService.addCartItem(checkout.getId(), orderItemRequest, false);
                        checkout = (CheckoutOrder) orderService.save(checkout, false);
                    }
                } else {
                    for (CartOperationForm orderItemRequest : orderItemRequests) {
                        // Null forms and forms without a quantity are skipped instead of failing
                        // the whole checkout.
                        if (orderItemRequest == null || orderItemRequest.getQuantity() == null) {
                            continue;
                        }
                        checkout = (CheckoutOrder) cartOperationService.addCartItem(checkout.getId(), orderItemRequest, false);
                        checkout = (CheckoutOrder) orderService.save(checkout, false);
                    }
                }
                // If no item made it in, for example when every form was skipped, the checkout
                // fails instead of staying empty.
                if (checkout.getOrderItems().isEmpty()) {
                    throw new CartOperationException(CartOperationErrorType.NO_MATCHED_ORDER_ITEM);
                }
                // Earlier saves pass false; only this last save, after all items are added, passes
                // true.
                checkout = (CheckoutOrder) orderService.save(checkout, true);
            }
            // Both reused and newly built checkouts are refreshed before return.
            return orderService.refreshCheckoutOrder(checkout, CustomerState.getCustomer());
        } catch (Exception e) {
            // A typed error keeps its detail message and error type; an error wrapped one level
            // deep is unwrapped the same way; anything else keeps only its message and cause.
            if (e instanceof ErrorTypeException) {
                throw new CheckoutOperationException(((ErrorTypeException) e).getDetailMessage(), ((ErrorTypeException) e).getError());
            } else if (e.getCause() instanceof ErrorTypeException) {
                throw new CheckoutOperationException(((ErrorTypeException) e.getCause()).getDetailMessage(), ((ErrorTypeException) e.getCause()).getError());
            }
            throw new CheckoutOperationException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Compares each form with the one before it, so all forms must share one fulfillment type, and
     * pickup needs a location on every form. Null or single-form lists pass. For example, [pickup
     * at 5, pickup with no location] fails with PICKUP_MUST_HAVE_LOCATION.
     */
    protected void validateMultipleRequest(List<CartOperationForm> orderItemRequests) throws CheckoutOperationException {

        if (orderItemRequests != null && orderItemRequests.size() > 1) {
            CartOperationForm prevForm = null;
            for (CartOperationForm form : CollectionUtils.emptyIfNull(orderItemRequests)) {
                if (prevForm == null) {
                    prevForm = form;
                    continue;
                }
                if (!prevForm.getFulfillmentType().equals(form.getFulfillmentType())) {
                    throw new CheckoutOperationException(CheckoutErrorType.FULFILLMENT_TYPE_REQUIRED);
                } else if (prevForm.getFulfillmentType().equals(FulfillmentType.PHYSICAL_PICKUP) && (prevForm.getLocationId() == null || form.getLocationId() == null)) {
                    throw new CheckoutOperationException(CheckoutErrorType.PICKUP_MUST_HAVE_LOCATION);
                }
                prevForm = form;
            }
        }
    }

    @Override
    public ExtensionResultStatusType createCheckoutOrderIfAvailable(HttpServletRequest request, CheckoutOrderItemWrapper checkoutOrderItemWrapper, ExtensionResultHolder<PlacedOrder> erh) throws CheckoutOperationException {
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    @Override
    public boolean isEnabled() {
        // Subclasses are active by default.
        return true;
    }

    /**
     * For ids ["11","15"] with stored quantities 2 and 1, this returns "11-2,15-1". A null or
     * empty array gives "".
     */
    protected String getCheckoutParameterFromOrderItem(String[] orderItemIds) {
        StringJoiner checkoutParameter = new StringJoiner(SPLIT_CODE);
        if (ArrayUtils.isNotEmpty(orderItemIds)) {
            for (String orderItemId : orderItemIds) {
                StringBuilder sb = new StringBuilder();
                try {
                    OrderItem orderItem = orderItemService.readOrderItemById(Long.valueOf(orderItemId));
                    sb.append(orderItemId).append("-").append(orderItem.getQuantity());
                } catch (Exception e) {
                    sb.append(orderItemId);
                }
                checkoutParameter.add(sb.toString());
            }
        }
        return checkoutParameter.toString();
    }
}
