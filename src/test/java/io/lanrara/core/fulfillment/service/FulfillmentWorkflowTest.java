/*
 * Runs the fulfillment service end to end on a real server port with no test transaction. Each
 * helper commits its own work through a TransactionTemplate, so the service sees committed rows
 * and every assertion reloads the stored state. order() builds a submitted order with one
 * fulfillment group and one item per given status, each worth 1000, plus an escrow payment on the
 * gateway the field names. Tests then call completeFulfillmentItems, processFulfillment or
 * calculateAccumulatedOrders and check stored statuses, status tracking rows, payment confirmation
 * rows, recorded application events, sent messages and customer order statistics. Since nothing is
 * rolled back, every customer gets a random username and every check is filtered by ids from the
 * order its own test made.
 */
package io.lanrara.core.fulfillment.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.siot.IamportRestClient.IamportClient;
import com.siot.IamportRestClient.response.Payment;

import io.lanrara.common.notification.service.NotifyServiceImpl;
import io.lanrara.common.notification.service.ReservedNotificationHelper;
import io.lanrara.common.notification.service.dto.MessageDTO;
import io.lanrara.core.fulfillment.service.exception.FulfillmentManagementErrorType;
import io.lanrara.core.fulfillment.service.exception.FulfillmentManagementException;
import io.lanrara.core.location.domain.LocationImpl;
import io.lanrara.core.order.domain.FulfillmentGroupStatusTracking;
import io.lanrara.core.order.domain.listener.FulfillmentGroupItemPersistedEvent;
import io.lanrara.core.order.domain.listener.FulfillmentGroupItemStatusUpdatedEvent;
import io.lanrara.core.order.service.dto.OrderItemGroupDTO;
import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;
import io.lanrara.core.payment.domain.PaymentTransactionConfirm;
import io.lanrara.core.statistic.service.AccumulatedOrderService;
import io.lanrara.core.statistic.service.dto.SimpleStatisticResultDTO;
import io.lanrara.core.statistic.service.extension.AccumulatedOrderServiceExtensionHandler;
import io.lanrara.core.statistic.service.extension.AccumulatedOrderServiceExtensionManager;
import io.lanrara.core.webhook.event.WebhookCoreEvent;
import io.lanrara.core.webhook.type.WebhookEndpointType;
import io.lanrara.core.workflow.fulfillment.FulfillmentItemSeed;
import io.lanrara.core.workflow.fulfillment.type.FulfillmentWorkflowType;
import io.lanrara.profile.core.domain.AccumulatedOrderConfirmImpl;
import io.lanrara.profile.core.domain.AccumulatedOrderImpl;
import io.lanrara.profile.core.service.type.AccumulatedPeriodType;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.util.ApplicationContextHolder;
import org.dalnovan.common.payment.PaymentTransactionConfirmType;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.common.payment.dto.PaymentResponseDTO;
import org.dalnovan.common.payment.service.PaymentGatewayConfigurationService;
import org.dalnovan.common.payment.service.PaymentGatewayConfigurationServiceProvider;
import org.dalnovan.common.payment.service.PaymentGatewayTransactionConfirmationService;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.common.address.domain.AddressImpl;
import org.dalnovan.common.address.domain.Phone;
import org.dalnovan.core.order.domain.FulfillmentGroupImpl;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.domain.FulfillmentGroupItemImpl;
import org.dalnovan.core.order.domain.OrderImpl;
import org.dalnovan.core.order.service.type.FulfillmentGroupStatusType;
import org.dalnovan.core.order.service.type.OrderStatusType;
import org.dalnovan.core.payment.domain.OrderPaymentImpl;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.context.event.ApplicationEvents;
import org.springframework.test.context.event.RecordApplicationEvents;
import org.springframework.test.util.TestSocketUtils;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

