// Stand-in for the commerce platform's payment gateway web response print service (org.dalnovan), written from its callers.
package org.dalnovan.common.payment.service;

import java.util.Map;
import java.util.TreeMap;
import javax.servlet.http.HttpServletRequest;
import org.springframework.stereotype.Service;

/**
 * Prints a gateway's callback request (its parameters, one "name=value" per line) for the raw-response record.
 */
@Service("blPaymentGatewayWebResponsePrintService")
public class PaymentGatewayWebResponsePrintService {

    public String printRequest(HttpServletRequest request) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String[]> entry : new TreeMap<>(request.getParameterMap()).entrySet()) {
            sb.append(entry.getKey()).append('=').append(String.join(",", entry.getValue())).append('\n');
        }
        return sb.toString();
    }
}
