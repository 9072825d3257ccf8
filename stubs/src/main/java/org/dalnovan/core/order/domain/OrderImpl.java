// Stand-in for the commerce platform's order (org.dalnovan), written from its callers.
package org.dalnovan.core.order.domain;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import lombok.Getter;
import lombok.Setter;
import org.dalnovan.common.money.Money;
import org.dalnovan.core.offer.domain.OrderAdjustment;
import org.dalnovan.core.order.service.type.OrderStatusType;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.core.payment.domain.OrderPaymentImpl;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;

@Entity
@Table(name = "ORDERS")
@Inheritance(strategy = InheritanceType.JOINED)
@Getter
@Setter
public class OrderImpl implements Order {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ORDER_ID")
    protected Long id;

    /** Named orders (a wishlist, for example) are kept apart from carts by their name. */
    protected String name;

    /** For a checkout order, the checkout number that the payment gateway echoes. */
    protected String orderNumber;

    @ManyToOne(targetEntity = CustomerImpl.class)
    @JoinColumn(name = "CUSTOMER_ID")
    protected Customer customer;

    protected String status;

    protected String emailAddress;

    protected String phoneNumber;

    protected BigDecimal subTotal;

    protected BigDecimal total;

    protected BigDecimal totalShipping;

    @OneToMany(mappedBy = "order", targetEntity = OrderItemImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    protected List<OrderItem> orderItems = new ArrayList<>();

    @OneToMany(mappedBy = "order", targetEntity = FulfillmentGroupImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    protected List<FulfillmentGroup> fulfillmentGroups = new ArrayList<>();

    @OneToMany(mappedBy = "order", targetEntity = OrderPaymentImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    protected List<OrderPayment> payments = new ArrayList<>();

    @OneToMany(mappedBy = "order", targetEntity = OrderAttributeImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    @MapKey(name = "name")
    protected Map<String, OrderAttribute> orderAttributes = new HashMap<>();

    /** The stand-in applies no offers, so none adjusts an order. */
    @Transient
    protected List<OrderAdjustment> orderAdjustments = new ArrayList<>();

    @Override
    public OrderStatusType getStatus() {
        return OrderStatusType.getInstance(status);
    }

    @Override
    public void setStatus(OrderStatusType status) {
        this.status = status == null ? null : status.getType();
    }

    @Override
    public Money getTotal() {
        return total == null ? null : new Money(total);
    }

    @Override
    public Money getTotalShipping() {
        return totalShipping == null ? null : new Money(totalShipping);
    }

    @Override
    public Money getTotalAfterAppliedPayments() {
        BigDecimal remain = total == null ? BigDecimal.ZERO : total;
        for (OrderPayment payment : payments) {
            // A payment that still waits for its gateway's confirmation is not yet applied; the customer's own credit is.
            if (payment.isActive() && payment.getAmount() != null && (payment.isConfirmed() || payment.getType().isInternalCredit())) {
                remain = remain.subtract(payment.getAmount().getAmount());
            }
        }
        return new Money(remain);
    }
}
