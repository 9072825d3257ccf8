// Stand-in for the commerce platform's order service (org.dalnovan), written from its callers.
package org.dalnovan.core.order.service;

import io.lanrara.core.order.service.dto.OrderSearchForm;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import io.lanrara.core.order.domain.CheckoutOrder;
import io.lanrara.core.order.domain.CheckoutOrderImpl;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.offer.domain.CandidateOffer;
import io.lanrara.core.offer.domain.dto.CandidateOfferContext;
import java.util.ArrayList;
import org.dalnovan.core.offer.domain.OfferInfo;
import org.dalnovan.core.offer.domain.OfferInfoImpl;
import io.lanrara.core.order.service.type.CheckoutCreateType;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.time.SystemTime;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentOptionImpl;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.domain.OrderImpl;
import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.core.order.domain.OrderItemImpl;
import org.dalnovan.core.order.service.type.OrderStatusType;
import org.dalnovan.core.payment.domain.OrderPayment;
import org.dalnovan.core.pricing.service.exception.PricingException;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("blOrderService")
@Transactional("rcmTransactionManager")
public class OrderService {

    @PersistenceContext
    protected EntityManager em;

    public Order findOrderById(Long orderId) {
        return em.find(OrderImpl.class, orderId);
    }

    /** With refresh, the order is read again from the database. */
    public Order findOrderById(Long orderId, boolean refresh) {
        Order order = findOrderById(orderId);
        if (refresh && order != null) {
            em.refresh(order);
        }
        return order;
    }

    /** The checkout order with this checkout (order) number, or null. */
    public CheckoutOrder findCheckoutOrderByCheckoutNumberInTransaction(String checkoutNumber) {
        List<OrderImpl> orders = em.createQuery("SELECT o FROM OrderImpl o WHERE o.orderNumber = :orderNumber", OrderImpl.class)
                .setParameter("orderNumber", checkoutNumber)
                .getResultList();
        return orders.size() == 1 && orders.get(0) instanceof CheckoutOrder ? (CheckoutOrder) orders.get(0) : null;
    }

    public CheckoutOrder findCheckoutOrderByCheckoutNumber(String checkoutNumber, boolean refresh) {
        CheckoutOrder order = findCheckoutOrderByCheckoutNumberInTransaction(checkoutNumber);
        if (refresh && order != null) {
            em.refresh(order);
        }
        return order;
    }

    public Order reloadOrder(Order order) {
        return findOrderById(order.getId(), true);
    }

    /** The customer's latest placed (submitted) order, or null. */
    public Order findLastCheckoutOrder(Customer customer) {
        List<OrderImpl> orders = em.createQuery("SELECT o FROM OrderImpl o WHERE o.customer = :customer AND o.status = :status ORDER BY o.id DESC", OrderImpl.class)
                .setParameter("customer", customer)
                .setParameter("status", OrderStatusType.SUBMITTED.getType())
                .setMaxResults(1)
                .getResultList();
        return orders.isEmpty() ? null : orders.get(0);
    }

    public Order createNewCartForCustomer(Customer customer) {
        OrderImpl cart = new OrderImpl();
        cart.setCustomer(customer);
        cart.setStatus(OrderStatusType.IN_PROCESS);
        em.persist(cart);
        return cart;
    }

    /** The customer's cart: the latest unnamed order in process, or null. */
    public Order findCartForCustomer(Customer customer) {
        List<OrderImpl> orders = em.createQuery("SELECT o FROM OrderImpl o WHERE o.customer = :customer AND o.status = :status AND o.name IS NULL ORDER BY o.id DESC", OrderImpl.class)
                .setParameter("customer", customer)
                .setParameter("status", OrderStatusType.IN_PROCESS.getType())
                .setMaxResults(1)
                .getResultList();
        return orders.isEmpty() ? null : orders.get(0);
    }

    /**
     * Stores the order. With priceOrder it is priced the plainest way (no offers, no taxes): each item at its SKU's
     * price times its quantity, the subtotal their sum, and the total the subtotal plus the chosen delivery options' prices.
     */
    public Order save(Order order, boolean priceOrder) throws PricingException {
        if (priceOrder) {
            price((OrderImpl) order);
        }
        if (order.getId() == null || em.contains(order)) {
            em.persist(order);
            return order;
        }
        return em.merge(order);
    }

