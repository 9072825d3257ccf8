/*
 * Builds and saves the shipping details for the checkout shipping page.
 * `populateCheckoutFormInternal` makes one `ShippingForm` per physical-ship fulfillment group
 * without a shipping override. It prefills the address from the group itself, else from the
 * customer's last checkout order, else from the default customer address. `processInternal` checks
 * multi-ship requests and then refines and validates each form. Only when no binding error exists
 * does it copy address, message, attributes and option onto the matching groups, optionally store
 * a new default address, and save the order once. `canHandleProcess` and `canHandlePopulate`
 * decide, by checkout page, whether each path runs.
 */
package io.lanrara.core.checkout.service.processor;

import io.lanrara.common.extension.RegisterExtensionHandler;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.core.checkout.exception.CheckoutOperationException;
import io.lanrara.core.checkout.exception.type.CheckoutErrorType;
import io.lanrara.core.checkout.service.dto.CheckoutForm;
import io.lanrara.core.checkout.service.dto.CheckoutPageResult;
import io.lanrara.core.checkout.service.dto.MultipleShippingRequestForm;
import io.lanrara.core.checkout.service.dto.ShippingForm;
import io.lanrara.core.checkout.service.refinery.CheckoutFormRefinery;
import io.lanrara.core.checkout.service.type.CheckoutPageType;
import io.lanrara.core.checkout.service.validator.ShippingFormValidator;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.service.dto.FulfillmentOptionDTO;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentOption;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.service.FulfillmentGroupService;
import org.dalnovan.core.order.service.type.FulfillmentType;
import org.dalnovan.profile.core.domain.CustomerAddress;
import org.dalnovan.profile.core.service.CustomerAddressService;
import org.dalnovan.profile.web.core.CustomerState;
import org.springframework.validation.BindingResult;

