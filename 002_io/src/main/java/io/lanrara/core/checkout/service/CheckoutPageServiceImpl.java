/*
 * Empty Spring bean rcmCheckoutPageService implementing CheckoutPageService.
 */
package io.lanrara.core.checkout.service;

import org.springframework.stereotype.Service;

@Service("rcmCheckoutPageService")
public class CheckoutPageServiceImpl implements CheckoutPageService {
}
