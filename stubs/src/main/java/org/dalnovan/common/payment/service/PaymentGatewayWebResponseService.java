// Stand-in for the commerce platform's payment gateway web response service (org.dalnovan), written from its callers.
package org.dalnovan.common.payment.service;

import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import org.dalnovan.common.payment.dto.PaymentResponseDTO;
import org.dalnovan.common.vendor.service.exception.PaymentException;

public interface PaymentGatewayWebResponseService {

    PaymentResponseDTO translateWebResponse(HttpServletRequest request, Map<String, Object> additionalAttributes) throws PaymentException;
}
