// Stand-in for the commerce platform's payment gateway configuration (org.dalnovan), written from its callers.
package org.dalnovan.common.payment.service;

public interface PaymentGatewayConfiguration {
}
