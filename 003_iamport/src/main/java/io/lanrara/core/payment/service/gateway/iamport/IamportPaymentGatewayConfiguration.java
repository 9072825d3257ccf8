/*
 * Extends the generic gateway configuration with two lookups keyed by a payment config alias: one
 * returns the PaymentConfig for that alias, and the other builds an IamportClient for it and may
 * throw PaymentException.
 */
package io.lanrara.core.payment.service.gateway.iamport;

import com.siot.IamportRestClient.IamportClient;

import io.lanrara.common.payment.domain.PaymentConfig;

import org.dalnovan.common.payment.service.PaymentGatewayConfiguration;
import org.dalnovan.common.vendor.service.exception.PaymentException;

public interface IamportPaymentGatewayConfiguration extends PaymentGatewayConfiguration {

    /**
     * 현재 PaymentConfigAlias
     *
     * @param paymentConfigAlias
     * @return
     */
    PaymentConfig getPaymentConfig(String paymentConfigAlias);

    /**
     * 클라이언트 생성
     *
     * @param paymentConfigAlias
     * @return
     * @throws PaymentException
     */
    IamportClient createIamportClient(String paymentConfigAlias) throws PaymentException;

}
