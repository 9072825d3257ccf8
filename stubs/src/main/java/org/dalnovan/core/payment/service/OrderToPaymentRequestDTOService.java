// Stand-in for the commerce platform's order-to-payment-request service (org.dalnovan), written from its callers.
package org.dalnovan.core.payment.service;

import org.springframework.stereotype.Service;

/**
 * Injected by the payment gateway controller; nothing calls it yet.
 */
@Service("blOrderToPaymentRequestDTOService")
public class OrderToPaymentRequestDTOService {
}
