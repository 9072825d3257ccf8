/*
 * Records an escrow transaction confirmation for an order's eligible payments when fulfillment
 * completes. The execute method takes the fulfillment group's order from the process context and
 * reads its payments, using the parent order's payments for a replaced order. It filters them with
 * isValidTarget, builds one ESCROW confirm per qualifying payment and saves it through the order
 * payment service, then returns the context unchanged.
 */
package io.lanrara.core.workflow.fulfillment.general;

import io.lanrara.common.workflow.RegisterActivity;
import io.lanrara.core.order.domain.ReplacedOrder;
import io.lanrara.core.payment.domain.PaymentTransactionConfirm;
import io.lanrara.core.workflow.fulfillment.BaseFulfillmentActivity;
import io.lanrara.core.workflow.fulfillment.FulfillmentSeed;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.dalnovan.common.payment.PaymentTransactionConfirmType;
import org.dalnovan.common.payment.service.PaymentGatewayConfigurationServiceProvider;
import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.core.payment.service.OrderPaymentService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * Registered in the "fulfillmentComplete" processor, where priority 2700 fixes its place among
 * that processor's other activities.
 */
@RegisterActivity(value = "confirmNaverTransactionActivity", activities = @RegisterActivity.Activity(processor = "fulfillmentComplete", priority = 2700))
public class ConfirmNaverTransactionActivity extends BaseFulfillmentActivity {

  @Autowired(required = false)
  @Qualifier("blPaymentGatewayConfigurationServiceProvider")
  protected PaymentGatewayConfigurationServiceProvider paymentConfigurationServiceProvider;

  @Resource(name = "blOrderPaymentService")
  protected OrderPaymentService orderPaymentService;

  @Override
  public ProcessContext<FulfillmentSeed> execute(ProcessContext<FulfillmentSeed> context) throws Exception {
    FulfillmentGroup fulfillmentGroup = context.getSeedData().getFulfillmentGroup();
    List<OrderPayment> orderPayments = getOrderPayments(fulfillmentGroup.getOrder());
    // A null payment list is treated as empty, so nothing is saved and the context is returned as
    // is.
    for (OrderPayment orderPayment : CollectionUtils.emptyIfNull(orderPayments)) {
      if (isValidTarget(orderPayment)) {
        PaymentTransactionConfirm transactionConfirm = initPaymentTransactionConfirm(orderPayment);
        paymentConfigurationServiceProvider.getGatewayConfigurationService(orderPayment.getGatewayType());
        // One new confirm record is saved per qualifying payment on each run of this activity.
        orderPaymentService.save(transactionConfirm);
      }
    }
    return context;
  }

  private boolean isValidTarget(OrderPayment orderPayment) {
    // All four checks must pass; for example, an active external-gateway escrow payment already
    // confirmed for ESCROW is skipped.
    return orderPayment.isActive() &&
            orderPayment.getGatewayType().isExternalPaymentGateway() &&
            orderPayment.isEscrow() &&
            !(orderPayment.isTransactionConfirmed(PaymentTransactionConfirmType.ESCROW));

  }

  private List<OrderPayment> getOrderPayments(Order order) {
    // Only one level is followed: a replaced order's payments come from its direct parent order.
    if (order instanceof ReplacedOrder) {
      ReplacedOrder replacedOrder = (ReplacedOrder) order;
      order = replacedOrder.getParentOrder();
    }
    return order.getPayments();
  }

  private PaymentTransactionConfirm initPaymentTransactionConfirm(OrderPayment orderPayment) {
    PaymentTransactionConfirm transactionConfirm = orderPaymentService.createTransactionConfirm();
    transactionConfirm.setOrderPayment(orderPayment);
    transactionConfirm.setType(PaymentTransactionConfirmType.ESCROW);
    // The confirm starts as not successful, and nothing in this activity sets it to true.
    transactionConfirm.setSuccess(false);
    return transactionConfirm;
  }
}
