/*
 * Handles reward queue entries of type ASSIGN_CREDIT by depositing the queued amount into a credit
 * account issued for the customer. processReward fills defaults for the start time and credit type
 * and builds a credit operation request. The credit transaction service completes that request and
 * deposits it, and the new credit transaction id is recorded in the holder's result.
 * postProcessReward reads that id back and, for credit types not assigned to a customer, emails
 * the customer about the credit account. Both methods apply the same credit type default, so the
 * post phase checks the same type that was issued.
 */
package io.lanrara.crm.reward.service.extension;

import io.lanrara.common.extension.RegisterExtensionHandler;
import io.lanrara.common.notification.service.NotifyService;
import io.lanrara.common.notification.service.dto.MessageDTO;
import io.lanrara.common.notification.service.type.NotificationType;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.util.ExceptionUtil;
import io.lanrara.core.credit.domain.Credit;
import io.lanrara.core.credit.domain.CreditTransaction;
import io.lanrara.core.credit.domain.dto.CreditOperationRequest;
import io.lanrara.core.credit.domain.dto.CreditOperationRequestCause;
import io.lanrara.core.credit.domain.dto.CreditOperationResult;
import io.lanrara.core.credit.domain.type.CreditAddType;
import io.lanrara.core.credit.domain.type.CreditProcessType;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.core.credit.service.CreditService;
import io.lanrara.core.credit.service.CreditTransactionService;
import io.lanrara.crm.reward.domain.RewardQueue;
import io.lanrara.crm.reward.service.RewardService;
import io.lanrara.crm.reward.service.dto.RewardResultDTO;
import io.lanrara.crm.reward.service.type.RewardType;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.money.Money;
import org.dalnovan.profile.core.domain.Customer;

@RegisterExtensionHandler(manager = "rcmRewardQueueServiceExtensionManager", priority = 100)
public class RewardProcessCreditExtensionHandler extends AbstractRewardQueueServiceExtensionHandler {

    /**
     * Declared again here, this field hides the inherited one of the same name; getReward in the
     * base class still reads the base field.
     */
    @Resource(name = "rcmRewardService")
    protected RewardService rewardService;

    @Resource(name = "rcmCreditTransactionService")
    protected CreditTransactionService creditTransactionService;

    @Resource(name = "rcmCreditService")
    protected CreditService creditService;

    @Resource(name = "rcmNotifyService")
    protected NotifyService notifyService;

    private static final String UNASSIGNED_CUSTOMER_CREDIT_REWARD_ENDPOINT_TYPE = "UNASSIGNED_CUSTOMER_CREDIT_REWARD";

    private static final String UNASSIGNED_CUSTOMER_CREDIT_REWARD_MESSAGE_ALIAS = "unassignedCustomerCreditReward";

