// Stand-in for the commerce platform's payment gateway transaction confirmation service (org.dalnovan), written from its callers.
package org.dalnovan.common.payment.service;

import org.dalnovan.common.payment.dto.PaymentRequestDTO;
import org.dalnovan.common.payment.dto.PaymentResponseDTO;
import org.dalnovan.common.vendor.service.exception.PaymentException;

public interface PaymentGatewayTransactionConfirmationService {

    PaymentResponseDTO confirmTransaction(PaymentRequestDTO paymentRequestDTO) throws PaymentException;

    PaymentResponseDTO confirmFulfillmentTransaction(String fulfillmentWorkflowType, PaymentRequestDTO paymentRequestDTO);
}
