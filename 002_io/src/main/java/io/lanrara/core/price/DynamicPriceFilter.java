/*
 * Supplies the pricing-consideration map and pricing service that the inherited dynamic SKU
 * pricing filter uses for each request. An extension handler can first ask to skip dynamic
 * pricing, in which case the map holds only `HAS_DYNAMIC_PRICING` = false. Otherwise the map gets
 * the MVEL parameters and the customer. It can be replaced by an extension, and it is then handed
 * to the context service to find adjustable prices. Those prices decide `HAS_DYNAMIC_PRICING` and
 * fill `AVAILABLE_DYNAMIC_PRICES`.
 */
package io.lanrara.core.price;

import io.lanrara.core.price.service.DynamicPriceContextService;
import io.lanrara.core.price.service.dto.DynamicPriceDTO;
import io.lanrara.core.price.service.dto.DynamicSkuPrices;
import io.lanrara.core.price.service.extension.DynamicPriceFilterExtensionManager;

import java.util.HashMap;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.rule.MvelHelper;
import org.dalnovan.core.catalog.service.dynamic.DynamicSkuPricingService;
import org.dalnovan.core.web.catalog.AbstractDynamicSkuPricingFilter;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.CustomerService;
import org.dalnovan.profile.web.core.CustomerState;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component("rcmDynamicPriceFilter")
public class DynamicPriceFilter extends AbstractDynamicSkuPricingFilter {

  @Resource(name = "rcmDynamicSkuPricingService")
  protected DynamicSkuPricingService skuPricingService;

  @Resource(name = "blCustomerState")
  protected CustomerState customerState;

  @Resource(name = "blCustomerService")
  protected CustomerService customerService;

  @Resource(name = "rcmDynamicPriceContextService")
  protected DynamicPriceContextService dynamicPriceContextService;

  @Resource(name = "rcmDynamicPriceFilterExtensionManager")
  protected DynamicPriceFilterExtensionManager extensionManager;

  /**
   * Defaults to false when the property is absent. `getUseCustomerDiscountable` also maps a null
   * to false.
   */
  @Value("${platform.config.profile.core.use.discountable:false}")
  protected Boolean useCustomerDiscountable;

  @Override
  public DynamicSkuPricingService getDynamicSkuPricingService(ServletRequest request) {
    return skuPricingService;
  }

  @Override
  public HashMap getPricingConsiderations(ServletRequest request) {

    HashMap<String, Object> pricingConsiderations = new HashMap<>();

    ExtensionResultHolder<Boolean> erh = new ExtensionResultHolder<>();
    // Handlers report their decision through `erh`; the returned status says whether any handler
    // acted.
    ExtensionResultStatusType statusType = extensionManager.getProxy().checkSkippingDynamicPriceProcess(request, erh);

    // Skipping requires a handler that handled the call and a TRUE result. A null result counts as false.
    if (!statusType.equals(ExtensionResultStatusType.NOT_HANDLED) &&
        Boolean.TRUE.equals(BooleanUtils.toBooleanDefaultIfNull(erh.getResult(), false))) {
      pricingConsiderations.put(DynamicSkuPrices.HAS_DYNAMIC_PRICING, false);
      return pricingConsiderations;
    }

    // Added only after the skip check, so a skipped request's map carries nothing but the flag.
    pricingConsiderations.putAll(MvelHelper.buildMvelParameters());

    Customer customer;
    // With a request, the customer comes from the request state and may be null. Without one, a
    // new empty customer is created and marked anonymous, so it is never null.
    if (request != null) {
      customer = CustomerState.getCustomer(((HttpServletRequest) request));

      // discountable 설정시 할인 제외
      if (customer != null && getUseCustomerDiscountable() && Boolean.FALSE.equals(customer.getDiscountable())) {
        pricingConsiderations.put(DynamicSkuPrices.HAS_DYNAMIC_PRICING, false);
        return pricingConsiderations;
      }
    } else {
      customer = customerService.createEmptyCustomer();
      customer.setAnonymous(true);
    }

    // A null customer from the request leaves the map without a `"customer"` entry.
    if (customer != null) {
      pricingConsiderations.put("customer", customer);
    }

    // The holder starts with the current map, so handlers may edit it in place or supply a
    // different one. A null result keeps the original map.
    ExtensionResultHolder<HashMap<String, Object>> extensionResultHolder = new ExtensionResultHolder<HashMap<String, Object>>()
        .withResult(pricingConsiderations);
    statusType = extensionManager.getProxy().overridePricingConsiderationParameters(extensionResultHolder);
    if (!statusType.equals(ExtensionResultStatusType.NOT_HANDLED) && extensionResultHolder.getResult() != null) {
      pricingConsiderations = extensionResultHolder.getResult();
    }

    // Uses the final map, including any replacement from the extension, so overridden parameters
    // drive which prices are found.
    List<DynamicPriceDTO> prices = dynamicPriceContextService.getAdjustableDynamicPriceDTOs(pricingConsiderations);

    // Null and empty price lists are treated alike: the flag is false and no price list key is
    // added.
    if (CollectionUtils.isNotEmpty(prices)) {
      pricingConsiderations.put(DynamicSkuPrices.HAS_DYNAMIC_PRICING, true);

      pricingConsiderations.put(DynamicSkuPrices.AVAILABLE_DYNAMIC_PRICES, prices);
    } else {
      pricingConsiderations.put(DynamicSkuPrices.HAS_DYNAMIC_PRICING, false);
    }

    return pricingConsiderations;
  }

  public int getOrder() {
    return 500000;
  }

  /**
   * Null-safe view of the property, used by the discountable check above.
   */
  public Boolean getUseCustomerDiscountable() {
    return BooleanUtils.toBooleanDefaultIfNull(useCustomerDiscountable, false);
  }
}
