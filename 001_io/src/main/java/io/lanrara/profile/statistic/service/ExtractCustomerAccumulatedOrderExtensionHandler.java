/*
 * Customer extension handler that recalculates accumulated order data. It takes the customer from
 * the result holder and, if that customer is a real active user, replaces the holder's result with
 * the customer returned by the accumulated order service.
 */
package io.lanrara.profile.statistic.service;

import io.lanrara.common.extension.RegisterExtensionHandler;
import io.lanrara.core.statistic.service.AccumulatedOrderService;
import io.lanrara.profile.core.service.extension.CustomerExtensionHandler;

import javax.annotation.Resource;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.CustomerService;

@RegisterExtensionHandler(manager = "rcmCustomerExtensionManager", priority = 100)
public class ExtractCustomerAccumulatedOrderExtensionHandler implements CustomerExtensionHandler {

    @Resource(name = "blCustomerService")
    protected CustomerService customerService;
    @Resource(name = "rcmAccumulatedOrderService")
    protected AccumulatedOrderService accumulatedOrderService;
    @Resource(name = "blOrderService")
    protected OrderService orderService;

    @Override
    public ExtensionResultStatusType calculateAccumulatedOrder(ExtensionResultHolder<Customer> erh) {
        Customer customer = erh.getResult();
        // A null-object customer or an inactive one is left unchanged in the holder, and the
        // method returns NOT_HANDLED.
        if (!customer.isNullCustomer() && customer.isActiveUser()) {
            customer = accumulatedOrderService.calculateAccumulatedOrders(customer, false);
            // Stores the returned instance back into the holder, so later readers of the holder
            // see the recalculated customer rather than the one passed in.
            erh.setResult(customer);
            return ExtensionResultStatusType.HANDLED;
        }
        return ExtensionResultStatusType.NOT_HANDLED;
    }


}