    protected void price(OrderImpl order) {
        BigDecimal subTotal = BigDecimal.ZERO;
        for (OrderItem item : order.getOrderItems()) {
            Money price = item.getSku() == null ? null : item.getSku().getPrice();
            ((OrderItemImpl) item).setPrice(price == null ? BigDecimal.ZERO : price.getAmount());
            subTotal = subTotal.add(((OrderItemImpl) item).getPrice().multiply(BigDecimal.valueOf(item.getQuantity())));
        }
        BigDecimal shipping = BigDecimal.ZERO;
        for (FulfillmentGroup group : order.getFulfillmentGroups()) {
            FulfillmentOptionImpl option = (FulfillmentOptionImpl) group.getFulfillmentOption();
            if (option != null && option.getPrice() != null) {
                shipping = shipping.add(option.getPrice());
            }
        }
        order.setSubTotal(subTotal);
        order.setTotalShipping(shipping);
        order.setTotal(subTotal.add(shipping));
    }

    public void deleteOrder(Order order) {
        em.remove(em.contains(order) ? order : em.merge(order));
    }

    public void addPaymentToOrder(Order order, OrderPayment payment, Object secureInfo) {
        payment.setOrder(order);
        order.getPayments().add(payment);
    }

    /** The number of the customer's placed (submitted) orders. */
    public int getCheckoutOrdersCount(OrderSearchForm orderSearchForm) {
        return em.createQuery("SELECT COUNT(o) FROM OrderImpl o WHERE o.customer = :customer AND o.status = :status", Long.class)
                .setParameter("customer", orderSearchForm.getCustomer())
                .setParameter("status", OrderStatusType.SUBMITTED.getType())
                .getSingleResult().intValue();
    }

    public void removePaymentFromOrder(Order order, OrderPayment payment) {
        order.getPayments().removeIf(p -> p == payment || (p.getId() != null && p.getId().equals(payment.getId())));
    }

    /** The customer's latest order in checkout made the same way from the same parameters, or null. */
    public CheckoutOrder resolveExistCheckoutOrder(Customer customer, CheckoutCreateType createType, String checkoutParameters) {
        List<CheckoutOrderImpl> orders = em.createQuery("SELECT o FROM CheckoutOrderImpl o WHERE o.customer = :customer AND o.status = :status"
                        + " AND o.checkoutCreatedType = :createType AND o.checkoutParameters = :parameters ORDER BY o.id DESC", CheckoutOrderImpl.class)
                .setParameter("customer", customer)
                .setParameter("status", OrderStatusType.CHECKOUT.getType())
                .setParameter("createType", createType.getType())
                .setParameter("parameters", checkoutParameters)
                .setMaxResults(1)
                .getResultList();
        return orders.isEmpty() ? null : orders.get(0);
    }

    public CheckoutOrder createCheckoutOrderForCustomer(Customer customer) {
        CheckoutOrderImpl order = new CheckoutOrderImpl();
        order.setCustomer(customer);
        order.setStatus(OrderStatusType.CHECKOUT);
        em.persist(order);
        // The checkout number that the payment gateway echoes (merchant_uid).
        order.setOrderNumber(new SimpleDateFormat("yyyyMMddHHmmss").format(SystemTime.asDate()) + "-" + order.getId());
        return order;
    }

    /** The checkout order as stored; the stand-in keeps no stock to check again, and its prices are set when it is saved. */
    public CheckoutOrder refreshCheckoutOrder(CheckoutOrder order, Customer customer) {
        return (CheckoutOrder) findOrderById(order.getId());
    }

    /** The stand-in applies no offers: the candidates already stored stay as they are. */
    public Order calculateCandidateOffers(PlacedOrder order, CandidateOfferContext candidateOfferContext) {
        return order;
    }

    /** The stand-in clones no orders, so there are none to delete. */
    public void deleteClonedOrders(PlacedOrder order) {
    }

    /** The offers applied to the order: here those of its chosen candidate offers. */
    public List<OfferInfo> getOfferInfoFromOrder(Long orderId) {
        List<OfferInfo> infos = new ArrayList<>();
        for (CandidateOffer candidate : em.createQuery("SELECT c FROM CandidateOfferImpl c WHERE c.order.id = :orderId AND c.chosen = true ORDER BY c.id",
                CandidateOffer.class).setParameter("orderId", orderId).getResultList()) {
            infos.add(new OfferInfoImpl().build(candidate.getOffer()));
        }
        return infos;
    }
}
