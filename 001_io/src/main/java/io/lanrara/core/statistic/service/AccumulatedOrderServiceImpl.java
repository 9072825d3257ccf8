/*
 * Maintains a customer's cached order statistics: per-period amounts, counts and item counts plus
 * lifetime totals, once for FULFILLED items and once for COMPLETED ones.
 * calculateAccumulatedOrders is the entry point. It requires a non-null, active customer, offers a
 * shortcut for customers with no orders, and compares a version code from the DAO; it then runs
 * the FULFILLED pass before the COMPLETED pass. Each pass reads figures from AccumulatedOrderDao,
 * lets the extension manager replace any of them, merges them into the customer's entity maps and
 * saves through CustomerService. The customer's lastAggregatedAt is shared state: only the
 * FULFILLED save stamps it, and it both throttles that pass and tells the caller whether the pass
 * ran.
 */
package io.lanrara.core.statistic.service;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.util.LocalDateTimeUtil;
import io.lanrara.common.util.type.TimePeriodType;
import io.lanrara.core.order.service.dto.OrderSearchForm;
import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;
import io.lanrara.core.statistic.dao.AccumulatedOrderDao;
import io.lanrara.core.statistic.service.dto.SimpleStatisticResultDTO;
import io.lanrara.core.statistic.service.extension.AccumulatedOrderServiceExtensionManager;
import io.lanrara.profile.core.domain.AccumulatedOrder;
import io.lanrara.profile.core.domain.AccumulatedOrderConfirm;
import io.lanrara.profile.core.service.type.AccumulatedPeriodType;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.money.Money;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.core.order.service.type.FulfillmentGroupStatusType;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.CustomerService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;

@Service("rcmAccumulatedOrderService")
public class AccumulatedOrderServiceImpl implements AccumulatedOrderService {

    private static final Logger log = LoggerFactory.getLogger(AccumulatedOrderServiceImpl.class);

    /**
     * Supplies the version code, the per-period and total figures and the order counts, and
     * creates new period entities for the merges.
     */
    @Resource(name = "rcmAccumulatedOrderDao")
    protected AccumulatedOrderDao accumulatedOrderDao;

    @Resource(name = "rcmTransactionManager")
    protected PlatformTransactionManager transactionManager;

    @Resource(name = "blCustomerService")
    protected CustomerService customerService;

    @Resource(name = "blOrderService")
    protected OrderService orderService;

    /**
     * Each DAO result is handed to this manager's proxy inside a holder; any status other than
     * NOT_HANDLED makes the holder's result replace the DAO value.
     */
    @Resource(name = "rcmAccumulatedOrderServiceExtensionManager")
    protected AccumulatedOrderServiceExtensionManager extensionManager;

    /**
     * Null or inactive customers come back unchanged and unsaved. Any exception inside is logged
     * and swallowed, and the customer is returned as it stands at that point, which may already
     * carry a saved FULFILLED pass without the COMPLETED one.
     */
    @Override
    public Customer calculateAccumulatedOrders(Customer customer, boolean forced) {
        if (!customer.isNullCustomer() && customer.isActiveUser()) {
            try {
                // When forced is false, a customer with zero checkout orders gets version code "0"
                // and a fresh lastAggregatedAt, and no statistics are queried; forced true skips
                // this shortcut and goes straight to the version comparison.
                if (!forced) {
                    OrderSearchForm orderSearchForm = new OrderSearchForm();
                    orderSearchForm.setCustomer(customer);
                    int totalOrderCount = orderService.getCheckoutOrdersCount(orderSearchForm);
                    if (totalOrderCount == 0) {
                        customer.setAccumulatedOrderVersionCode("0");
                        customer.setLastAggregatedAt(LocalDateTime.now());
                        return customerService.saveCustomer(customer);
                    }
                }
                // Both calculations run only when the DAO's version code differs from the stored
                // one. The code is set on the customer first so that the saves inside the
                // calculations persist it with the new figures; when the FULFILLED pass is
                // throttled, the old code is kept so that a later call still recomputes it.
                String versionCode = getAccumulatedOrderVersionCode(customer);
                if (!StringUtils.equals(customer.getAccumulatedOrderVersionCode(), versionCode)) {
                    String previousVersionCode = customer.getAccumulatedOrderVersionCode();
                    LocalDateTime lastAggregatedAt = customer.getLastAggregatedAt();
                    customer.setAccumulatedOrderVersionCode(versionCode);
                    customer = calculateAccumulatedOrder(customer);
                    // Example: the stored code is "A", the DAO returns "B", and lastAggregatedAt
                    // falls in the current hour. The FULFILLED pass then returns without saving,
                    // lastAggregatedAt stays equal, and "A" is restored before the COMPLETED save.
                    // A null lastAggregatedAt never matches, so a first calculation keeps the new
                    // code.
                    if (lastAggregatedAt != null && lastAggregatedAt.equals(customer.getLastAggregatedAt())) {
                        customer.setAccumulatedOrderVersionCode(previousVersionCode);
                    }
                    // The COMPLETED pass runs even when the FULFILLED pass was throttled, since it
                    // has no time check of its own.
                    customer = calculateAccumulatedOrderConfirm(customer);
                }
            } catch (Exception e) {
                ErrorDTO error = new ErrorDTO(e);
                log.error(error.getMessage());
                log.error(error.getDetailMessage());
            }
            return customer;
        } else {
            return customer;
        }
    }