@SpringBootTest(classes = io.lanrara.site.ShopApplication.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@RecordApplicationEvents
class FulfillmentWorkflowTest {

    /**
     * Orders use this gateway unless a test reassigns the field, and registerTestGateway registers
     * a mocked configuration for it in the provider.
     */
    static final PaymentGatewayType TEST_GATEWAY = new PaymentGatewayType("TEST_GATEWAY", "Test", true, "test");

    /** The program runs on a free port; the shipped gateway API URL names this machine at that port. */
    @DynamicPropertySource
    static void freePort(DynamicPropertyRegistry registry) {
        // The port is free when the context is built, and the supplier hands that same number to
        // server.port.
        int port = TestSocketUtils.findAvailableTcpPort();
        registry.add("server.port", () -> port);
    }

    /** The gateway of the orders that {@link #order} makes. */
    PaymentGatewayType gateway = TEST_GATEWAY;

    @Autowired
    FulfillmentService fulfillmentService;

    @Autowired
    AccumulatedOrderService accumulatedOrderService;

    @Autowired
    AccumulatedOrderServiceExtensionManager accumulatedOrderExtensionManager;

    @Autowired
    PaymentGatewayConfigurationServiceProvider gatewayProvider;

    /**
     * Backs every TransactionTemplate here, so each helper commits separately from the
     * transactions the service opens itself.
     */
    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * This is the instance given to ReservedNotificationHelper before each test, and messages()
     * reads its list of sent messages.
     */
    @Autowired
    NotifyServiceImpl notifyService;

    /**
     * Events are recorded per test, so counts such as two item events or a single webhook event
     * cover only the current test.
     */
    @Autowired
    ApplicationEvents events;

    @Autowired
    ApplicationContext context;

    @PersistenceContext
    EntityManager em;

    /** The holder and the notification helper are static: other test classes' contexts may have taken them over. */
    @BeforeEach
    void holdThisContext() {
        // Both setters are called on throwaway instances; only the state they set is kept.
        new ApplicationContextHolder().setApplicationContext(context);
        new ReservedNotificationHelper().setNotifyService(notifyService);
    }

    /** A registered customer's submitted order with one group holding an item of each given status (amount 1000 each). */
    FulfillmentGroup order(FulfillmentGroupStatusType groupStatus, FulfillmentGroupStatusType... itemStatuses) {
        // The order is built and committed in its own transaction, and the group is returned after
        // the commit. Later service calls receive this group and its items as plain objects
        // outside any open transaction.
        return new TransactionTemplate(transactionManager).execute(tx -> {
            CustomerImpl customer = new CustomerImpl();
            // A random username keeps customers apart across tests whose rows stay committed, and
            // the email derived from it gives each customer a distinct recipient.
            customer.setUsername(UUID.randomUUID().toString());
            customer.setRegistered(true);
            customer.setEmailAddress(customer.getUsername() + "@customer.test");
            em.persist(customer);
            OrderImpl order = new OrderImpl();
            order.setCustomer(customer);
            order.setStatus(OrderStatusType.SUBMITTED);
            FulfillmentGroupImpl fg = new FulfillmentGroupImpl();
            fg.setOrder(order);
            fg.setStatus(groupStatus);
            AddressImpl address = new AddressImpl();
            address.setPhonePrimary(new Phone());
            fg.setAddress(address);
            LocationImpl location = new LocationImpl();
            em.persist(location);
            fg.setLocation(location);
            order.getFulfillmentGroups().add(fg);
            // One item per status in argument order, so (DELIVERED, PROCESSING, DELIVERED) gives a
            // DELIVERED group whose item at index 0 is PROCESSING. The first argument is the group
            // status, not an item.
            for (FulfillmentGroupStatusType status : itemStatuses) {
                FulfillmentGroupItemImpl item = new FulfillmentGroupItemImpl();
                item.setFulfillmentGroup(fg);
                item.setStatus(status);
                item.setTotalItemAmount(new BigDecimal("1000"));
                fg.getFulfillmentGroupItems().add(item);
            }
            OrderPaymentImpl payment = new OrderPaymentImpl();
            payment.setOrder(order);
            payment.setType(PaymentType.NAVER_PAY);
            payment.setGatewayType(gateway);
            // The escrow flag and the imp_ reference built from the username go with the payment.
            // The COMPLETE test keys its gateway data by this reference.
            payment.setPaymentConfigAlias("iamport");
            payment.setReferenceNumber("imp_" + customer.getUsername());
            payment.setEscrow(true);
            order.getPayments().add(payment);
            em.persist(order);
            return fg;
        });
    }

    /** The test gateway answers the escrow registration (FULFILL). */
    void registerTestGateway() throws Exception {
        // Only confirmFulfillmentTransaction with FULFILL as first argument is stubbed; any other
        // call on these mocks returns Mockito's default, null for objects.
        PaymentGatewayTransactionConfirmationService confirmation = mock(PaymentGatewayTransactionConfirmationService.class);
        PaymentResponseDTO response = new PaymentResponseDTO(PaymentType.NAVER_PAY, TEST_GATEWAY).successful(true);
        response.setPaymentTransactionConfirmType(PaymentTransactionConfirmType.ESCROW);
        response.setRawResponse("{\"code\":0}");
        when(confirmation.confirmFulfillmentTransaction(eq("FULFILL"), any())).thenReturn(response);
        PaymentGatewayConfigurationService configuration = mock(PaymentGatewayConfigurationService.class);
        when(configuration.getTransactionConfirmationService()).thenReturn(confirmation);
        // The provider is a context bean, so this registration stays in place for later tests that
        // share the context.
        gatewayProvider.register(TEST_GATEWAY, configuration);
    }

    /** The group as stored now, with its items. */
    FulfillmentGroup reload(FulfillmentGroup fg) {
        return new TransactionTemplate(transactionManager).execute(tx -> {
            FulfillmentGroup found = em.find(FulfillmentGroupImpl.class, fg.getId());
            // Calling size() inside the transaction loads the items, so the returned group can be
            // read after the transaction closes even if the collection is lazy.
            found.getFulfillmentGroupItems().size();
            return found;
        });
    }

    <T> List<T> rows(Class<T> type, String jpql, Object parameter) {
        // The query must use exactly one named parameter, :p, and runs in its own transaction.
        return new TransactionTemplate(transactionManager).execute(tx -> em.createQuery(jpql, type).setParameter("p", parameter).getResultList());
    }

    /** The messages handed to the sending stand-in about this group. */
    List<MessageDTO> messages(FulfillmentGroup fg) {
        // Keeps only messages whose model holds an OrderItemGroupDTO under fg with this group's
        // id, so messages about other tests' groups are ignored.
        return notifyService.getSentMessages().stream()
                .filter(m -> m.getModelMap().get("fg") instanceof OrderItemGroupDTO g && g.getId().equals(fg.getId())).toList();
    }

    Customer customer(FulfillmentGroup fg) {
        // The customer is loaded again by id in a new transaction to read the committed
        // statistics, not the copy held by the group's order.
        return new TransactionTemplate(transactionManager).execute(tx -> em.find(CustomerImpl.class, ((CustomerImpl) fg.getOrder().getCustomer()).getId()));
    }

    @Test
    void itemCompletionConfirmsTheItemsAndTheCustomersConfirmedPurchases() throws Exception {
        // The group is DELIVERED with one DELIVERED and one FULFILLED item. Both items are
        // expected to complete, so the confirmed total is 2 × 1000 = 2000.
        FulfillmentGroup fg = order(FulfillmentGroupStatusType.DELIVERED, FulfillmentGroupStatusType.DELIVERED, FulfillmentGroupStatusType.FULFILLED);

        // The detached items from order() are passed straight in.
        FulfillmentItemSeed seed = fulfillmentService.completeFulfillmentItems(fg.getFulfillmentGroupItems());

        assertThat(seed.getErrorItems()).isEmpty();
        FulfillmentGroup stored = reload(fg);
        assertThat(stored.getStatus()).isEqualTo(FulfillmentGroupStatusType.COMPLETED);
        assertThat(stored.getFulfillmentGroupItems()).extracting(FulfillmentGroupItem::getStatus).containsOnly(FulfillmentGroupStatusType.COMPLETED);
        Customer customer = customer(fg);
        // Confirmed purchases are expected in three periods, keyed by the period names.
        assertThat(customer.getAccumulatedOrderConfirmTotal()).isEqualByComparingTo("2000");
        assertThat(customer.getAccumulatedOrderConfirms()).containsOnlyKeys("MONTH_3", "MONTH_6", "MONTH_12");
        // One persisted and one status-updated event per completed item gives two of each.
        assertThat(events.stream(FulfillmentGroupItemPersistedEvent.class)).hasSize(2);
        assertThat(events.stream(FulfillmentGroupItemStatusUpdatedEvent.class)).hasSize(2);
    }

    @Test
    void itemsThatCannotBeCompletedAreDroppedAndReported() throws Exception {
        // The PROCESSING item at index 0 cannot be completed, while the DELIVERED item can.
        FulfillmentGroup fg = order(FulfillmentGroupStatusType.DELIVERED, FulfillmentGroupStatusType.PROCESSING, FulfillmentGroupStatusType.DELIVERED);
        FulfillmentGroupItem processing = fg.getFulfillmentGroupItems().get(0);

        FulfillmentItemSeed seed = fulfillmentService.completeFulfillmentItems(fg.getFulfillmentGroupItems());

        assertThat(seed.getErrorItems()).singleElement().satisfies(e -> {
            assertThat(e.getFulfillmentGroupItemId()).isEqualTo(processing.getId());
            assertThat(e.getErrorMessage()).isEqualTo("Status is PROCESSING");
        });
        assertThat(reload(fg).getFulfillmentGroupItems()).extracting(FulfillmentGroupItem::getStatus)
                .containsExactlyInAnyOrder(FulfillmentGroupStatusType.PROCESSING, FulfillmentGroupStatusType.COMPLETED);

        // A PROCESSING group whose only item is PROCESSING leaves nothing to complete, so the call
        // throws instead of returning a seed full of errors.
        FulfillmentGroup none = order(FulfillmentGroupStatusType.PROCESSING, FulfillmentGroupStatusType.PROCESSING);
        assertThatThrownBy(() -> fulfillmentService.completeFulfillmentItems(none.getFulfillmentGroupItems()))
                .isInstanceOfSatisfying(FulfillmentManagementException.class,
                        e -> assertThat(e.getErrorType()).isEqualTo(FulfillmentManagementErrorType.NO_TARGET_ITEMS));
    }

    @Test
    void aFailingStepRollsTheCompletedItemsBack() throws Exception {
        FulfillmentGroup fg = order(FulfillmentGroupStatusType.DELIVERED, FulfillmentGroupStatusType.DELIVERED);
        // A one-element array lets the anonymous handler read a flag the test changes later. The
        // handler stays registered on the shared manager, and clearing the flag is what disables
        // it afterwards.
        boolean[] failing = {true};
        // Priority 0 is passed as the handler's registration priority.
        accumulatedOrderExtensionManager.registerHandler(new AccumulatedOrderServiceExtensionHandler() {
            @Override
            public boolean isEnabled() {
                return failing[0];
            }

            @Override
            public ExtensionResultStatusType extendCalculateAccumulatedOrder(ExtensionResultHolder<Map<AccumulatedPeriodType, SimpleStatisticResultDTO>> erh,
                                                                             FulfillmentGroupItemDetailType detailType) {
                // Throwing from the period calculation makes completion fail after the items were
                // marked, which tests that the item changes do not commit.
                throw new IllegalStateException("statistics down");
            }

            @Override
            public ExtensionResultStatusType extendCalculateAccumulatedOrderTotal(ExtensionResultHolder<SimpleStatisticResultDTO> erh,
                                                                                  FulfillmentGroupItemDetailType detailType) {
                return ExtensionResultStatusType.NOT_HANDLED;
            }

            @Override
            public ExtensionResultStatusType extendCalculateAccumulatedOrderTotalCount(ExtensionResultHolder<Integer> erh,
                                                                                       FulfillmentGroupItemDetailType detailType) {
                return ExtensionResultStatusType.NOT_HANDLED;
            }
        }, 0);
        try {
            assertThatThrownBy(() -> fulfillmentService.completeFulfillmentItems(fg.getFulfillmentGroupItems()))
                    .hasMessage("statistics down");
        } finally {
            // Turned off in finally so later tests in the same context still compute statistics.
            failing[0] = false;
        }

        FulfillmentGroup stored = reload(fg);
        // The group and both items are still DELIVERED in storage, so the status changes made
        // before the failure did not commit.
        assertThat(stored.getStatus()).isEqualTo(FulfillmentGroupStatusType.DELIVERED);
        assertThat(stored.getFulfillmentGroupItems()).extracting(FulfillmentGroupItem::getStatus).containsOnly(FulfillmentGroupStatusType.DELIVERED);
    }

    @Test
    void statusWorkflowSetsStatusRecordsHistoryAndFulfilRegistersEscrow() throws Exception {
        // APPROVE on a REQUESTED group with one REQUESTED item is expected to move both to
        // PROCESSING.
        FulfillmentGroup fg = order(FulfillmentGroupStatusType.REQUESTED, FulfillmentGroupStatusType.REQUESTED);

        fulfillmentService.processFulfillment(FulfillmentWorkflowType.APPROVE, fg, null);

        FulfillmentGroup stored = reload(fg);
        assertThat(stored.getStatus()).isEqualTo(FulfillmentGroupStatusType.PROCESSING);
        assertThat(stored.getFulfillmentGroupItems()).extracting(FulfillmentGroupItem::getStatus).containsOnly(FulfillmentGroupStatusType.PROCESSING);
        // Exactly one tracking row is expected, and its message names the workflow in brackets
        // followed by the activity name.
        assertThat(rows(FulfillmentGroupStatusTracking.class, "SELECT t FROM FulfillmentGroupStatusTrackingImpl t WHERE t.fulfillmentGroup.id = :p", fg.getId()))
                .singleElement().satisfies(t -> {
                    assertThat(t.getStatus()).isEqualTo(FulfillmentGroupStatusType.PROCESSING);
                    assertThat(t.getMessage()).isEqualTo("[fulfillmentApprove] UpdateFulfillmentStatusTrackingActivity");
                });
        // One webhook event of type FULFILLMENT_APPROVE is expected, with the group as its source.
        assertThat(events.stream(WebhookCoreEvent.class)).singleElement().satisfies(e -> {
            assertThat(e.getEndpointType()).isEqualTo(WebhookEndpointType.FULFILLMENT_APPROVE);
            assertThat(((FulfillmentGroup) e.getSource()).getId()).isEqualTo(fg.getId());
        });
        // One message about this group is expected, using the FULFILLMENT_APPROVE template and
        // sent to the registered customer's email.
        assertThat(messages(fg)).singleElement().satisfies(m -> {
            assertThat(m.getTemplateAlias()).isEqualTo("FULFILLMENT_APPROVE");
            assertThat(m.getRecipients()).extracting(MessageDTO.Recipient::getAddress)
                    .containsExactly(fg.getOrder().getCustomer().getEmailAddress());
            // The model marks the message as not an exchange, carries the customer, and gives the
            // group's status as the string PROCESSING.
            assertThat(m.getModelMap()).containsEntry("isExchange", false).containsKey("customer");
            assertThat(((OrderItemGroupDTO) m.getModelMap().get("fg")).getStatus()).isEqualTo("PROCESSING");
        });

        // The gateway mock must be registered before FULFILL, whose escrow registration it answers
        // with a successful ESCROW response.
        registerTestGateway();
        // The third argument becomes the group's reference number, as the assertion below expects.
        fulfillmentService.processFulfillment(FulfillmentWorkflowType.FULFILL, fg, "INV-1");

        stored = reload(fg);
        assertThat(stored.getStatus()).isEqualTo(FulfillmentGroupStatusType.FULFILLED);
        assertThat(stored.getReferenceNumber()).isEqualTo("INV-1");
        // One confirmation row is expected, of type ESCROW and successful.
        assertThat(rows(PaymentTransactionConfirm.class, "SELECT c FROM PaymentTransactionConfirmImpl c WHERE c.orderPayment.order.id = :p", fg.getOrder().getId()))
                .extracting(PaymentTransactionConfirm::getType, PaymentTransactionConfirm::isSuccess)
                .containsExactly(org.assertj.core.groups.Tuple.tuple(PaymentTransactionConfirmType.ESCROW, true));
    }

    @Test
    void aGuestIsNotifiedAtTheOrdersAddressAndRejectNotifiesNobody() throws Exception {
        FulfillmentGroup fg = order(FulfillmentGroupStatusType.REQUESTED, FulfillmentGroupStatusType.REQUESTED);
        // The order's email is set and the customer marked unregistered in a committed
        // transaction, so the service treats the order as a guest order.
        new TransactionTemplate(transactionManager).executeWithoutResult(tx -> {
            OrderImpl order = em.find(OrderImpl.class, fg.getOrder().getId());
            order.setEmailAddress("guest@order.test");
            ((CustomerImpl) order.getCustomer()).setRegistered(false);
        });

        // reload(fg) passes the group as now stored, so the service sees the guest change rather
        // than the copy from order(). REJECT publishes no webhook and sends no message.
        fulfillmentService.processFulfillment(FulfillmentWorkflowType.REJECT, reload(fg), null);
        assertThat(events.stream(WebhookCoreEvent.class)).isEmpty();
        assertThat(messages(fg)).isEmpty();

        // Events and messages accumulate within the test, so exactly one of each after CANCEL also
        // confirms that REJECT added none.
        fulfillmentService.processFulfillment(FulfillmentWorkflowType.CANCEL, reload(fg), null);
        assertThat(events.stream(WebhookCoreEvent.class)).extracting(WebhookCoreEvent::getEndpointType).containsExactly(WebhookEndpointType.FULFILLMENT_CANCEL);
        // For a guest, the recipient is the order's own email address instead of the customer's.
        assertThat(messages(fg)).singleElement().satisfies(m -> assertThat(m.getRecipients())
                .extracting(MessageDTO.Recipient::getAddress).containsExactly("guest@order.test"));
    }

    @Test
    void completeConfirmsTheNaverPayPurchaseAtTheGatewayAndRecordsIt() throws Exception {
        // The field is reassigned before order() so this payment uses IAMPORT. JUnit's default
        // per-method test instance keeps the change out of other tests.
        gateway = PaymentGatewayType.IAMPORT;
        FulfillmentGroup fg = order(FulfillmentGroupStatusType.DELIVERED, FulfillmentGroupStatusType.DELIVERED);
        Payment paid = new Payment();
        paid.setStatus("paid");
        paid.setPgProvider("naverpay");
        // The static PAYMENTS map is keyed by the payment's reference number, so the entry
        // describes this order's payment as paid through naverpay.
        IamportClient.PAYMENTS.put(fg.getOrder().getPayments().get(0).getReferenceNumber(), paid);

        fulfillmentService.processFulfillment(FulfillmentWorkflowType.COMPLETE, fg, null);

        // Two confirmation rows are expected in any order: a successful NAVER_PAY one and a failed
        // ESCROW one.
        List<PaymentTransactionConfirm> confirms = rows(PaymentTransactionConfirm.class,
                "SELECT c FROM PaymentTransactionConfirmImpl c WHERE c.orderPayment.order.id = :p ORDER BY c.id", fg.getOrder().getId());
        assertThat(confirms).extracting(PaymentTransactionConfirm::getType, PaymentTransactionConfirm::isSuccess)
                .containsExactlyInAnyOrder(org.assertj.core.groups.Tuple.tuple(PaymentTransactionConfirmType.NAVER_PAY, true),
                        org.assertj.core.groups.Tuple.tuple(PaymentTransactionConfirmType.ESCROW, false));
        // Exactly one tracking row is expected, tagged with the complete workflow.
        assertThat(rows(FulfillmentGroupStatusTracking.class, "SELECT t FROM FulfillmentGroupStatusTrackingImpl t WHERE t.fulfillmentGroup.id = :p", fg.getId()))
                .extracting(FulfillmentGroupStatusTracking::getMessage).containsExactly("[fulfillmentComplete] UpdateFulfillmentStatusTrackingActivity");
    }

    @Test
    void statisticsCountDeliveredAndConfirmedOrdersApart() {
        // The group is DELIVERED, with items DELIVERED, COMPLETED and PROCESSING, each worth 1000.
        FulfillmentGroup fg = order(FulfillmentGroupStatusType.DELIVERED, FulfillmentGroupStatusType.DELIVERED, FulfillmentGroupStatusType.COMPLETED,
                FulfillmentGroupStatusType.PROCESSING);

        Customer customer = accumulatedOrderService.calculateAccumulatedOrders(customer(fg), false);

        Customer stored = customer(fg);
        // The ordered total counts the delivered and completed items, 1000 + 1000 = 2000, and
        // leaves out the processing one.
        assertThat(stored.getAccumulatedOrderTotal()).isEqualByComparingTo("2000");
        // The confirmed total counts only the completed item, 1000.
        assertThat(stored.getAccumulatedOrderConfirmTotal()).isEqualByComparingTo("1000");
        // The version code stored equals the one on the returned customer and is not "0", while a
        // customer with no orders gets "0".
        assertThat(stored.getAccumulatedOrderVersionCode()).isEqualTo(customer.getAccumulatedOrderVersionCode()).isNotEqualTo("0");
        assertThat(stored.getAccumulatedOrders()).containsOnlyKeys("MONTH_3", "MONTH_6", "MONTH_12");
        // The customer handed back is the saved one, its new period rows included.
        assertThat(customer.getAccumulatedOrders().values()).allSatisfy(o -> assertThat(((AccumulatedOrderImpl) o).getId()).isNotNull());
        assertThat(customer.getAccumulatedOrderConfirms().values()).allSatisfy(o -> assertThat(((AccumulatedOrderConfirmImpl) o).getId()).isNotNull());

        CustomerImpl noOrders = new TransactionTemplate(transactionManager).execute(tx -> {
            CustomerImpl c = new CustomerImpl();
            c.setUsername(UUID.randomUUID().toString());
            c.setRegistered(true);
            em.persist(c);
            return c;
        });
        Customer zero = accumulatedOrderService.calculateAccumulatedOrders(noOrders, false);
        // With no orders at all, the version code is "0".
        assertThat(zero.getAccumulatedOrderVersionCode()).isEqualTo("0");

        // A first delivered order within the same hour: the fulfilled figures wait, so the code must too.
        FulfillmentGroup first = order(FulfillmentGroupStatusType.DELIVERED, FulfillmentGroupStatusType.DELIVERED);
        new TransactionTemplate(transactionManager).executeWithoutResult(tx ->
                em.find(OrderImpl.class, first.getOrder().getId()).setCustomer(em.find(CustomerImpl.class, noOrders.getId())));
        // zero is the customer returned earlier, not a reload, and is passed again after the new
        // order has been moved to it.
        accumulatedOrderService.calculateAccumulatedOrders(zero, false);
        Customer later = new TransactionTemplate(transactionManager).execute(tx -> em.find(CustomerImpl.class, noOrders.getId()));
        // Both the version code and the confirmed total stay at zero after the recalculation.
        assertThat(later.getAccumulatedOrderVersionCode()).isEqualTo("0");
        assertThat(later.getAccumulatedOrderConfirmTotal()).isEqualByComparingTo("0");
    }
}
