/*
 * When the checkout workflow reports fraud, the order is located by the id in the request and
 * moved to CSR_OWNED status. The gateway's raw response is then stored on the order as an
 * attribute named by the current time, and the order is saved. Transaction detail lookup is not
 * supported and returns null.
 */
package io.lanrara.core.payment.service.gateway.iamport;

import io.lanrara.common.util.ExceptionUtil;
import io.lanrara.common.util.LocalDateTimeUtil;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.payment.dto.PaymentRequestDTO;
import org.dalnovan.common.payment.dto.PaymentResponseDTO;
import org.dalnovan.common.payment.service.PaymentGatewayReportingService;
import org.dalnovan.common.vendor.service.exception.PaymentException;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.domain.OrderAttribute;
import org.dalnovan.core.order.domain.OrderAttributeImpl;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.core.order.service.type.OrderStatusType;
import org.dalnovan.core.pricing.service.exception.PricingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("rcmIamportPaymentGatewayReportingService")
public class IamportPaymentGatewayReportingServiceImpl implements PaymentGatewayReportingService {

    private static final Logger log = LoggerFactory.getLogger(IamportPaymentGatewayReportingServiceImpl.class);

    @Resource(name = "blOrderService")
    protected OrderService orderService;

    /**
     * Called by the checkout workflow if fraud is detected on the order.
     * Sets the order status to CSR_OWNED and records the raw response as an order attribute
     * keyed by the current timestamp.
     *
     * @param paymentRequestDTO
     */
    @Override
    public void logOrderFraud(PaymentRequestDTO paymentRequestDTO) {
        try {
            // A blank id and an id with no matching order both raise PricingException. The catch
            // below turns this into a warning and a stack trace, and nothing is saved.
            if (StringUtils.isBlank(paymentRequestDTO.getOrderId())) {
                throw new PricingException("no order");
            }
            // A non-numeric id makes Long.valueOf throw NumberFormatException. That is not a
            // PricingException, so it leaves this method.
            Order order = orderService.findOrderById(Long.valueOf(paymentRequestDTO.getOrderId()));
            if (order == null) {
                throw new PricingException("no order");
            }
            order.setStatus(OrderStatusType.CSR_OWNED);

            Map<String, OrderAttribute> attributes = order.getOrderAttributes();
            // Creates and attaches an attribute map when the order has none, so the put below
            // always has a target.
            if (attributes == null) {
                attributes = new HashMap<>();
                order.setOrderAttributes(attributes);
            }
            OrderAttribute attribute = new OrderAttributeImpl();
            attribute.setOrder(order);
            // The name has second precision and no fractional part. Two reports for one order
            // within the same second share a key, and the later one replaces the earlier one.
            attribute.setName(LocalDateTimeUtil.format(LocalDateTime.now(), "yyyy-MM-dd'T'HH:mm:ss"));
            attribute.setValue(paymentRequestDTO.getRawResponse());
            attributes.put(attribute.getName(), attribute);

            // The status change and the new attribute are persisted together in this single save.
            orderService.save(order, false);
        } catch (PricingException e) {
            log.warn("logOrderFraud 중 오류가 발생했습니다.");
            ExceptionUtil.printStackTrace(e);
        }
    }

    /**
     * Transaction detail lookup is not supported by this gateway.
     *
     * @param paymentRequestDTO
     * @return always null
     */
    @Override
    public PaymentResponseDTO findDetailsByTransaction(PaymentRequestDTO paymentRequestDTO) throws PaymentException {
        return null;
    }

}
