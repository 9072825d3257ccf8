/*
 * Migrates all registered customers through extension handlers in two passes. The first pass pages
 * customers by id, 100 at a time, hands each batch's ids to processAdjustments, logs any returned
 * results and keeps the ids in memory. The second pass slices those ids into pages of 100 for
 * processPostAdjustments and logs results the same way. Either pass ends early when a handler
 * returns HANDLED_STOP or records a throwable.
 */
package io.lanrara.profile.core.service.migration;

import io.lanrara.common.jpa.domain.template.User;
import io.lanrara.common.util.ExceptionUtil;
import io.lanrara.profile.core.service.migration.dto.MigrationResultContext;
import io.lanrara.profile.core.service.migration.extension.CustomerMigrationServiceExtensionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.CustomerService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("rcmCustomerMigrationServiceImpl")
public class CustomerMigrationServiceImpl implements CustomerMigrationService {

    private static final Logger log = LoggerFactory.getLogger(CustomerMigrationServiceImpl.class);

    @Resource(name = "blCustomerService")
    protected CustomerService customerService;

    @Resource(name = "rcmCustomerMigrationServiceExtensionManager")
    protected CustomerMigrationServiceExtensionManager extensionManager;

    @Resource(name = "rcmCustomerMigrationResultService")
    protected CustomerMigrationResultService customerMigrationResultService;

    @Override
    public void adjustAllRegisteredCustomers() {
        // Handlers get one preparation call before any batch is read.
        extensionManager.getProxy().prepareAdjustments();

        Long lastId = null;
        // Used only in progress logs; the loop stops on an empty batch, not on this count.
        int totalCount = customerService.getTotalCountRegisteredCustomer();
        int batchSize = 100;
        log.warn("Total target customers count is " + totalCount);

        int adjustedCount = 0;
        List<Long> customerIds = new ArrayList<Long>();
        while (true) {
            // lastId is null for the first call and then the last id of the previous batch.
            List<Customer> customers = customerService.getAllRegisteredCustomers(batchSize, lastId);
            if (CollectionUtils.isEmpty(customers)) {
                log.warn("Adjust process is done.");
                break;
            }

            List<Long> batchCustomerIds = customers.stream().map(User::getId).collect(Collectors.toList());
            // Ids are added before the batch is processed, so a batch that triggers a stop is
            // still included in the post pass.
            customerIds.addAll(batchCustomerIds);
            customers.clear();

            adjustedCount += batchCustomerIds.size();
            // A fresh context per batch, so each logResult call sees only that batch's results.
            ExtensionResultHolder<MigrationResultContext> resultHolder = new ExtensionResultHolder().withResult(new MigrationResultContext());
            ExtensionResultStatusType statusType = extensionManager.getProxy()
                    .processAdjustments(batchCustomerIds, resultHolder);

            // On stop, this batch's results are not logged and the loop exits, but the post pass
            // below still runs over the ids collected so far.
            if (statusType.equals(ExtensionResultStatusType.HANDLED_STOP) || resultHolder.getThrowable() != null) {
                log.warn("Adjust processing handled stop.");
                if (resultHolder.getThrowable() != null) {
                    ExceptionUtil.printStackTrace(resultHolder.getThrowable());
                }
                break;
            }

            if (resultHolder.getResult() != null && !resultHolder.getResult().isEmpty()) {
                customerMigrationResultService.logResult(resultHolder.getResult());
            }

            log.warn("Adjusted " + adjustedCount + " / " + totalCount);

            lastId = batchCustomerIds.get(batchCustomerIds.size() - 1);
        }

        // second pass over the collected ids, page by page
        log.warn("Post adjust process is started.");
        // Example: 250 ids give ceil(2.5) = 3 pages covering [0,100), [100,200) and [200,250); no
        // ids give zero pages.
        int totalPage = (int) Math.ceil(customerIds.size() / (double) batchSize);
        for (int i = 1; i <= totalPage; i++) {
            int startPosition = (i - 1) * batchSize;
            int endPosition = startPosition + batchSize;
            if (endPosition > customerIds.size()) {
                endPosition = customerIds.size();
            }
            // subList is a view over customerIds, which does not change while the page is in use.
            List<Long> sublist = customerIds.subList(startPosition, endPosition);

            ExtensionResultHolder<MigrationResultContext> resultHolder = new ExtensionResultHolder().withResult(new MigrationResultContext());
            ExtensionResultStatusType statusType = extensionManager.getProxy()
                    .processPostAdjustments(sublist, resultHolder);

            if (statusType.equals(ExtensionResultStatusType.HANDLED_STOP) || resultHolder.getThrowable() != null) {
                log.warn("Adjust processing handled stop.");
                if (resultHolder.getThrowable() != null) {
                    ExceptionUtil.printStackTrace(resultHolder.getThrowable());
                }
                break;
            }

            if (resultHolder.getResult() != null && !resultHolder.getResult().isEmpty()) {
                customerMigrationResultService.logResult(resultHolder.getResult());
            }

            // endPosition counts the ids handed out so far, logged against the earlier total
            // count.
            log.warn("Post adjust process on customers : " + endPosition + " / " + totalCount);
        }
    }
}
