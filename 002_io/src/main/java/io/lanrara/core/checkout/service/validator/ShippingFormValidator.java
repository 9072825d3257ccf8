/*
 * Checks a shipping form's address and records at most one field error in the given BindingResult.
 */
package io.lanrara.core.checkout.service.validator;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;

import io.lanrara.core.checkout.exception.type.CheckoutErrorType;
import io.lanrara.core.checkout.service.dto.ShippingForm;

/**
 * A shipping form needs an address with its first line and postal code.
 */
@Component("rcmShippingFormValidator")
public class ShippingFormValidator {

    public void validate(ShippingForm form, BindingResult bindingResult, Long orderId) {
        // A missing address or a blank first line is rejected with ADDRESS_REQUIRED, and the
        // postal code is checked only when that passes. The field path is the prefix plus address,
        // so a prefix such as shippings[0]. gives shippings[0].address.
        if (form.getAddress() == null || StringUtils.isBlank(form.getAddress().getAddressLine1())) {
            bindingResult.rejectValue(form.getFormPrefix() + "address", CheckoutErrorType.ADDRESS_REQUIRED.getTranslatedType());
        } else if (StringUtils.isBlank(form.getAddress().getPostalCode())) {
            bindingResult.rejectValue(form.getFormPrefix() + "address", CheckoutErrorType.POSTAL_CODE_REQUIRED.getTranslatedType());
        }
    }
}
