/*
 * When the offer service has duplicate-group removal switched on and the promotable order's extra
 * data holds an OfferGroupContext, this handler strips every adjustment that belongs to one of the
 * context's redundant offer ids. It strips them first from the order level and then from each
 * item's price details. A first pass over the items records two things: price details that never
 * had adjustments, and details that have just lost all of theirs. A second pass hands those
 * order-wide maps to OfferServiceUtilities.modifyUnmatchedPriceDetails for each item. The handler
 * is registered on the "blOfferServiceExtensionManager" manager with priority Integer.MAX_VALUE.
 */
package io.lanrara.core.offer.service.extension;

import io.lanrara.common.extension.RegisterExtensionHandler;
import io.lanrara.core.offer.service.discount.domain.OfferGroupContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.money.Money;
import org.dalnovan.core.offer.domain.Offer;
import org.dalnovan.core.offer.domain.OrderAdjustment;
import org.dalnovan.core.offer.domain.OrderItemPriceDetailAdjustment;
import org.dalnovan.core.offer.service.OfferService;
import org.dalnovan.core.offer.service.OfferServiceUtilities;
import org.dalnovan.core.offer.service.discount.domain.PromotableOrder;
import org.dalnovan.core.offer.service.extension.AbstractOfferServiceExtensionHandler;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.core.order.domain.OrderItemPriceDetail;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@RegisterExtensionHandler(manager = "blOfferServiceExtensionManager", priority = Integer.MAX_VALUE)
public class RemoveDuplicatedOfferGroupExtensionHandler extends AbstractOfferServiceExtensionHandler {
    private static final Logger log = LoggerFactory.getLogger(RemoveDuplicatedOfferGroupExtensionHandler.class);

    /**
     * Supplies the switch that decides whether duplicate offer groups are removed at all.
     */
    @Resource(name = "blOfferService")
    protected OfferService offerService;

    /**
     * Reshapes each item's price details once the adjustments have been stripped.
     */
    @Resource(name = "blOfferServiceUtilities")
    protected OfferServiceUtilities offerServiceUtilities;

    /**
     * Holds an offer group, an offer id and an adjustment amount; it has only getters, so its
     * values are fixed at construction.
     */
    public static class OfferAdjustment {
        protected String offerGroup;
        protected String offerId;
        protected Money adjustmentValue;

        /**
         * Stores the three values as given; it does not check for null.
         */
        public OfferAdjustment(String offerGroup, String offerId, Money adjustmentValue) {
            this.offerGroup = offerGroup;
            this.offerId = offerId;
            this.adjustmentValue = adjustmentValue;
        }

        public String getOfferGroup() {
            return offerGroup;
        }

        public String getOfferId() {
            return offerId;
        }

        public Money getAdjustmentValue() {
            return adjustmentValue;
        }
    }