    @Override
    public ExtensionResultStatusType processReward(RewardQueue queue, ExtensionResultHolder<RewardResultDTO> erh, int order) {
        if (queue.getRewardType().equals(RewardType.ASSIGN_CREDIT)) {
            Money rewardAmount = queue.getCreditAmount();
            Customer customer = queue.getCustomer();
            LocalDateTime availableAt = queue.getAvailableAt();
            // A queue entry without a start time yields credit usable from the moment of
            // processing.
            if (availableAt == null) {
                availableAt = LocalDateTime.now();
            }
            LocalDateTime availableUntil = queue.getAvailableUntil();
            try {
                Long creditTransactionId;
                CreditType creditType = queue.getCreditType();
                // Entries without a credit type fall back to CUSTOMER_CREDIT, and
                // postProcessReward repeats this default.
                if (creditType == null) {
                    creditType = CreditType.CUSTOMER_CREDIT;
                }
                // The credit account that the deposit targets; its account number is copied into
                // the request.
                Credit credit = creditService.issueCredit(creditType, null, customer);

                // Deposit of the queued amount as a voucher-type addition, with the marketing
                // message as the cause text, no confirmation step and external sync requested.
                CreditOperationRequest request = new CreditOperationRequest().withAccountNumber(credit.getAccountNumber())
                        .withAmount(rewardAmount.getAmount()).withCause(queue.getMarketingMessage())
                        .withCreditProcessType(CreditProcessType.ADD).withCreditAddType(CreditAddType.VOUCHER)
                        .withCustomer(customer).withAvailableAt(availableAt).withAvailableUntil(availableUntil)
                        .withNeedConfirm(false).withShouldSyncExternal(true);
                // Only entries with a cause carry the cause entity, its id and the reward's
                // derived type, which EnumTypeUtil resolves to an enum.
                if (queue.hasCause()) {
                    CreditOperationRequestCause cause = new CreditOperationRequestCause(queue.getCauseEntity(),
                            queue.getCauseEntityId()).withCause(EnumTypeUtil.getType(queue.getRewardDerivedType()));
                    request.withCreditOperationRequestCause(cause);
                }
                // The queue id travels as an attribute, and the request returned by
                // constructCreditOperationRequest, not the original, is the one deposited.
                Map<String, Object> attributes = new HashMap<>();
                attributes.put("rewardQueueId", queue.getId());
                request = creditTransactionService.constructCreditOperationRequest(request, attributes);

                CreditOperationResult creditResult = creditTransactionService.deposit(request);
                creditTransactionId = creditResult.getCreditTransactionId();

                // The reward id comes straight from the queue, because this handler does not load
                // the Reward.
                RewardResultDTO result = RewardResultDTO.successRewardCredit(queue.getRewardId(), customer.getId(),
                        creditTransactionId);
                erh.setResult(result);
            } catch (Exception e) {
                erh.setThrowable(e);
            }
            return ExtensionResultStatusType.HANDLED_STOP;
        }
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    @Override
    public ExtensionResultStatusType postProcessReward(RewardQueue queue, ExtensionResultHolder<RewardResultDTO> erh) {
        if (queue.getRewardType().equals(RewardType.ASSIGN_CREDIT)) {
            CreditType creditType = queue.getCreditType();
            // same default as used when the credit was issued
            if (creditType == null) {
                creditType = CreditType.CUSTOMER_CREDIT;
            }
            // A notification is sent only for credit types whose isAssignCustomer is false, and
            // only when processing produced a credit transaction id.
            if (!creditType.isAssignCustomer()) {
                if (erh.getResult().getCreditTransactionId() != null) {
                    Customer customer = queue.getCustomer();
                    CreditTransaction transaction = creditService.findCreditTransactionById(erh.getResult().getCreditTransactionId());
                    if (transaction != null) {
                        Credit credit = transaction.getCredit();
                        // The issued credit's type must equal the queue's effective credit type
                        // before the account is announced.
                        if (credit.getCreditType().equals(creditType)) {
                            notifyAccountNumber(customer, credit);
                        }
                    }
                }
            }
        }
        // Returns the base result, NOT_HANDLED, whether or not a notification was sent.
        return super.postProcessReward(queue, erh);
    }

    /**
     * Sends an email built from the template alias and endpoint type constants, with the customer
     * and credit in the model. Exceptions are printed and swallowed, so a failed email does not
     * change the reward outcome.
     */
    protected void notifyAccountNumber(Customer customer, Credit credit) {
        try {
            MessageDTO messageDTO = new MessageDTO(NotificationType.EMAIL, customer.getSiteDiscriminator())
                    .withRecipient(NotificationType.EMAIL, customer.getFullName(), customer.getEmailAddress())
                    .withTemplateAlias(UNASSIGNED_CUSTOMER_CREDIT_REWARD_MESSAGE_ALIAS)
                    .withEndpointType(UNASSIGNED_CUSTOMER_CREDIT_REWARD_ENDPOINT_TYPE).addModelMap("customer", customer)
                    .addModelMap("credit", credit);
            notifyService.notify(messageDTO);
        } catch (Exception e) {
            ExceptionUtil.printStackTrace(e);
        }
    }
}
