/*
 * After customer registration, gives a customer who has no rank the site's default registration
 * rank. The rank runs from the customer's creation time for the configured period. The cached rank
 * id is then added to the customer, and the extension result is reported as HANDLED. In every
 * other case the result is NOT_HANDLED.
 */
package io.lanrara.profile.core.service.extension;

import io.lanrara.common.extension.RegisterExtensionHandler;
import io.lanrara.crm.rank.domain.CustomerRank;
import io.lanrara.crm.rank.service.CustomerRankService;
import io.lanrara.profile.core.service.dto.CustomerRankDTO;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.CustomerService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@RegisterExtensionHandler(manager = "rcmCustomerExtensionManager", priority = Integer.MAX_VALUE)
public class PostRegistCustomerGrantRankExtensionHandler implements CustomerExtensionHandler {

    private static final Logger log = LoggerFactory.getLogger(PostRegistCustomerGrantRankExtensionHandler.class);

    @Resource(name = "blCustomerService")
    protected CustomerService customerService;

    @Resource(name = "rcmCustomerRankService")
    protected CustomerRankService customerRankService;

    @Override
    public ExtensionResultStatusType postEnhancedCustomerRegisterProcess(ExtensionResultHolder<Customer> erh) {
        Customer customer = erh.getResult();
        // Only a null or empty rank string triggers the grant, so a customer who already has a
        // rank keeps it.
        if (StringUtils.isEmpty(customer.getCustomerRank())) {
            CustomerRank rank = customerRankService.findDefaultRegisterRank(customer.getSiteDiscriminator());
            // If the site has no default registration rank, the customer is left untouched and the
            // method falls through to NOT_HANDLED.
            if (rank != null) {
                customerRankService.grantCustomerRankUsingConfiguredPeriod(customer, rank, customer.getCreatedAt());
                // The rank is read back from the cache after the grant rather than taken from the
                // granted entity.
                CustomerRankDTO customerRank = customerRankService.getCachedCustomerRank(customer.getId());
                // A cached rank without an id is added as an empty string.
                customer.addCustomerRank(customerRank.getId() != null ? customerRank.getId().toString() : "");
                erh.setResult(customer);
                return ExtensionResultStatusType.HANDLED;
            }
        }
        return ExtensionResultStatusType.NOT_HANDLED;
    }
}
