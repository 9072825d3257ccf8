/*
 * Declares three hooks, one per shape of figure: the per-period map, a single total and a count.
 * Each receives the item detail type and no customer, and places its value in the
 * ExtensionResultHolder. It reports through the returned status whether it acted.
 */
package io.lanrara.core.statistic.service.extension;

import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;
import io.lanrara.core.statistic.service.dto.SimpleStatisticResultDTO;
import io.lanrara.profile.core.service.type.AccumulatedPeriodType;

import java.util.Map;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;

/**
 * Lets a handler replace the figures computed by the accumulated-order service.
 */
public interface AccumulatedOrderServiceExtensionHandler extends ExtensionHandler {

    /**
     * Supplies the map keyed by period that calculateAccumulatedOrder builds for the detail type.
     */
    ExtensionResultStatusType extendCalculateAccumulatedOrder(ExtensionResultHolder<Map<AccumulatedPeriodType, SimpleStatisticResultDTO>> erh,
                                                              FulfillmentGroupItemDetailType detailType);

    /**
     * Supplies the single amount, order count and item count total for the detail type.
     */
    ExtensionResultStatusType extendCalculateAccumulatedOrderTotal(ExtensionResultHolder<SimpleStatisticResultDTO> erh,
                                                                   FulfillmentGroupItemDetailType detailType);

    /**
     * Supplies a plain integer count for the detail type.
     */
    ExtensionResultStatusType extendCalculateAccumulatedOrderTotalCount(ExtensionResultHolder<Integer> erh,
                                                                        FulfillmentGroupItemDetailType detailType);
}