    /**
     * A mismatch between this DAO value and the customer's stored code is what triggers
     * recalculation in calculateAccumulatedOrders.
     */
    protected String getAccumulatedOrderVersionCode(Customer customer) {
        return accumulatedOrderDao.getAccumulatedOrderVersionCode(customer);
    }

    /**
     * This is the FULFILLED pass. It returns the customer unsaved when LocalDateTimeUtil puts
     * lastAggregatedAt in the same HOUR period as now. Otherwise it rewrites the per-period map
     * and totals and saves through saveAccumulatedOrderStatistic, which is what moves
     * lastAggregatedAt.
     */
    protected Customer calculateAccumulatedOrder(Customer customer) {
        LocalDateTime lastAggregatedAt = customer.getLastAggregatedAt();
        if (lastAggregatedAt != null) {
            if (LocalDateTimeUtil.isSamePeriod(lastAggregatedAt, LocalDateTime.now(), TimePeriodType.HOUR)) {
                return customer;
            }
        }

        Map<AccumulatedPeriodType, SimpleStatisticResultDTO> dtoMap = accumulatedOrderDao.calculateAccumulatedOrder(customer, FulfillmentGroupItemDetailType.FULFILLED);
        // extension module
        ExtensionResultHolder<Map<AccumulatedPeriodType, SimpleStatisticResultDTO>> erh = new ExtensionResultHolder<>();
        erh.withResult(dtoMap);
        ExtensionResultStatusType statusType = extensionManager.getProxy().extendCalculateAccumulatedOrder(erh, FulfillmentGroupItemDetailType.FULFILLED);
        if (!statusType.equals(ExtensionResultStatusType.NOT_HANDLED)) {
            dtoMap = erh.getResult();
        }

        // A null or empty result leaves the stored period entities untouched. Otherwise entries
        // merge by the period type's string key: existing entities are updated in place, and
        // missing ones are created through the DAO and bound to the customer. Example: stored keys
        // X and Y with results for Y and Z means Y is updated, Z is created and X keeps its old
        // figures.
        if (MapUtils.isNotEmpty(dtoMap)) {
            Map<String, AccumulatedOrder> accumulatedOrders = customer.getAccumulatedOrders();
            // An empty stored map is swapped for a new HashMap, which is set on the customer after
            // the loop.
            if (MapUtils.isEmpty(accumulatedOrders)) {
                accumulatedOrders = new HashMap<>();
            }
            AccumulatedOrder accumulatedOrder = null;
            for (Map.Entry<AccumulatedPeriodType, SimpleStatisticResultDTO> entry : dtoMap.entrySet()) {
                String key = entry.getKey().getType();
                if (accumulatedOrders.containsKey(key)) {
                    accumulatedOrder = accumulatedOrders.get(key);
                } else {
                    accumulatedOrder = accumulatedOrderDao.createAccumulatedOrder();
                    accumulatedOrder.setCustomer(customer);
                    accumulatedOrder.setAccumulatedPeriodType(entry.getKey());
                }
                accumulatedOrder.setAmount(new Money(entry.getValue().getAmount()));
                accumulatedOrder.setCount(entry.getValue().getCount());
                accumulatedOrder.setItemCount(entry.getValue().getItemCount());
                accumulatedOrders.put(key, accumulatedOrder);
            }
            customer.setAccumulatedOrders(accumulatedOrders);
        }

        SimpleStatisticResultDTO totalDTO = accumulatedOrderDao.getAccumulatedOrderTotal(customer, FulfillmentGroupItemDetailType.FULFILLED);
        // extension module
        ExtensionResultHolder<SimpleStatisticResultDTO> erhTotal = new ExtensionResultHolder<>();
        erhTotal.withResult(totalDTO);
        statusType = extensionManager.getProxy().extendCalculateAccumulatedOrderTotal(erhTotal, FulfillmentGroupItemDetailType.FULFILLED);
        if (!statusType.equals(ExtensionResultStatusType.NOT_HANDLED)) {
            totalDTO = erhTotal.getResult();
        }

        // The order count comes from a separate DAO query keyed by FulfillmentGroupStatusType, not
        // from totalDTO, while the extension hook is still passed the
        // FulfillmentGroupItemDetailType.
        int totalCount = accumulatedOrderDao.getAccumulatedOrderCount(customer, FulfillmentGroupStatusType.FULFILLED);
        // extension module
        ExtensionResultHolder<Integer> erhTotalCount = new ExtensionResultHolder<>();
        erhTotalCount.withResult(totalCount);
        statusType = extensionManager.getProxy().extendCalculateAccumulatedOrderTotalCount(erhTotalCount, FulfillmentGroupItemDetailType.FULFILLED);
        if (!statusType.equals(ExtensionResultStatusType.NOT_HANDLED)) {
            totalCount = erhTotalCount.getResult();
        }

        // The amount and item total come from totalDTO; the amount is wrapped in Money for the
        // save helper.
        BigDecimal total = totalDTO.getAmount();
        Integer itemTotalCount = totalDTO.getItemCount();

        Money aggregateTotal = new Money(total);
        return saveAccumulatedOrderStatistic(customer, aggregateTotal, totalCount, itemTotalCount);
    }

