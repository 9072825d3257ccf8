/*
 * Confirms the completion of a fulfillment with each external payment gateway that took part in
 * paying for the order. For every active payment on the order (or on the parent order of a
 * replaced order) that goes through an external gateway, it creates a transaction-confirm record
 * and asks that gateway's confirmation service to confirm the "complete" transaction. It then
 * stores the gateway's type, success flag and raw response on the record and saves one record per
 * payment, whether or not the call succeeded.
 */
package io.lanrara.core.workflow.fulfillment.general;

import io.lanrara.common.workflow.RegisterActivity;
import io.lanrara.core.order.domain.ReplacedOrder;
import io.lanrara.core.payment.domain.PaymentTransactionConfirm;
import io.lanrara.core.workflow.fulfillment.BaseFulfillmentActivity;
import io.lanrara.core.workflow.fulfillment.FulfillmentSeed;
import io.lanrara.core.workflow.fulfillment.type.FulfillmentWorkflowType;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.dalnovan.common.payment.dto.PaymentRequestDTO;
import org.dalnovan.common.payment.dto.PaymentResponseDTO;
import org.dalnovan.common.payment.service.PaymentGatewayConfigurationService;
import org.dalnovan.common.payment.service.PaymentGatewayConfigurationServiceProvider;
import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.core.payment.service.OrderPaymentService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * Runs only in the fulfillmentComplete processor, with priority value 2700.
 */
@RegisterActivity(value = "confirmFulfillmentCompleteTransactionActivity",

  activities = @RegisterActivity.Activity(
    processor = "fulfillmentComplete", priority = 2700
  )
)
public class ConfirmFulfillmentCompleteTransactionActivity extends BaseFulfillmentActivity {

  /**
   * Optional injection. If no provider bean exists, the field stays null.
   */
  @Autowired(required = false)
  @Qualifier("blPaymentGatewayConfigurationServiceProvider")
  protected PaymentGatewayConfigurationServiceProvider paymentConfigurationServiceProvider;

  @Resource(name = "blOrderPaymentService")
  protected OrderPaymentService orderPaymentService;

  @Override
  public ProcessContext<FulfillmentSeed> execute(ProcessContext<FulfillmentSeed> context) throws Exception {
    FulfillmentGroup fulfillmentGroup = context.getSeedData().getFulfillmentGroup();
    List<OrderPayment> orderPayments = this.getOrderPayments(fulfillmentGroup.getOrder());
    // A null payment list is treated as empty, so the loop simply does nothing.
    for (OrderPayment orderPayment : CollectionUtils.emptyIfNull(orderPayments)) {
      if (isValidTarget(orderPayment)) {
        // The record starts with success false and is only overwritten from the gateway response.
        // If the gateway call throws, the record is never saved.
        PaymentTransactionConfirm transactionConfirm = initPaymentTransactionConfirm(orderPayment);
        // Each payment is routed to the configuration service of its own gateway type, so one
        // order with two external gateways makes two separate calls.
        PaymentGatewayConfigurationService cfg = paymentConfigurationServiceProvider.getGatewayConfigurationService(orderPayment.getGatewayType());
        // The workflow type string sent to the gateway is always COMPLETE's, whichever seed
        // workflow type is running.
        PaymentResponseDTO responseDTO = cfg.getTransactionConfirmationService().confirmFulfillmentTransaction(FulfillmentWorkflowType.COMPLETE.getType(), getPaymentRequestDTO(fulfillmentGroup, orderPayment));
        transactionConfirm.setType(responseDTO.getPaymentTransactionConfirmType());
        transactionConfirm.setSuccess(responseDTO.isSuccessful());
        transactionConfirm.setRawResponse(responseDTO.getRawResponse());
        // One confirm record is saved per eligible payment, including failed responses.
        orderPaymentService.save(transactionConfirm);
      }
    }

    return context;
  }

  /**
   * Only active payments on an external gateway are confirmed. Internal or inactive payments are
   * skipped silently.
   */
  private boolean isValidTarget(OrderPayment orderPayment) {
    return orderPayment.isActive() && orderPayment.getGatewayType().isExternalPaymentGateway();
  }

  /**
   * A replaced order has no payments of its own here, so the parent order's payments are used.
   * Only one level is unwrapped.
   */
  private List<OrderPayment> getOrderPayments(Order order) {
    if (order instanceof ReplacedOrder) {
      ReplacedOrder replacedOrder = (ReplacedOrder) order;
      order = replacedOrder.getParentOrder();
    }
    return order.getPayments();
  }

  private PaymentTransactionConfirm initPaymentTransactionConfirm(OrderPayment orderPayment) {
    PaymentTransactionConfirm transactionConfirm = orderPaymentService.createTransactionConfirm();
    transactionConfirm.setOrderPayment(orderPayment);
    transactionConfirm.setSuccess(false);

    return transactionConfirm;
  }

  /**
   * The request carries only the payment's reference number, type and configuration alias. No
   * amounts or addresses are sent.
   */
  private PaymentRequestDTO getPaymentRequestDTO(FulfillmentGroup fulfillmentGroup, OrderPayment orderPayment) {
    PaymentRequestDTO requestDTO = new PaymentRequestDTO();
    requestDTO.withReferenceNumber(orderPayment.getReferenceNumber());
    requestDTO.setPaymentType(orderPayment.getType());
    requestDTO.setPaymentConfigAlias(orderPayment.getPaymentConfigAlias());

    return requestDTO;
  }
}
