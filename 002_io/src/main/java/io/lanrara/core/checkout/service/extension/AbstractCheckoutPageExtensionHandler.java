/*
 * Builds or reuses the current customer's checkout order for the checkout-page extension handlers,
 * and gives default NOT_HANDLED answers for the other extension hooks. Subclasses encode their
 * request as a parameter string and call createCheckoutOrder. That method first asks the order
 * service for an existing checkout matching the customer, create type and string. Only when none
 * is found does it create and save an empty checkout, gather item requests (from the whole cart,
 * from selected cart items, or as passed in), add them one at a time, and save again. Any failure
 * reaches the caller as a CheckoutOperationException.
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

import java.util.ArrayList;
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
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.web.core.CustomerState;

public abstract class AbstractCheckoutPageExtensionHandler implements CheckoutPageExtensionHandler {

	@Resource(name = "blOrderService")
	protected OrderService orderService;
	@Resource(name = "rcmCartOperationService")
	protected CartOperationService cartOperationService;
	@Resource(name = "blOrderItemService")
	protected OrderItemService orderItemService;

	private static final String CHECKOUT_ORDER_ITEM_ID = "checkoutOrderItemId";
	/**
	 * Separates entries in a checkout parameter string, while "-" separates the fields inside one
	 * entry, as in "12-3,15-1".
	 */
	protected static final String SPLIT_CODE = ",";

	protected CheckoutOrder createCheckoutOrder(HttpServletRequest request, List<CartOperationForm> orderItemRequests,
			CheckoutCreateType checkoutCreateType, String checkoutParameters) throws CheckoutOperationException {
		// The lookup is keyed on the exact parameter string, so repeating an identical request
		// returns the stored checkout and adds no items again.
		CheckoutOrder checkout = orderService.resolveExistCheckoutOrder(CustomerState.getCustomer(), checkoutCreateType,
				checkoutParameters);
		// Only the caller's list is checked here, even when a checkout already exists; the lists
		// rebuilt below for CART and CART_SELECTIVE are not passed through this check.
		validateMultipleRequest(orderItemRequests);
		try {
			if (checkout == null) {
				// The new checkout is saved before any item is added, so that checkout.getId() is
				// available to addCartItem below.
				checkout = orderService.createCheckoutOrderForCustomer(CustomerState.getCustomer());
				checkout.setStatus(OrderStatusType.CHECKOUT);
				checkout.setCheckoutCreatedType(checkoutCreateType);
				checkout.setCheckoutParameters(checkoutParameters);
				orderService.save(checkout, false);

				if (checkoutCreateType.equals(CheckoutCreateType.CART)) {
					// CART parameters start "CART-<orderId>-", so index 1 of the "-" split is the
					// cart id: "CART-42-..." gives 42. A non-numeric piece throws
					// NumberFormatException, which the catch below rewraps.
					Long cartId = Long.valueOf(StringUtils.split(checkoutParameters, "-")[1]);
					Order order = orderService.findOrderById(cartId);
					if (order == null || CollectionUtils.isEmpty(order.getOrderItems())) {
						throw new CheckoutOperationException(CheckoutErrorType.NO_CART_ORDER);
					}

					// For a whole-cart checkout, requests rebuilt from the stored cart items
					// replace whatever list was passed in.
					orderItemRequests = new ArrayList<>();
					for (OrderItem orderItem : order.getOrderItems()) {
						CartOperationForm orderItemRequest = orderItemService
								.buildOrderItemRequestDTOFromOrderItem(orderItem);
						orderItemRequest.setOrderItemId(null); //always set null even if it has value
						orderItemRequests.add(orderItemRequest);
					}

				} else if (checkoutCreateType.equals(CheckoutCreateType.CART_SELECTIVE)) {
					orderItemRequests = new ArrayList<>();
					// Each entry is "orderItemId-quantity" or a bare id; only the id is read, and
					// the quantity comes from the stored item, so "12-3" loads item 12.
					for (String checkoutParameter : StringUtils.split(checkoutParameters, SPLIT_CODE)) {
						String orderItemId = StringUtils.split(checkoutParameter, "-")[0];
						OrderItem orderItem = orderItemService.readOrderItemById(Long.valueOf(orderItemId));
						// A null item, or one whose order or customer is missing, fails here as
						// well as an item owned by another customer.
						if (!isOwnedByCurrentCustomer(orderItem)) {
							throw new CartOperationException(CartOperationErrorType.NO_MATCHED_ORDER_ITEM);
						}
						CartOperationForm orderItemRequest = orderItemService
								.buildOrderItemRequestDTOFromOrderItem(orderItem);
						orderItemRequest.setOrderItemId(null); //always set null even if it has value
						orderItemRequests.add(orderItemRequest);
					}
				}

				if (CollectionUtils.isNotEmpty(orderItemRequests)) {
					// The service may return a different list, so the result replaces the local
					// reference before items are added.
					orderItemRequests = cartOperationService.overrideCartOperationForm(request, orderItemRequests);
					for (CartOperationForm orderItemRequest : orderItemRequests) {
						// Null entries and entries without a quantity are skipped rather than
						// rejected; if every entry is skipped, the empty-items check below fails.
						if (orderItemRequest != null && orderItemRequest.getQuantity() != null) {
							checkout = (CheckoutOrder) cartOperationService.addCartItem(checkout.getId(),
									orderItemRequest, false);
							// Each add returns the updated order, which is saved right away so the
							// next add starts from persisted state.
							checkout = (CheckoutOrder) orderService.save(checkout, false);
						}
					}
				}

				if (checkout.getOrderItems().isEmpty()) {
					throw new CartOperationException(CartOperationErrorType.NO_MATCHED_ORDER_ITEM);
				}

				// Only this last save passes true; the earlier saves pass false.
				checkout = (CheckoutOrder) orderService.save(checkout, true);
			}

			// Both newly built and reused checkouts are refreshed for the current customer before
			// being returned.
			return orderService.refreshCheckoutOrder(checkout, CustomerState.getCustomer());
		} catch (Exception e) {
			// An ErrorTypeException, thrown directly or as the immediate cause, keeps its detail
			// message and error type; anything else keeps only its message and cause.
			if (e instanceof ErrorTypeException) {
				throw new CheckoutOperationException(((ErrorTypeException) e).getDetailMessage(), ((ErrorTypeException) e).getError());
			} else if (e.getCause() instanceof ErrorTypeException) {
				throw new CheckoutOperationException(((ErrorTypeException) e.getCause()).getDetailMessage(), ((ErrorTypeException) e.getCause()).getError());
			} else {
				throw new CheckoutOperationException(e.getMessage(), e.getCause());
			}
		}
	}


	private boolean isOwnedByCurrentCustomer(OrderItem orderItem) {
		// Ownership is decided by comparing customer ids. Any missing link, or no current
		// customer, counts as not owned.
		if (orderItem == null || orderItem.getOrder() == null || orderItem.getOrder().getCustomer() == null) {
			return false;
		}
		Customer customer = CustomerState.getCustomer();
		return customer != null && customer.getId() != null
				&& customer.getId().equals(orderItem.getOrder().getCustomer().getId());
	}

	/**
	 * Applies only to two or more requests. All of them must share one fulfillment type, and every
	 * pickup request must have a location id. A null list or a single request passes unchecked.
	 */
	protected void validateMultipleRequest(List<CartOperationForm> orderItemRequests) throws CheckoutOperationException {
		if (orderItemRequests != null && orderItemRequests.size() > 1) {
			CartOperationForm prevForm = null;

			for (CartOperationForm form : CollectionUtils.emptyIfNull(orderItemRequests)) {
				if (prevForm == null) {
					prevForm = form;
					continue;
				}

				// Only neighbouring forms are compared, which is enough to require one shared
				// type: for PICKUP, PICKUP, SHIP the second comparison throws
				// FULFILLMENT_TYPE_REQUIRED.
				if (prevForm.getFulfillmentType().equals(form.getFulfillmentType())) {
					if (prevForm.getFulfillmentType().equals(FulfillmentType.PHYSICAL_PICKUP)
							&& (prevForm.getLocationId() == null || form.getLocationId() == null)) {
						throw new CheckoutOperationException(CheckoutErrorType.PICKUP_MUST_HAVE_LOCATION);
					}
				} else {
					throw new CheckoutOperationException(CheckoutErrorType.FULFILLMENT_TYPE_REQUIRED);
				}

				prevForm = form;
			}
		}

	}

	@Override
	public ExtensionResultStatusType createCheckoutOrderIfAvailable(HttpServletRequest request,
																	CheckoutOrderItemWrapper checkoutOrderItemWrapper,
																	ExtensionResultHolder<PlacedOrder> erh) throws CheckoutOperationException {
		// Default answer; each concrete handler overrides this to claim the requests it
		// recognises.
		return ExtensionResultStatusType.NOT_HANDLED;
	}

	@Override
	public ExtensionResultStatusType isAllowedModifyDiscountable(Order order, ExtensionResultHolder<Boolean> result) {
		return ExtensionResultStatusType.NOT_HANDLED;
	}

	public boolean isEnabled() {
		// Handlers are enabled unless a subclass overrides this.
		return true;
	}

	/**
	 * Produces "id-quantity" entries joined by commas: ids {12, 15} with quantities 3 and 1 give
	 * "12-3,15-1". If reading an item throws, the bare id is written, for example "12". A null or
	 * empty array gives "".
	 */
	protected String getCheckoutParameterFromOrderItem(Long[] orderItemIds) {
		StringJoiner checkoutParameter = new StringJoiner(SPLIT_CODE);
		if (ArrayUtils.isNotEmpty(orderItemIds)) {
			for (Long orderItemId : orderItemIds) {
				StringBuilder sb = new StringBuilder();
				try {
					OrderItem orderItem = orderItemService.readOrderItemById(orderItemId);
					sb.append(orderItemId).append("-").append(orderItem.getQuantity());
				} catch (Exception e) {
					sb.append(orderItemId);
				}
				checkoutParameter.add(sb.toString());
			}

		}
		return checkoutParameter.toString();
	}

	@Override
	public ExtensionResultStatusType postProcessModifyOrderAdjustable(Order order, Boolean discountable, ExtensionResultHolder<Order> erh) {
		// Default answer, leaving the order untouched for other handlers.
		return ExtensionResultStatusType.NOT_HANDLED;
	}

}
