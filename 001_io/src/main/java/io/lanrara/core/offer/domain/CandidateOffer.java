package io.lanrara.core.offer.domain;

import java.io.Serializable;

import org.dalnovan.core.offer.domain.CustomerOffer;
import org.dalnovan.core.offer.domain.Offer;
import org.dalnovan.core.order.domain.Order;

/**
 * An offer the customer may choose for one order, with the customer's coupon that carries it.
 */
public interface CandidateOffer extends Serializable {

    Long getId();

    Order getOrder();

    void setOrder(Order order);

    Offer getOffer();

    void setOffer(Offer offer);

    CustomerOffer getCustomerOffer();

    void setCustomerOffer(CustomerOffer customerOffer);

    boolean isChosen();

    void setChosen(boolean chosen);
}