    /**
     * This is the COMPLETED pass, mirroring the FULFILLED one on the confirm map and confirm
     * totals but with no hour throttle, and its save leaves lastAggregatedAt alone. Being public,
     * it can be called directly without the version check.
     */
    @Override
    public Customer calculateAccumulatedOrderConfirm(Customer customer) {
        Map<AccumulatedPeriodType, SimpleStatisticResultDTO> dtoMap = accumulatedOrderDao.calculateAccumulatedOrder(customer, FulfillmentGroupItemDetailType.COMPLETED);
        // extension module
        ExtensionResultHolder<Map<AccumulatedPeriodType, SimpleStatisticResultDTO>> erh = new ExtensionResultHolder<>();
        erh.withResult(dtoMap);
        ExtensionResultStatusType statusType = extensionManager.getProxy().extendCalculateAccumulatedOrder(erh, FulfillmentGroupItemDetailType.COMPLETED);
        if (!statusType.equals(ExtensionResultStatusType.NOT_HANDLED)) {
            dtoMap = erh.getResult();
        }

        // Same merge rules as the FULFILLED pass, applied to AccumulatedOrderConfirm entities.
        if (MapUtils.isNotEmpty(dtoMap)) {
            Map<String, AccumulatedOrderConfirm> accumulatedOrderConfirms = customer.getAccumulatedOrderConfirms();
            if (MapUtils.isEmpty(accumulatedOrderConfirms)) {
                accumulatedOrderConfirms = new HashMap<>();
            }
            AccumulatedOrderConfirm confirm = null;
            for (Map.Entry<AccumulatedPeriodType, SimpleStatisticResultDTO> entry : dtoMap.entrySet()) {
                String key = entry.getKey().getType();
                if (accumulatedOrderConfirms.containsKey(key)) {
                    confirm = accumulatedOrderConfirms.get(key);
                } else {
                    confirm = accumulatedOrderDao.createAccumulatedOrderConfirm();
                    confirm.setCustomer(customer);
                    confirm.setAccumulatedPeriodType(entry.getKey());
                }
                confirm.setAmount(new Money(entry.getValue().getAmount()));
                confirm.setCount(entry.getValue().getCount());
                confirm.setItemCount(entry.getValue().getItemCount());
                accumulatedOrderConfirms.put(key, confirm);
            }
            customer.setAccumulatedOrderConfirms(accumulatedOrderConfirms);
        }

        SimpleStatisticResultDTO totalDTO = accumulatedOrderDao.getAccumulatedOrderTotal(customer, FulfillmentGroupItemDetailType.COMPLETED);
        // extension module
        ExtensionResultHolder<SimpleStatisticResultDTO> erhTotal = new ExtensionResultHolder<>();
        erhTotal.withResult(totalDTO);
        statusType = extensionManager.getProxy().extendCalculateAccumulatedOrderTotal(erhTotal, FulfillmentGroupItemDetailType.COMPLETED);
        if (!statusType.equals(ExtensionResultStatusType.NOT_HANDLED)) {
            totalDTO = erhTotal.getResult();
        }

        BigDecimal total = totalDTO.getAmount();
        // As in the FULFILLED pass, the count is queried by fulfillment-group status and may then
        // be replaced by the extension.
        int totalCount = accumulatedOrderDao.getAccumulatedOrderCount(customer, FulfillmentGroupStatusType.COMPLETED);
        // extension module
        ExtensionResultHolder<Integer> erhTotalCount = new ExtensionResultHolder<>();
        erhTotalCount.withResult(totalCount);
        statusType = extensionManager.getProxy().extendCalculateAccumulatedOrderTotalCount(erhTotalCount, FulfillmentGroupItemDetailType.COMPLETED);
        if (!statusType.equals(ExtensionResultStatusType.NOT_HANDLED)) {
            totalCount = erhTotalCount.getResult();
        }

        Integer totalItemCount = totalDTO.getItemCount();
        Money aggregateTotal = new Money(total);
        return saveAccumulatedOrderConfirmStatistic(customer, aggregateTotal, totalCount, totalItemCount);
    }

