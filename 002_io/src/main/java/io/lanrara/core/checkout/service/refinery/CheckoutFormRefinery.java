package io.lanrara.core.checkout.service.refinery;

import io.lanrara.core.checkout.service.dto.CheckoutInfoForm;
import io.lanrara.core.checkout.service.dto.CheckoutPageResult;

/**
 * A bean that tidies a part of the checkout form before it is validated and saved.
 */
public interface CheckoutFormRefinery {

    CheckoutInfoForm refine(CheckoutPageResult result, CheckoutInfoForm form);
}
