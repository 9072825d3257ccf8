// Stand-in for the commerce platform's payment gateway configuration service provider (org.dalnovan), written from its callers.
package org.dalnovan.common.payment.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.springframework.stereotype.Service;

/**
 * Gives the configuration service of a gateway; each gateway's configuration service registers itself here.
 */
@Service("blPaymentGatewayConfigurationServiceProvider")
public class PaymentGatewayConfigurationServiceProvider {

    protected final Map<PaymentGatewayType, PaymentGatewayConfigurationService> services = new ConcurrentHashMap<>();

    public PaymentGatewayConfigurationService getGatewayConfigurationService(PaymentGatewayType gatewayType) {
        return gatewayType == null ? null : services.get(gatewayType);
    }

    public void register(PaymentGatewayType gatewayType, PaymentGatewayConfigurationService configurationService) {
        services.put(gatewayType, configurationService);
    }
}
