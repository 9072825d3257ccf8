/*
 * Grants the birthday reward when a customer notification of type UPCOMING_BIRTHDAY is posted.
 * postCustomerNotify looks up the reward template by the alias constant and takes the customer
 * from the holder's context map. It then runs the template's reward processing inside its own new
 * transaction. An exception is logged and turned into NOT_HANDLED instead of being thrown, so the
 * notification that triggered it is not interrupted.
 */
package io.lanrara.crm.reward.service.extension;

import io.lanrara.common.extension.RegisterExtensionHandler;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplate;
import io.lanrara.crm.rewardtemplate.service.RewardTemplateEvent;
import io.lanrara.crm.rewardtemplate.service.RewardTemplateProcessService;
import io.lanrara.crm.rewardtemplate.service.RewardTemplateService;
import io.lanrara.profile.core.service.extension.CustomerNotificationExtensionHandler;

import java.io.Serializable;

import javax.annotation.Resource;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.util.TransactionUtils;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.type.CustomerNotificationType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;

@RegisterExtensionHandler(manager = "rcmCustomerNotificationExtensionManager", priority = 100)
public class BirthDayRewardExtensionHandler implements CustomerNotificationExtensionHandler {

    private static final Logger log = LoggerFactory.getLogger(BirthDayRewardExtensionHandler.class);

    @Resource(name = "rcmRewardTemplateService")
    protected RewardTemplateService rewardTemplateService;

    @Resource(name = "rcmRewardTemplateProcessService")
    protected RewardTemplateProcessService rewardTemplateProcessService;

    @Resource(name = "rcmTransactionManager")
    protected PlatformTransactionManager transactionManager;

    /**
     * Template alias looked up on each matching notification; if no template has this alias,
     * nothing is granted.
     */
    public static final String BIRTH_DAY_REWARD_ALIAS = "birthday";

    /* (non-Javadoc)
     * @see io.lanrara.profile.core.service.extension.CustomerNotificationExtensionHandler#postCustomerNotify(org.dalnovan.profile.core.service.type.CustomerNotificationType, org.dalnovan.common.extension.ExtensionResultHolder)
     */
    @Override
    public ExtensionResultStatusType postCustomerNotify(CustomerNotificationType customerNotificationType,
            ExtensionResultHolder<Customer> erh) {
        if (CustomerNotificationType.UPCOMING_BIRTHDAY.equals(customerNotificationType)) {
            RewardTemplate rewardTemplate = rewardTemplateService.findRewardTemplateByAlias(BIRTH_DAY_REWARD_ALIAS);
            if (rewardTemplate != null) {
                // The customer is read from the context map under the key "customer", not from the
                // holder's result. Without it the reward is skipped, but the call still reports
                // HANDLED_CONTINUE.
                Customer customer = (Customer) erh.getContextMap().get("customer");
                if (customer != null) {
                    // PROPAGATION_REQUIRES_NEW suspends any surrounding transaction, so the reward
                    // commits or rolls back on its own and a failed reward cannot roll back the
                    // caller's work.
                    TransactionStatus status = TransactionUtils.createTransaction("postCustomerNotify",
                            TransactionDefinition.PROPAGATION_REQUIRES_NEW, transactionManager);
                    try {
                        RewardTemplateEvent<Serializable> event = RewardTemplateEvent.customEvent(rewardTemplate.getAlias(),
                                null, customer, null);
                        rewardTemplateProcessService.processReward(event);
                        TransactionUtils.finalizeTransaction(status, transactionManager, false);
                    } catch (Exception e) {
                        log.warn("Birthday reward failed for customer " + customer.getId(), e);
                        // The failure path finalizes with true and the success path with false, so
                        // the new transaction is closed on both paths before returning.
                        TransactionUtils.finalizeTransaction(status, transactionManager, true);
                        return ExtensionResultStatusType.NOT_HANDLED;
                    }
                }
            }
            // Reached for every UPCOMING_BIRTHDAY call that did not throw, including when the
            // template or the customer is missing.
            return ExtensionResultStatusType.HANDLED_CONTINUE;
        }
        return ExtensionResultStatusType.NOT_HANDLED;
    }

}
