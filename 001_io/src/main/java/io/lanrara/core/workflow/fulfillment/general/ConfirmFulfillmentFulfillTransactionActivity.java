/*
 * Confirms a shipped (fulfilled) order with external escrow payment gateways. It picks an invoice
 * number from the seed, or else from the fulfillment group, and walks the order's payments,
 * following a replaced order to its parent. For each active escrow payment on an external gateway
 * that has no ESCROW confirmation yet, it creates a transaction-confirm record. With an invoice it
 * sends a FULFILL confirmation that includes the ship-to and send-from addresses and stores the
 * response. Without one it stores only an explanatory message. Either way the record is saved.
 */
package io.lanrara.core.workflow.fulfillment.general;

import io.lanrara.common.address.domain.dto.AddressDTO;
import io.lanrara.common.workflow.RegisterActivity;
import io.lanrara.core.location.domain.Location;
import io.lanrara.core.order.domain.ReplacedOrder;
import io.lanrara.core.payment.domain.PaymentTransactionConfirm;
import io.lanrara.core.workflow.fulfillment.BaseFulfillmentActivity;
import io.lanrara.core.workflow.fulfillment.FulfillmentSeed;
import io.lanrara.core.workflow.fulfillment.type.FulfillmentWorkflowType;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.address.domain.Address;
import org.dalnovan.common.payment.PaymentTransactionConfirmType;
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
 * Runs only in fulfillmentFulfill, with priority value 3700.
 */
@RegisterActivity(value = "confirmFulfillmentFulfillTransactionActivity",

  activities = @RegisterActivity.Activity(
    processor = "fulfillmentFulfill", priority = 3700
  )
)
public class ConfirmFulfillmentFulfillTransactionActivity extends BaseFulfillmentActivity {

  @Autowired(required = false)
  @Qualifier("blPaymentGatewayConfigurationServiceProvider")
  protected PaymentGatewayConfigurationServiceProvider paymentConfigurationServiceProvider;

  @Resource(name = "blOrderPaymentService")
  protected OrderPaymentService orderPaymentService;

  @Override
  public ProcessContext<FulfillmentSeed> execute(ProcessContext<FulfillmentSeed> context) throws Exception {
    FulfillmentGroup fulfillmentGroup = context.getSeedData().getFulfillmentGroup();
    // The seed's reference number wins when not blank. For example, a seed value of "INV-9" is
    // used as is, while a blank seed value falls back to the group's reference number. If both are
    // blank, no gateway call is made for any payment.
    String invoice = StringUtils.isNotBlank(context.getSeedData().getReferenceNumber()) ? context.getSeedData().getReferenceNumber() : fulfillmentGroup.getReferenceNumber();
    List<OrderPayment> orderPayments = this.getOrderPayments(fulfillmentGroup.getOrder());
    for (OrderPayment orderPayment : CollectionUtils.emptyIfNull(orderPayments)) {
      // Payments already confirmed as ESCROW are skipped, so rerunning the workflow does not
      // resend the confirmation for them.
      if (isValidTarget(orderPayment)) {
        PaymentTransactionConfirm transactionConfirm = initPaymentTransactionConfirm(orderPayment);
        if (StringUtils.isNotBlank(invoice)) {
          PaymentGatewayConfigurationService cfg = paymentConfigurationServiceProvider.getGatewayConfigurationService(orderPayment.getGatewayType());
          // The ship-to and send-to addresses are built before the call, so a missing group
          // address fails the whole activity here.
          PaymentResponseDTO responseDTO = cfg.getTransactionConfirmationService().confirmFulfillmentTransaction(FulfillmentWorkflowType.FULFILL.getType(), getEscrowRequestDTO(fulfillmentGroup, orderPayment, invoice));
          transactionConfirm.setType(responseDTO.getPaymentTransactionConfirmType());
          transactionConfirm.setSuccess(responseDTO.isSuccessful());
          transactionConfirm.setRawResponse(responseDTO.getRawResponse());
        } else {
          // The record keeps success false from init and gets no confirm type, but it is still
          // saved so the missing invoice is recorded per payment.
          transactionConfirm.setRawResponse("ReferenceNumber(Invoice) is not founded");
        }
        orderPaymentService.save(transactionConfirm);
      }
    }

    return context;
  }

  /**
   * Eligible payments must be active, go through an external gateway, be escrow payments, and have
   * no ESCROW confirmation yet. All four conditions must hold.
   */
  private boolean isValidTarget(OrderPayment orderPayment) {
    return orderPayment.isActive() && orderPayment.getGatewayType().isExternalPaymentGateway() && orderPayment.isEscrow() && !(orderPayment.isTransactionConfirmed(PaymentTransactionConfirmType.ESCROW));
  }

  /**
   * Payments of a replaced order are read from its parent order. Only one level is followed.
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
   * The escrow request adds the invoice and both addresses to the fields that the
   * complete-confirmation request also sends.
   */
  private PaymentRequestDTO getEscrowRequestDTO(FulfillmentGroup fulfillmentGroup, OrderPayment orderPayment, String invoice) {
    PaymentRequestDTO requestDTO = new PaymentRequestDTO();
    requestDTO.withReferenceNumber(orderPayment.getReferenceNumber());
    requestDTO.withInvoice(invoice);
    requestDTO.setPaymentType(orderPayment.getType());
    // The ship-to address is the buyer's delivery address taken from the fulfillment group.
    requestDTO.setShipTo(getShipToAddressDTO(fulfillmentGroup));
    // The send-to address is built from the group's location.
    requestDTO.setSendTo(getSendToAddressDTO(fulfillmentGroup.getLocation()));
    requestDTO.setPaymentConfigAlias(orderPayment.getPaymentConfigAlias());

    return requestDTO;
  }

  /**
   * No null checks are made here. The group address and its primary phone must both be present, or
   * this throws.
   */
  private AddressDTO getShipToAddressDTO(FulfillmentGroup fulfillmentGroup) {
    Address address = fulfillmentGroup.getAddress();
    return new AddressDTO()
      .withFullName(address.getFullName())
      .withAddressLine1(address.getAddressLine1())
      .withAddressLine2(address.getAddressLine2())
      .withPostalCode(address.getPostalCode())
      .withPhonePrimary(address.getPhonePrimary().getPhoneNumber());
  }

  /**
   * Every field falls back to an empty string when the location's name, phone or embedded address
   * is null. The location itself must not be null.
   */
  private AddressDTO getSendToAddressDTO(Location location) {
    io.lanrara.common.jpa.domain.embedded.Address address = location.getAddress();
    return new AddressDTO()
      .withFullName(StringUtils.defaultString(location.getName()))
      .withAddressLine1(address != null ? address.getAddress1() : StringUtils.EMPTY)
      .withAddressLine2(address != null ? address.getAddress2() : StringUtils.EMPTY)
      .withPostalCode(address != null ? address.getPostalCode() : StringUtils.EMPTY)
      .withPhonePrimary(StringUtils.defaultString(location.getPhoneNumber()));
  }

}
