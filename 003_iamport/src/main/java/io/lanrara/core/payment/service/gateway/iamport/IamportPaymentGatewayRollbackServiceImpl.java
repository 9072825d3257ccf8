/*
 * Reverses payments for the gateway by issuing a refund through the transaction service of the
 * injected configuration service. Each of the four rollback kinds (authorize, capture,
 * authorize-and-capture and refund) delegates to the same rollback method, so all of them become a
 * refund of the request passed in, and the refund's response is returned unchanged.
 */
package io.lanrara.core.payment.service.gateway.iamport;

import javax.annotation.Resource;

import org.dalnovan.common.payment.dto.PaymentRequestDTO;
import org.dalnovan.common.payment.dto.PaymentResponseDTO;
import org.dalnovan.common.payment.service.PaymentGatewayConfigurationService;
import org.dalnovan.common.payment.service.PaymentGatewayRollbackService;
import org.dalnovan.common.vendor.service.exception.PaymentException;
import org.springframework.stereotype.Service;

@Service("rcmIamportPaymentGatewayRollbackService")
public class IamportPaymentGatewayRollbackServiceImpl implements PaymentGatewayRollbackService {

    @Resource(name = "rcmIamportPaymentConfigurationService")
    protected PaymentGatewayConfigurationService configurationService;

    /**
     * Every rollback entry point funnels through here, so changing this one method changes all
     * four behaviours at once.
     */
    protected PaymentResponseDTO rollback(PaymentRequestDTO requestDTO) throws PaymentException {
        return configurationService.getTransactionService().refund(requestDTO);
    }

    @Override
    public PaymentResponseDTO rollbackAuthorize(PaymentRequestDTO transactionToBeRolledBack) throws PaymentException {
        return rollback(transactionToBeRolledBack);
    }

    @Override
    public PaymentResponseDTO rollbackCapture(PaymentRequestDTO transactionToBeRolledBack) throws PaymentException {
        return rollback(transactionToBeRolledBack);
    }

    @Override
    public PaymentResponseDTO rollbackAuthorizeAndCapture(PaymentRequestDTO transactionToBeRolledBack) throws PaymentException {
        return rollback(transactionToBeRolledBack);
    }

    @Override
    public PaymentResponseDTO rollbackRefund(PaymentRequestDTO transactionToBeRolledBack) throws PaymentException {
        return rollback(transactionToBeRolledBack);
    }

}
