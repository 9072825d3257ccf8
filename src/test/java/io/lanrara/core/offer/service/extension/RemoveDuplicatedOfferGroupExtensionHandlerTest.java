/*
 * Checks that the offer service extension chain, reached through the proxy of the
 * blOfferServiceExtensionManager bean, strips a redundant offer from an order once an
 * OfferGroupContext is in the promotable order's extra data. Order, items and price details are
 * plain in-memory objects, and their adjustments are Mockito mocks that report a given offer. The
 * order is wrapped in a minimal PromotableOrder, and synchronizeAdjustmentsAndPrices is called
 * twice: first without the context, then with it.
 */
package io.lanrara.core.offer.service.extension;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import io.lanrara.core.offer.service.discount.domain.OfferGroupContext;
import io.lanrara.site.ShopApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.core.catalog.service.CatalogServiceExtensionManager;
import org.dalnovan.core.offer.dao.OfferCodeDaoExtensionManager;
import org.dalnovan.core.offer.domain.OfferImpl;
import org.dalnovan.core.offer.domain.OrderAdjustment;
import org.dalnovan.core.offer.domain.OrderItemPriceDetailAdjustment;
import org.dalnovan.core.offer.service.discount.domain.PromotableOrder;
import org.dalnovan.core.offer.service.extension.OfferServiceExtensionManager;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.domain.OrderImpl;
import org.dalnovan.core.order.domain.OrderItemImpl;
import org.dalnovan.core.order.domain.OrderItemPriceDetail;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

@SpringBootTest(classes = ShopApplication.class)
class RemoveDuplicatedOfferGroupExtensionHandlerTest {

    @Resource(name = "blOfferServiceExtensionManager")
    OfferServiceExtensionManager offerServiceExtensionManager;

    @Resource
    ApplicationContext context;

    /**
     * Hand-written price detail whose adjustments are mocks returning the given offers in order;
     * setQuantity lets the code under test change a detail's quantity, which the 10x3 expectation
     * needs.
     */
    static class Detail implements OrderItemPriceDetail {
        Long id;
        int quantity;
        List<OrderItemPriceDetailAdjustment> adjustments = new ArrayList<>();

        Detail(Long id, int quantity, OfferImpl... offers) {
            this.id = id;
            this.quantity = quantity;
            for (OfferImpl offer : offers) {
                OrderItemPriceDetailAdjustment adjustment = mock(OrderItemPriceDetailAdjustment.class);
                when(adjustment.getOffer()).thenReturn(offer);
                adjustments.add(adjustment);
            }
        }

        public Long getId() { return id; }
        public int getQuantity() { return quantity; }
        public void setQuantity(int quantity) { this.quantity = quantity; }
        public List<OrderItemPriceDetailAdjustment> getOrderItemPriceDetailAdjustments() { return adjustments; }
    }

    /**
     * Offer with only an id; the group context lists redundant offers by id, so id 2 is what ties
     * an offer to that list.
     */
    static OfferImpl offer(long id) {
        OfferImpl offer = new OfferImpl();
        offer.setId(id);
        return offer;
    }

    /**
     * Exposes just the order and the extra data map; the map is the test's own, so a key put in it
     * later is seen by the next call.
     */
    static PromotableOrder promotable(Order order, Map<String, Object> extraData) {
        return new PromotableOrder() {
            public Order getOrder() { return order; }
            public Map<String, Object> getExtraDataMap() { return extraData; }
        };
    }

    OrderItemImpl item(Detail... details) {
        OrderItemImpl item = new OrderItemImpl();
        item.getOrderItemPriceDetails().addAll(List.of(details));
        return item;
    }

    @Test
    void pricingDropsTheRedundantOffersAndMergesEmptiedDetailsPerItem() {
        OfferImpl kept = offer(1);
        OfferImpl redundant = offer(2);
        OrderImpl order = new OrderImpl();
        OrderAdjustment orderAdjustment = mock(OrderAdjustment.class);
        when(orderAdjustment.getOffer()).thenReturn(redundant);
        order.getOrderAdjustments().add(orderAdjustment);
        // Detail 10 has no adjustment, 11 only the redundant offer, 12 only the kept one.
        OrderItemImpl merged = item(new Detail(10L, 1), new Detail(11L, 2, redundant), new Detail(12L, 1, kept));
        OrderItemImpl alone = item(new Detail(20L, 3, redundant), new Detail(21L, 1, redundant));
        order.getOrderItems().addAll(List.of(merged, alone));
        OfferGroupContext groupContext = new OfferGroupContext();
        groupContext.setRedundantOfferIds(List.of(2L));
        Map<String, Object> extraData = new HashMap<>();

        // Without the OFFER_GROUP_CONTEXT key the chain must not report HANDLED; the key is then
        // added to the same map, and the second call must report HANDLED.
        assertThat(offerServiceExtensionManager.getProxy().synchronizeAdjustmentsAndPrices(promotable(order, extraData)))
                .isNotEqualTo(ExtensionResultStatusType.HANDLED);
        extraData.put("OFFER_GROUP_CONTEXT", groupContext);
        assertThat(offerServiceExtensionManager.getProxy().synchronizeAdjustmentsAndPrices(promotable(order, extraData)))
                .isEqualTo(ExtensionResultStatusType.HANDLED);

        assertThat(order.getOrderAdjustments()).isEmpty();
        // Detail 11 loses its only adjustment and its quantity of 2 is folded into detail 10,
        // giving 1 + 2 = 3, while 12 stays at 1.
        assertThat(merged.getOrderItemPriceDetails().stream().map(d -> d.getId() + "x" + d.getQuantity()).collect(Collectors.toList()))
                .containsExactly("10x3", "12x1");
        // In an item where every detail held the redundant offer, both details are expected to
        // remain, in their order.
        assertThat(alone.getOrderItemPriceDetails()).extracting(OrderItemPriceDetail::getId).containsExactly(20L, 21L);
        // The same context must also expose these two extension managers under their bean names
        // with the expected types.
        assertThat(context.getBean("blCatalogServiceExtensionManager")).isInstanceOf(CatalogServiceExtensionManager.class);
        assertThat(context.getBean("blOfferCodeDaoExtensionManager")).isInstanceOf(OfferCodeDaoExtensionManager.class);
    }
}