    /**
     * Writes the FULFILLED totals onto the customer and returns the instance from saveCustomer,
     * which the caller keeps working with.
     */
    protected Customer saveAccumulatedOrderStatistic(Customer customer, Money total, Integer count, Integer itemTotalCount) {
        if (customer.getAccumulatedOrderTotal() == null) {
            customer.setAccumulatedOrderTotal(BigDecimal.ZERO);
        }
        customer.setAccumulatedOrderTotal(total.getAmount());
        customer.setAccumulatedOrderCount(count);
        customer.setAccumulatedOrderItemCount(itemTotalCount);
        // This stamp is what the hour check in calculateAccumulatedOrder reads and what
        // calculateAccumulatedOrders compares to detect a skipped pass.
        customer.setLastAggregatedAt(LocalDateTime.now());
        return customerService.saveCustomer(customer);
    }

    /**
     * Writes only the COMPLETED totals; because lastAggregatedAt is not stamped here, the throttle
     * stays tied to the FULFILLED pass.
     */
    protected Customer saveAccumulatedOrderConfirmStatistic(Customer customer, Money total, Integer count, Integer itemTotalCount) {
        if (customer.getAccumulatedOrderConfirmTotal() == null) {
            customer.setAccumulatedOrderConfirmTotal(BigDecimal.ZERO);
        }
        customer.setAccumulatedOrderConfirmTotal(total.getAmount());
        customer.setAccumulatedOrderConfirmCount(count);
        customer.setAccumulatedOrderConfirmItemCount(itemTotalCount);
        return customerService.saveCustomer(customer);
    }
}
