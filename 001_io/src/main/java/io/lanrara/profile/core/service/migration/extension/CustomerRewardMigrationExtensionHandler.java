/*
 * When the reward migration property is on, this handler clears reward-derived state once, before
 * any batch is processed. It deletes reward queue rows that came from templates or ranks, archives
 * customer offers that no order used, and empties the history of every registered customer-rank
 * reward template. Each step finalizes its own new transaction: with false on success, and with
 * true before a RuntimeException is rethrown. An exception in one step therefore also stops the
 * steps after it. Both batch hooks return NOT_HANDLED, so all of this handler's work happens in
 * prepareAdjustments. It registers at priority 200.
 */
package io.lanrara.profile.core.service.migration.extension;

import io.lanrara.common.extension.RegisterExtensionHandler;
import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.crm.rank.service.CustomerRankService;
import io.lanrara.crm.rewardtemplate.dao.RewardTemplateDao;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplate;
import io.lanrara.crm.rewardtemplate.service.RewardTemplateService;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateType;
import io.lanrara.profile.core.service.migration.dto.MigrationResultContext;

import java.util.List;

import javax.annotation.Resource;
import javax.persistence.Query;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.util.TransactionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;

@RegisterExtensionHandler(manager = "rcmCustomerMigrationServiceExtensionManager", priority = 200)
public class CustomerRewardMigrationExtensionHandler implements CustomerMigrationServiceExtensionHandler {

    private static final Logger log = LoggerFactory.getLogger(CustomerRewardMigrationExtensionHandler.class);
    /**
     * isEnabled returns this flag. It is false when the property is not set.
     */
    @Value("${platform.config.migration.customer.reward:false}")
    protected boolean useCustomerReward;
    @Resource(name = "rcmRewardTemplateService")
    protected RewardTemplateService rewardTemplateService;
    @Resource(name = "rcmRewardTemplateDao")
    protected RewardTemplateDao rewardTemplateDao;
    @Resource(name = "rcmCustomerRankService")
    protected CustomerRankService customerRankService;
    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;
    @Resource(name = "rcmTransactionManager")
    protected PlatformTransactionManager transactionManager;

    @Override
    public ExtensionResultStatusType prepareAdjustments() {
        // Each step commits in its own transaction. A failure in a later step does not undo the
        // earlier ones.
        removeAllRewardQueue();
        // This line runs only if the queue delete returned normally, because removeAllRewardQueue
        // rethrows any RuntimeException.
        removeAllCustomerOffers();
        removeAllRewardTemplateResults();

        return ExtensionResultStatusType.HANDLED_CONTINUE;
    }

    @Override
    public ExtensionResultStatusType processAdjustments(List<Long> sublist, ExtensionResultHolder<MigrationResultContext> resultHolder) {
        // There is no per-batch work, so it returns NOT_HANDLED for every sublist.
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    @Override
    public ExtensionResultStatusType processPostAdjustments(List<Long> sublist, ExtensionResultHolder<MigrationResultContext> resultHolder) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    @Override
    public boolean isEnabled() {
        return useCustomerReward;
    }

    private void removeAllRewardQueue() {
        log.warn("REMOVE ALL REWARD_QUEUE DATA");
        // PROPAGATION_REQUIRES_NEW suspends any caller transaction, so this delete is finalized
        // independently of it.
        TransactionStatus status = TransactionUtils.createTransaction("removeAllRewardQueue", TransactionDefinition.PROPAGATION_REQUIRES_NEW, transactionManager);
        // Only rows whose reward_derived_type is REWARD_TEMPLATE or CUSTOMER_RANK are removed.
        // Queue rows with any other type are kept.
        String sql = "delete from t_reward_queue where reward_derived_type = 'REWARD_TEMPLATE' or reward_derived_type = 'CUSTOMER_RANK' ";
        try {
            Query query = em.createNativeQuery(sql);
            query.executeUpdate();
            TransactionUtils.finalizeTransaction(status, transactionManager, false);
        } catch (RuntimeException e) {
            // The exception propagates after the transaction is finalized, so prepareAdjustments
            // stops and the offer and template steps never run.
            TransactionUtils.finalizeTransaction(status, transactionManager, true);
            throw e;
        }
    }

    private void removeAllCustomerOffers() {
        // Runs in its own new transaction and follows the same finalize-then-rethrow pattern as
        // the queue delete.
        TransactionStatus status = TransactionUtils.createTransaction("removeAllRewardQueue", TransactionDefinition.PROPAGATION_REQUIRES_NEW, transactionManager);
        // Offers are archived rather than deleted. Only offers whose id never appears as a used
        // offer in t_order_offer_info are archived; order offers without one are left out of the list.
        String sql = "update t_customer_offer_xref set is_archived = true where  customer_offer_id not in (select distinct(USED_CUSTOMER_OFFER_ID) from t_order_offer_info where USED_CUSTOMER_OFFER_ID is not null)";
        try {
            Query query = em.createNativeQuery(sql);
            query.executeUpdate();
            TransactionUtils.finalizeTransaction(status, transactionManager, false);
        } catch (RuntimeException e) {
            TransactionUtils.finalizeTransaction(status, transactionManager, true);
            throw e;
        }
    }

    private void removeAllRewardTemplateResults() {
        TransactionStatus status = TransactionUtils.createTransaction("removeAllRewardTemplateResults", TransactionDefinition.PROPAGATION_REQUIRES_NEW, transactionManager);
        try {
            // Loads the registered templates of type CUSTOMER_RANK, passing null as the second
            // argument.
            List<RewardTemplate> templates = rewardTemplateDao.getRegisteredRewardTemplates(RewardTemplateType.CUSTOMER_RANK, null);
            int loopCount = 0;
            for (RewardTemplate t : templates) {
                // Template results are removed by clearing the loaded entity's history collection
                // and then saving it. No separate delete statement is issued.
                t.getRewardTemplateHistories().clear();
                // loopCount is pre-incremented, so only the final save gets true. For three
                // templates, the second arguments are false, false, true. With an empty list, save
                // is never called.
                rewardTemplateService.save(t, ++loopCount == templates.size());
            }
            TransactionUtils.finalizeTransaction(status, transactionManager, false);
        } catch (RuntimeException e) {
            TransactionUtils.finalizeTransaction(status, transactionManager, true);
            throw e;
        }
    }

}
