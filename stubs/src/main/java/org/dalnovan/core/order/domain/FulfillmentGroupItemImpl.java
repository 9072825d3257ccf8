// Stand-in for the commerce platform's fulfillment group item (org.dalnovan), written from its callers.
package org.dalnovan.core.order.domain;

import io.lanrara.core.order.domain.FulfillmentGroupItemStatus;
import io.lanrara.core.order.domain.listener.FulfillmentGroupItemListener;
import io.lanrara.core.order.domain.listener.FulfillmentGroupItemStatusListener;
import java.math.BigDecimal;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;
import org.dalnovan.common.money.Money;
import org.dalnovan.core.order.service.type.FulfillmentGroupStatusType;

@Entity
@EntityListeners({FulfillmentGroupItemListener.class, FulfillmentGroupItemStatusListener.class})
@Table(name = "FULFILLMENT_GROUP_ITEM")
@Getter
@Setter
public class FulfillmentGroupItemImpl implements FulfillmentGroupItem, FulfillmentGroupItemStatus {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "FULFILLMENT_GROUP_ITEM_ID")
    protected Long id;

    @ManyToOne(targetEntity = FulfillmentGroupImpl.class)
    @JoinColumn(name = "FULFILLMENT_GROUP_ID")
    protected FulfillmentGroup fulfillmentGroup;

    @ManyToOne(targetEntity = OrderItemImpl.class)
    @JoinColumn(name = "ORDER_ITEM_ID")
    protected OrderItem orderItem;

    protected String status;

    protected BigDecimal totalItemAmount;

    protected BigDecimal totalItemTaxableAmount;

    protected int quantity = 1;

    @Override
    public FulfillmentGroupStatusType getStatus() {
        return FulfillmentGroupStatusType.getInstance(status);
    }

    @Override
    public void setStatus(FulfillmentGroupStatusType status) {
        this.status = status == null ? null : status.getType();
    }

    @Override
    public Money getTotalItemAmount() {
        return totalItemAmount == null ? null : new Money(totalItemAmount);
    }

    @Override
    public Money getTotalItemTaxableAmount() {
        return totalItemTaxableAmount == null ? null : new Money(totalItemTaxableAmount);
    }
}