@RegisterExtensionHandler(manager = "rcmCheckoutProcessor", priority = 20)
public class ShippingFormProcessor
    extends AbstractCheckoutPageProcessProvider {

  @Resource(name = "blCustomerAddressService")
  protected CustomerAddressService customerAddressService;

  @Resource(name = "blFulfillmentGroupService")
  protected FulfillmentGroupService fulfillmentGroupService;

  /**
   * Applied to every shipping form in `processInternal`, after the refiners, with a field prefix
   * built from the form's list index.
   */
  @Resource(name = "rcmShippingFormValidator")
  protected ShippingFormValidator validator;

  @Override
  protected ExtensionResultStatusType populateCheckoutFormInternal(HttpServletRequest request, CheckoutPageResult result, BindingResult bindingResult) {
    PlacedOrder order = getPlacedOrder(result.getOrderId());
    List<ShippingForm> shippings = new ArrayList<>();
    // Fetched once per call for the current customer and put on every form built below.
    String previousFulfillmentMessage = fulfillmentGroupService.getLatestSavedFulfillmentMessage(CustomerState.getCustomer());
    for (FulfillmentGroup fg : order.getFulfillmentGroups()) {
      // Groups of any other type, or with a shipping override, get no form, so the shippings list
      // can be shorter than the group list and its indexes need not match group positions.
      if (fg.getType().equals(FulfillmentType.PHYSICAL_SHIP) && !fg.getShippingOverride()) {
        ShippingForm form = new ShippingForm();

        form.setFulfillmentGroupId(fg.getId());
        form.setShippingAttributes(fg.getFulfillmentGroupAttributeValues());

        form.setPreviousFulfillmentMessage(previousFulfillmentMessage);

        // 배송옵션 설정
        List<FulfillmentOptionDTO> capableFulfillmentOptions = cartService.getCapableFulfillmentOptions(fg);
        form.setCapableFulfillmentOptions(capableFulfillmentOptions);

        // 배송주소 설정
        if (fg.isSettledFulfillmentInformation()) {
          // A settled group keeps its own address and message. Its option is copied only when one
          // exists, so the form's option id stays null otherwise.
          form.setAddress(fg.getAddress());
          form.setFulfillmentMessage(fg.getFulfillmentMessage());

          // 이미 배송옵션이 설정되어 있는 상태
          if (fg.getFulfillmentOption() != null) {
            form.setFulfillmentOption(fg.getFulfillmentOption());
            form.setFulfillmentOptionId(fg.getFulfillmentOption().getId());
          }
        } else if (order.getCustomer().isActiveUser()){
          Order lastPurchasedOrder = orderService.findLastCheckoutOrder(order.getCustomer());
          if (lastPurchasedOrder != null) {
            for (FulfillmentGroup fulfillmentGroup : lastPurchasedOrder.getFulfillmentGroups()) {
              if (fulfillmentGroup.getAddress() != null) {
                form.setAddress(fulfillmentGroup.getAddress());
                break;
              }
            }
          }
          // Without an address of the last checkout order, the default address is proposed.
          if (form.getAddress() == null) {
            CustomerAddress ca = customerAddressService.findDefaultCustomerAddress(order.getCustomer().getId());
            if (ca != null) {
              form.setAddress(ca.getAddress());
            }
          }
        }
        shippings.add(form);
      }
    }
    // Replaces whatever shippings the checkout form held, including an empty list when no group
    // qualified.
    result.getCheckoutForm().setShippings(shippings);

    return ExtensionResultStatusType.HANDLED;
  }

  @Override
  protected ExtensionResultStatusType processInternal(HttpServletRequest request, CheckoutPageResult result, BindingResult bindingResult) throws CheckoutOperationException {
    List<ShippingForm> shippings = result.getCheckoutForm().getShippings();

    // A null or empty list adds a global error and returns before the order is even loaded, so
    // nothing is saved.
    if (CollectionUtils.isEmpty(shippings)) {
      bindingResult.reject("Address is required");
      return ExtensionResultStatusType.NOT_HANDLED;
    }

    PlacedOrder order = getPlacedOrder(result.getOrderId());

    // Each multi-ship entry missing an item id or address id gets a field error on an indexed
    // path. For example, the third entry without an address yields
    // `multipleShippingRequests[2].addressId`.
    if (result.getCheckoutForm().getMultipleShippingRequests() != null) {
      int i = 0;
      for (MultipleShippingRequestForm sf : result.getCheckoutForm().getMultipleShippingRequests()) {
        if (sf.getOrderItemId() == null) {
          bindingResult.rejectValue("multipleShippingRequests[" + i + "].orderItemId",
              CheckoutErrorType.MULTISHIP_ORDER_ITEM_REQUIRED.getTranslatedType());
        }
        if (sf.getAddressId() == null) {
          bindingResult.rejectValue("multipleShippingRequests[" + i + "].addressId",
              CheckoutErrorType.MULTISHIP_ADDRESS_REQUIRED.getTranslatedType());
        }
        i++;
      }
    }

    int i = 0;
    for (ShippingForm form : shippings) {
      // 체크아웃폼 정제
      if (CollectionUtils.isNotEmpty(refineProviders)) {
        for (CheckoutFormRefinery refinery : refineProviders) {
          // Refiners run in list order, each receiving the previous one's output, and each must
          // return a ShippingForm or the cast fails. The refined form replaces its entry, so the
          // save loop below saves it.
          form = (ShippingForm) refinery.refine(result, form);
        }
        // The write-back happens only when refiners exist; without them the list already holds the
        // original form.
        shippings.set(i, form);
      }

      // Post-increment means the first form gets `shippings[0].`, the second `shippings[1].`, and
      // so on.
      form.setFormPrefix("shippings[" + i++ + "].");
      validator.validate(form, bindingResult, result.getCheckoutForm().getOrderId());
    }

    // Any error, from multi-ship checks, the validator or earlier binding, blocks saving for all
    // forms, not just the faulty one.
    if (!bindingResult.hasErrors()) {
      boolean orderSave = false;
      for (ShippingForm form : shippings) {
        // A form whose group id finds no group is skipped silently. A group belonging to another
        // order aborts the whole save with an exception, even if earlier forms were already
        // applied to their groups.
        FulfillmentGroup fg = fulfillmentGroupService.findFulfillmentGroupById(form.getFulfillmentGroupId());
        if (fg != null && !fg.getOrder().equals(order)) {  // 심플한 보안처리
          throw new CheckoutOperationException(CheckoutErrorType.NO_FULFILLMENT_GROUP);
        }

        // 배송주소 저장
        if (fg != null) {
          orderSave = true;

          // Runs before the group is updated and uses the form's address, so a default address can
          // be stored even if the order save below fails.
          saveDefaultAddressIfNeeded(order, form);

          fg.setAddress(form.getAddress());
          fg.setFulfillmentMessage(form.getFulfillmentMessage());
          fg.setSaveFulfillmentMessage(form.getSaveFulfillmentMessage());

          if (MapUtils.isNotEmpty(form.getShippingAttributes())) {
            // `addAttributes` returns the group, and later steps use that returned instance.
            fg = fulfillmentGroupService.addAttributes(fg, form.getShippingAttributes(), false);
          }

          // 배송옵션 저장
          if (form.getFulfillmentOptionId() != null) {
            FulfillmentOption fulfillmentOption = fulfillmentOptionService.readFulfillmentOptionById(form.getFulfillmentOptionId());
            fg.setFulfillmentOption(fulfillmentOption);
          }
        }
      }

      // The order is saved once, after all groups are updated, and only if at least one group
      // matched. A save failure becomes a global binding error instead of propagating.
      if (orderSave) {
        try {
          orderService.save(order, true);
        } catch (Exception e) {
          bindingResult.reject(CheckoutErrorType.ERROR_DURING_SAVE_SHIPPING_INFO.getTranslatedType());
        }
      }

    }

    // Returns `NOT_HANDLED` whether the save succeeded, failed, or was skipped for errors.
    return ExtensionResultStatusType.NOT_HANDLED;
  }

  /**
   * Saves the form address as the customer's new default address when requested,
   * unless it matches the current default address
   */
  protected void saveDefaultAddressIfNeeded(PlacedOrder order, ShippingForm form) {
    Boolean saveAsDefault = form.getSaveAsDefault();
    // A null flag counts as false, so no default address is touched.
    if (BooleanUtils.toBooleanDefaultIfNull(saveAsDefault, false)) {
      CustomerAddress customerAddress = customerAddressService.findDefaultCustomerAddress(order.getCustomer().getId());
      // With no existing default, the flag stays true and the form address becomes the new
      // default.
      if (customerAddress != null) {

        if (StringUtils.equals(customerAddress.getAddress().getAddressLine1(), form.getAddress().getAddressLine1())) {
          if (StringUtils.equals(customerAddress.getAddress().getAddressLine2(), form.getAddress().getAddressLine2())) {
            saveAsDefault = false;
          }
        }
      }
    }

    if (BooleanUtils.toBooleanDefaultIfNull(saveAsDefault, false)) { //save the new default customer address
      CustomerAddress customerAddress = customerAddressService.create();
      customerAddress.setCustomer(order.getCustomer());
      customerAddress.setAddress(form.getAddress());
      customerAddress.setAddressName("기본 배송지");
      // The returned saved instance supplies the id needed to mark it default, so saving must come
      // first.
      customerAddress = customerAddressService.saveCustomerAddress(customerAddress);
      customerAddressService.makeCustomerAddressDefault(customerAddress.getId(), customerAddress.getCustomer().getId());
    }
  }

  @Override
  protected boolean canHandleProcess(HttpServletRequest request, CheckoutPageResult result) {
    // Processing runs only on the shipping info page itself.
    return EnumTypeUtil.equals(result.getCheckoutForm().getPage(), CheckoutPageType.SHIPPING_INFO);
  }

  @Override
  protected boolean canHandlePopulate(HttpServletRequest request, CheckoutPageResult result, BindingResult bindingResult) {
    CheckoutForm checkoutForm = result.getCheckoutForm();
    // Population runs on the shipping page and on any page ordered after it.
    boolean shouldPopulate = checkoutForm.getPage().equals(CheckoutPageType.SHIPPING_INFO) ||
        checkoutForm.getPage().getOrder() > CheckoutPageType.SHIPPING_INFO.getOrder() ? true : false;

    if (shouldPopulate == false) {
      PlacedOrder order = getPlacedOrder(result.getOrderId());
      FulfillmentGroup shippableFulfillmentGroup = fulfillmentGroupService.getFirstShippableFulfillmentGroup(order);
      if (shippableFulfillmentGroup != null) {
        if (shippableFulfillmentGroup.getAddress() != null && shippableFulfillmentGroup.getAddress().getAddressLine1() != null) {
          shouldPopulate = true;
        }
      }
    }

    return shouldPopulate;
  }
}
