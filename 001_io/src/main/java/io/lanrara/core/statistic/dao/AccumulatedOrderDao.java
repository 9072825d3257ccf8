package io.lanrara.core.statistic.dao;

import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;
import io.lanrara.core.statistic.service.dto.SimpleStatisticResultDTO;
import io.lanrara.profile.core.domain.AccumulatedOrder;
import io.lanrara.profile.core.domain.AccumulatedOrderConfirm;
import io.lanrara.profile.core.service.type.AccumulatedPeriodType;

import java.util.Map;

import org.dalnovan.core.order.service.type.FulfillmentGroupStatusType;
import org.dalnovan.profile.core.domain.Customer;

public interface AccumulatedOrderDao {

    /**
     * A code that changes when the customer's fulfilled or confirmed items change.
     */
    String getAccumulatedOrderVersionCode(Customer customer);

    /**
     * The amount, order count and item count of the customer's items of the detail type, per period.
     */
    Map<AccumulatedPeriodType, SimpleStatisticResultDTO> calculateAccumulatedOrder(Customer customer, FulfillmentGroupItemDetailType detailType);

    SimpleStatisticResultDTO getAccumulatedOrderTotal(Customer customer, FulfillmentGroupItemDetailType detailType);

    /**
     * The number of the customer's orders with a group in the status (or, for FULFILLED, beyond it).
     */
    int getAccumulatedOrderCount(Customer customer, FulfillmentGroupStatusType statusType);

    AccumulatedOrder createAccumulatedOrder();

    AccumulatedOrderConfirm createAccumulatedOrderConfirm();
}
