/*
 * Runs as the final shown step of most fulfillment workflows and finishes a fulfillment change. It
 * saves the fulfillment group carried in the seed and then calls the extension hook for the
 * workflow type. When the workflow type has an endpoint type, it raises a webhook event and may
 * email or message the customer. Notification errors are only logged, so the workflow still
 * returns its context after the group has been saved.
 */
package io.lanrara.core.workflow.fulfillment.general;

import io.lanrara.common.notification.service.ReservedNotificationHelper;
import io.lanrara.common.notification.service.type.NotificationTemplateType;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.util.ExceptionUtil;
import io.lanrara.common.workflow.RegisterActivity;
import io.lanrara.core.order.domain.ExchangeOrder;
import io.lanrara.core.order.service.OrderTranslateService;
import io.lanrara.core.order.service.dto.OrderItemGroupDTO;
import io.lanrara.core.webhook.event.WebhookCoreEvent;
import io.lanrara.core.workflow.fulfillment.BaseFulfillmentActivity;
import io.lanrara.core.workflow.fulfillment.FulfillmentSeed;
import io.lanrara.core.workflow.fulfillment.type.FulfillmentWorkflowType;
import io.lanrara.profile.core.service.dto.CustomerDTO;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.dalnovan.common.workflow.ProcessContext;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.profile.core.domain.Customer;

/**
 * Registered on eight fulfillment processors. Its priority value is 4000 for delivery and fulfill
 * and 3000 for the rest, which is above every other activity shown here for the same processor.
 */
@Slf4j
@RegisterActivity(value = "generalCompleteFulfillmentActivity",

  activities = {
    @RegisterActivity.Activity(
      processor = "fulfillmentApprove", priority = 3_000
    ),
    @RegisterActivity.Activity(
      processor = "fulfillmentCancel", priority = 3_000
    ),
    @RegisterActivity.Activity(
      processor = "fulfillmentDelivery", priority = 4_000
    ),
    @RegisterActivity.Activity(
      processor = "fulfillmentFulfill", priority = 4_000
    ),
    @RegisterActivity.Activity(
      processor = "fulfillmentReject", priority = 3_000
    ),
    @RegisterActivity.Activity(
      processor = "fulfillmentRequest", priority = 3_000
    ),
    @RegisterActivity.Activity(
      processor = "fulfillmentRevert", priority = 3_000
    ),
    @RegisterActivity.Activity(
      processor = "fulfillmentComplete", priority = 3_000
    )

  }
)
public class CompleteFulfillmentActivity extends BaseFulfillmentActivity {

  // Builds the item-group DTO that the notification template receives as "fg".
  @Resource(name = "rcmOrderTranslateService")
  protected OrderTranslateService orderTranslateService;

  // The steps must keep this order: save, then extension, then events. Listeners and notifications
  // therefore see a group whose state has already been persisted.
  @Override
  public ProcessContext<FulfillmentSeed> execute(ProcessContext<FulfillmentSeed> context) throws Exception {
    FulfillmentSeed seed = context.getSeedData();
    FulfillmentWorkflowType workflowType = seed.getWorkflowType();
    FulfillmentGroup fulfillmentGroup = context.getSeedData().getFulfillmentGroup();
    // Persists whatever status, reference number or other changes the seed's group carries at this
    // point.
    fulfillmentGroupService.save(fulfillmentGroup);

    // Extension
    extensionManager.getProxy().completeFulfillmentProcess(workflowType, context);

    // Webhook event and customer notification
    if (workflowType.getEndpointType() != null) {
      // A null endpoint type skips both the webhook and the customer notification, while the group
      // is still saved and the extension still runs.
      WebhookCoreEvent.event(workflowType.getEndpointType(), seed.getFulfillmentGroup()).raise();
      sendReservedNotifications(workflowType, fulfillmentGroup);
    }

    return context;
  }

  // Maps the workflow's endpoint type to a notification template and sends it to the order's
  // customer with the customer, the group and an exchange flag as template variables.
  protected void sendReservedNotifications(FulfillmentWorkflowType workflowType, FulfillmentGroup fulfillmentGroup) {
    try {
      // Looks the template up by the endpoint type's type string. If no NotificationTemplateType
      // matches, the result is null and nothing is sent.
      NotificationTemplateType notificationTemplateType = EnumTypeUtil.getEnumType(NotificationTemplateType.class, workflowType.getEndpointType().getType());
      if (notificationTemplateType != null) {
        Order order = fulfillmentGroup.getOrder();
        // True only when the group's order is an ExchangeOrder. Templates receive it as
        // "isExchange" so they can word exchanges differently.
        boolean isExchange = false;
        if (order instanceof ExchangeOrder) {
          isExchange = true;
        }
        Customer customer = order.getCustomer();
        // For a customer who is not an active user, the order's email and phone are written onto
        // the Customer entity itself before transform(). The DTO then carries the contact details
        // entered on the order.
        if (!customer.isActiveUser()) {
          customer.setEmailAddress(order.getEmailAddress());
          customer.setPhoneNumber(order.getPhoneNumber());
        }

        CustomerDTO dto = customer.transform();
        OrderItemGroupDTO group = orderTranslateService.createOrderItemGroupDTO(fulfillmentGroup);
        Map<String, Object> vars = new HashMap<>();
        vars.put("customer", dto);
        vars.put("fg", group);
        vars.put("isExchange", isExchange);

        // The third argument is passed as null. Recipient data comes from the customer DTO.
        ReservedNotificationHelper.sendToCustomer(notificationTemplateType, dto, null, vars);
      }
    } catch (Exception e) {
      // Any failure, including a null order or customer, is logged and swallowed. The notification
      // never aborts the workflow, and nothing done before it is undone.
      log.error(ExceptionUtil.printException(e));
    }
  }

}
