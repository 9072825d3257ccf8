// Stand-in for the commerce platform's payment gateway configuration service (org.dalnovan), written from its callers.
package org.dalnovan.common.payment.service;

public interface PaymentGatewayConfigurationService {

    PaymentGatewayTransactionService getTransactionService();

    PaymentGatewayTransactionConfirmationService getTransactionConfirmationService();

    PaymentGatewayWebResponseService getWebResponseService();

    PaymentGatewayReportingService getReportingService();

    PaymentGatewayRollbackService getRollbackService();
}
