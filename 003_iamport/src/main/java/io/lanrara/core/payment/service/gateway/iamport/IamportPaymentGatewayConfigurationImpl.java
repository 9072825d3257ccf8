/*
 * Looks up a PaymentConfig by alias through PaymentConfigService and builds Iamport REST clients
 * from that config's API key and secret.
 */
package io.lanrara.core.payment.service.gateway.iamport;

import com.siot.IamportRestClient.IamportClient;

import io.lanrara.common.payment.domain.PaymentConfig;
import io.lanrara.common.payment.service.PaymentConfigService;

import javax.annotation.Resource;

import org.dalnovan.common.vendor.service.exception.PaymentException;
import org.springframework.stereotype.Service;

@Service("rcmIamportPaymentGatewayConfiguration")
public class IamportPaymentGatewayConfigurationImpl implements IamportPaymentGatewayConfiguration {

    @Resource(name = "rcmPaymentConfigService")
    protected PaymentConfigService paymentConfigService;

    @Override
    public PaymentConfig getPaymentConfig(String paymentConfigAlias) {
        return paymentConfigService.findPaymentConfigByAlias(paymentConfigAlias);
    }

    @Override
    public IamportClient createIamportClient(String paymentConfigAlias) throws PaymentException {
        PaymentConfig paymentConfig = getPaymentConfig(paymentConfigAlias);
        // A missing config becomes a PaymentException naming the alias. For example, alias "main"
        // gives "There is no PaymentConfig - alias was main", and a null alias appears as "null".
        if (paymentConfig == null) {
            throw new PaymentException("There is no PaymentConfig - alias was " + paymentConfigAlias);
        }
        // A new client is built on every call; nothing is cached here.
        return new IamportClient(paymentConfig.getApiKey(), paymentConfig.getApiSecret());
    }
}
