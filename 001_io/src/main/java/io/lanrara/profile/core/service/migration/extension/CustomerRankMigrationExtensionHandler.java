/*
 * Migration handler that deletes the customer rank data for each batch of customer ids during
 * processAdjustments. prepareAdjustments does nothing except return HANDLED_CONTINUE, and the post
 * step reports NOT_HANDLED. The handler registers with the migration manager at priority 100, and
 * isEnabled follows the rank migration property. No step writes anything into the result holder.
 */
package io.lanrara.profile.core.service.migration.extension;

import io.lanrara.common.extension.RegisterExtensionHandler;
import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.crm.rank.service.CustomerRankService;
import io.lanrara.crm.rewardtemplate.dao.RewardTemplateDao;
import io.lanrara.crm.rewardtemplate.service.RewardTemplateService;
import io.lanrara.profile.core.service.migration.dto.MigrationResultContext;

import java.util.List;

import javax.annotation.Resource;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.transaction.PlatformTransactionManager;

@RegisterExtensionHandler(manager = "rcmCustomerMigrationServiceExtensionManager", priority = 100)
public class CustomerRankMigrationExtensionHandler implements CustomerMigrationServiceExtensionHandler {

    private static final Logger log = LoggerFactory.getLogger(CustomerRankMigrationExtensionHandler.class);
    /**
     * isEnabled returns this flag. It is false when the property is not set.
     */
    @Value("${platform.config.migration.customer.rank:false}")
    protected boolean useMigrationCustomerRank;
    @Resource(name = "rcmTransactionManager")
    protected PlatformTransactionManager transactionManager;
    @Resource(name = "rcmRewardTemplateService")
    protected RewardTemplateService rewardTemplateService;
    @Resource(name = "rcmRewardTemplateDao")
    protected RewardTemplateDao rewardTemplateDao;
    @Resource(name = "rcmCustomerRankService")
    protected CustomerRankService customerRankService;
    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public ExtensionResultStatusType prepareAdjustments() {
        return ExtensionResultStatusType.HANDLED_CONTINUE;
    }

    @Override
    public ExtensionResultStatusType processAdjustments(List<Long> sublist, ExtensionResultHolder<MigrationResultContext> resultHolder) {
        // Deletes rank data for the whole sublist in a single call. No per-customer entries are
        // added to the result context.
        customerRankService.deleteCustomerRankOnCustomers(sublist);

        return ExtensionResultStatusType.HANDLED_CONTINUE;
    }

    @Override
    public ExtensionResultStatusType processPostAdjustments(List<Long> sublist, ExtensionResultHolder<MigrationResultContext> resultHolder) {
        // This handler has no post-batch work, so it returns NOT_HANDLED for every sublist.
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    @Override
    public boolean isEnabled() {
        return useMigrationCustomerRank;
    }

}
