package io.lanrara.core.order.domain;

import io.lanrara.core.offer.domain.CandidateOffer;

import java.util.List;

import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.core.order.domain.Order;

/**
 * An order placed through checkout (not a cart).
 */
public interface PlacedOrder extends Order {

    /** Whether offers may apply to the order. */
    Boolean getDiscountable();

    List<CandidateOffer> getCandidateOffers();

    /** The only payment types the order may be paid with; empty for any. */
    List<PaymentType> getRestrictPaymentTypes();
}
