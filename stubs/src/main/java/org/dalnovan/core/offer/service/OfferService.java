// Stand-in for the commerce platform's offer service (org.dalnovan), written from its callers.
package org.dalnovan.core.offer.service;

import io.lanrara.core.offer.domain.dto.CandidateOfferContext;
import io.lanrara.core.offer.domain.dto.CandidateOfferDTO;
import io.lanrara.core.order.domain.CheckoutOrder;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.service.dto.OfferInfoDTO;

import java.util.List;
import java.util.Map;

import org.dalnovan.core.offer.domain.Offer;
import org.dalnovan.core.offer.domain.OfferCode;
import org.dalnovan.core.offer.domain.OfferInfo;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.profile.core.domain.Customer;

public interface OfferService {

    OrderService getOrderService();

    /** Whether the customer, having used the offer usesCount times, may use it again. */
    boolean verifyMaxCustomerUsageThreshold(Customer customer, Offer offer, Integer usesCount);

    /** Whether offers made redundant within one offer group lose their adjustments. */
    boolean removeDuplicateOfferGroup();

    /** How many offers the customer holds: those available now, or all with includeUseless. */
    Integer getAvailableCustomerOfferCount(Customer customer, boolean includeUseless);

    /** The offers whose codes were entered on the order, with their codes. */
    Map<Offer, OfferCode> getOffersRetrievedFromCodes(Order order);

    /** The customer's coupons as offer infos: those available now, or all with includeUseless. */
    List<OfferInfoDTO> getAvailableCustomerOfferInfos(Customer customer, boolean includeUseless);

    /** The offers the customer may choose for the order. */
    List<CandidateOfferDTO> getCandidateOffersFromOrder(CheckoutOrder order);

    /** The offers the customer may choose for the order, as a context. */
    CandidateOfferContext getCandidateOfferContext(PlacedOrder order);

    OfferInfoDTO getOfferInfoDTOByOrderId(OfferInfo offerInfo, Long orderId);
}
