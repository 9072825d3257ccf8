/*
 * Serves as the IAMPORT entry in the platform's gateway registry. Once Spring has injected the
 * fields, register adds this bean to the provider under PaymentGatewayType.IAMPORT, and callers of
 * the provider then reach the five Iamport services through the getters. Every getter returns its
 * injected reference unchanged. The five services sit behind lazy proxies, while the provider is
 * injected directly and must exist when this bean is built.
 */
package io.lanrara.core.payment.service.gateway.iamport;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.service.PaymentGatewayConfigurationService;
import org.dalnovan.common.payment.service.PaymentGatewayConfigurationServiceProvider;
import org.dalnovan.common.payment.service.PaymentGatewayReportingService;
import org.dalnovan.common.payment.service.PaymentGatewayRollbackService;
import org.dalnovan.common.payment.service.PaymentGatewayTransactionConfirmationService;
import org.dalnovan.common.payment.service.PaymentGatewayTransactionService;
import org.dalnovan.common.payment.service.PaymentGatewayWebResponseService;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * Hands out the Iamport services and registers them for PaymentGatewayType.IAMPORT. The services name
 * this bean in turn, hence the lazy references.
 */
@Service("rcmIamportPaymentConfigurationService")
public class IamportPaymentConfigurationServiceImpl implements PaymentGatewayConfigurationService {

    @Lazy
    @Resource(name = "rcmIamportPaymentGatewayTransactionService")
    protected PaymentGatewayTransactionService transactionService;

    @Lazy
    @Resource(name = "rcmIamportPaymentGatewayTransactionConfirmationService")
    protected PaymentGatewayTransactionConfirmationService transactionConfirmationService;

    @Lazy
    @Resource(name = "rcmIamportPaymentGatewayWebResponseService")
    protected PaymentGatewayWebResponseService webResponseService;

    @Lazy
    @Resource(name = "rcmIamportPaymentGatewayReportingService")
    protected PaymentGatewayReportingService reportingService;

    @Lazy
    @Resource(name = "rcmIamportPaymentGatewayRollbackService")
    protected PaymentGatewayRollbackService rollbackService;

    @Resource(name = "blPaymentGatewayConfigurationServiceProvider")
    protected PaymentGatewayConfigurationServiceProvider paymentGatewayConfigurationServiceProvider;

    @PostConstruct
    public void register() {
        paymentGatewayConfigurationServiceProvider.register(PaymentGatewayType.IAMPORT, this);
    }

    @Override
    public PaymentGatewayTransactionService getTransactionService() {
        return transactionService;
    }

    @Override
    public PaymentGatewayTransactionConfirmationService getTransactionConfirmationService() {
        return transactionConfirmationService;
    }

    @Override
    public PaymentGatewayWebResponseService getWebResponseService() {
        return webResponseService;
    }

    @Override
    public PaymentGatewayReportingService getReportingService() {
        return reportingService;
    }

    @Override
    public PaymentGatewayRollbackService getRollbackService() {
        return rollbackService;
    }
}
