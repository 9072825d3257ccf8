package io.lanrara.core.checkout.service;

/**
 * The checkout page's service; the payment step holds it and calls none of it yet.
 */
public interface CheckoutPageService {
}