    /**
     * Returns HANDLED only when the switch is on, the context is present and its redundant-id list
     * is non-empty; every other case returns NOT_HANDLED without touching the order.
     */
    @Override
    public ExtensionResultStatusType synchronizeAdjustmentsAndPrices(
            PromotableOrder promotableOrder) {
        boolean removeDuplicateOfferGroup = offerService.removeDuplicateOfferGroup();
        if (promotableOrder.getExtraDataMap().containsKey("OFFER_GROUP_CONTEXT") && removeDuplicateOfferGroup) {
            // The cast expects the map entry to be an OfferGroupContext; any other type under this
            // key throws ClassCastException.
            OfferGroupContext context = (OfferGroupContext) promotableOrder.getExtraDataMap().get("OFFER_GROUP_CONTEXT");

            List<Long> removalOfferIds = context.getRedundantOfferIds();
            // A null list is treated as empty here, so an empty context leaves the order
            // unchanged.
            if (CollectionUtils.isEmpty(removalOfferIds)) {
                return ExtensionResultStatusType.NOT_HANDLED;
            }

            Order order = promotableOrder.getOrder();
            // Order 의 orderAdjustment 를 제거
            if (CollectionUtils.isNotEmpty(order.getOrderAdjustments())) {
                // Removing through the iterator lets entries be dropped while the list is walked
                // without a ConcurrentModificationException.
                Iterator<OrderAdjustment> orderAdjIterator = order.getOrderAdjustments().iterator();
                while (orderAdjIterator.hasNext()) {
                    OrderAdjustment adjustment = orderAdjIterator.next();
                    if (adjustment.getOffer() != null) {
                        Offer offer = adjustment.getOffer();
                        if (removalOfferIds.contains(offer.getId())) {
                            log.debug("Offer " + offer.getId() + " is removed from order - " + order.getId());
                            orderAdjIterator.remove();
                        }
                    }
                }
            }

            // OrderItemPriceDetail after update
            Map<Long, OrderItemPriceDetail> unmatchedDetailsMap =
                    new HashMap<Long, OrderItemPriceDetail>();
            // Adjustment 가 존재하지 않는 OrderItemPriceDetail 의 ID
            Map<Long, Integer> nonAdjustmentDetails =
                    new HashMap<Long, Integer>();

            //Now we want to keep track of what has happened to the price details as we remove duplicates, so we iterate
            //first so that this data is tracked.
            for (OrderItem orderItem : CollectionUtils.emptyIfNull(order.getOrderItems())) {
                // Ids and quantities of this item's price details that had adjustments before this
                // pass and lost all of them.
                Map<Long, Integer> changedAdjustmentDetails =
                        new HashMap<Long, Integer>();
                // This item's price detail without adjustments, into which emptied details merge.
                Long nonAdjustmentDetailId = null;

                for (OrderItemPriceDetail detail : CollectionUtils.emptyIfNull(orderItem.getOrderItemPriceDetails())) {
                    // This is read before any removal because the loop below may empty the list,
                    // and the check at the end must know whether the detail had adjustments to
                    // begin with.
                    boolean removeAdjustment = !detail.getOrderItemPriceDetailAdjustments().isEmpty();
                    // Adjustment 가 존재하지 않는 PriceDetail 의 ID 와 수량을 기록
                    if (!removeAdjustment) {
                        nonAdjustmentDetails.put(detail.getId(), detail.getQuantity());
                        // If an item has several details without adjustments, the last one seen
                        // becomes the merge target.
                        nonAdjustmentDetailId = detail.getId();
                    }
                    Iterator<OrderItemPriceDetailAdjustment> adjustmentIterator = detail.getOrderItemPriceDetailAdjustments().iterator();
                    while (adjustmentIterator.hasNext()) {
                        OrderItemPriceDetailAdjustment adjustment = adjustmentIterator.next();
                        if (removalOfferIds.contains(adjustment.getOffer().getId())) {
                            adjustmentIterator.remove();
                        }
                    }
                    // Only details that went from some adjustments to none are recorded; a detail
                    // that never had any is tracked through nonAdjustmentDetails instead.
                    if (removeAdjustment && detail.getOrderItemPriceDetailAdjustments().size() == 0) {
                        unmatchedDetailsMap.put(detail.getId(), detail);
                        changedAdjustmentDetails.put(detail.getId(), detail.getQuantity());
                    }
                }
                // Adjustment 가 모두 제거된 PriceDetail 의 수량을 합치거나 unmatched 목록에서 제외
                if (MapUtils.isNotEmpty(changedAdjustmentDetails)) {
                    // Suppose the item has a detail without adjustments of quantity 2 and an
                    // emptied detail of quantity 3. The target's recorded quantity becomes 5, and
                    // the emptied detail stays in unmatchedDetailsMap.
                    for (Map.Entry<Long, Integer> entry : changedAdjustmentDetails.entrySet()) {
                        Long removedDetailId = entry.getKey();
                        if (nonAdjustmentDetailId != null) {
                            // The get cannot return null, because this id was put into the map
                            // earlier in this same item's loop.
                            nonAdjustmentDetails.put(nonAdjustmentDetailId, nonAdjustmentDetails.get(nonAdjustmentDetailId) + entry.getValue());
                        } else {
                            // With no detail to merge into, the emptied detail is dropped from the
                            // unmatched set and kept as an item detail that simply has no
                            // adjustments.
                            unmatchedDetailsMap.remove(removedDetailId);
                        }
                    }
                }
            }
            //Now iterate once again to make sure we adjust the price details on the items
            for (OrderItem orderItem : CollectionUtils.emptyIfNull(order.getOrderItems())) {
                // 기존의 OrderItemPriceDetail 중 unMatched 된 것의 수량을 수정
                Iterator<OrderItemPriceDetail> pdIterator = orderItem.getOrderItemPriceDetails().iterator();
                // This runs in a separate pass so that both maps are complete for the whole order
                // before any item is reshaped.
                offerServiceUtilities.modifyUnmatchedPriceDetails(nonAdjustmentDetails, unmatchedDetailsMap, pdIterator);
            }
            // HANDLED is returned even if none of the redundant ids matched an adjustment.
            return ExtensionResultStatusType.HANDLED;
        }
        return ExtensionResultStatusType.NOT_HANDLED;
    }
}
