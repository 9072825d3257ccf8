// Stand-in for the commerce platform's offer service (org.dalnovan), written from its callers.
package org.dalnovan.core.offer.service;

import io.lanrara.core.offer.domain.CandidateOffer;
import io.lanrara.core.offer.domain.dto.CandidateOfferContext;
import io.lanrara.core.offer.domain.dto.CandidateOfferDTO;
import io.lanrara.core.order.domain.CheckoutOrder;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.service.dto.CustomerOfferInfoDTO;
import io.lanrara.core.order.service.dto.OfferInfoDTO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.dalnovan.core.offer.dao.CustomerOfferDao;
import org.dalnovan.core.offer.domain.CustomerOffer;
import org.dalnovan.core.offer.domain.Offer;
import org.dalnovan.core.offer.domain.OfferCode;
import org.dalnovan.core.offer.domain.OfferInfo;
import org.dalnovan.core.offer.service.type.OfferValidateType;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service("blOfferService")
public class OfferServiceImpl implements OfferService {

    @PersistenceContext
    protected EntityManager em;

    @Resource(name = "blOrderService")
    protected OrderService orderService;

    @Lazy
    @Resource(name = "rcmCustomerOfferDao")
    protected CustomerOfferDao customerOfferDao;

    @Override
    public OrderService getOrderService() {
        return orderService;
    }

    @Override
    public boolean verifyMaxCustomerUsageThreshold(Customer customer, Offer offer, Integer usesCount) {
        Long maxUses = offer.getMaxUsesPerCustomer();
        return maxUses == null || maxUses <= 0 || (usesCount == null ? 0 : usesCount) < maxUses;
    }

    @Override
    public boolean removeDuplicateOfferGroup() {
        return true;
    }

    @Override
    public Integer getAvailableCustomerOfferCount(Customer customer, boolean includeUseless) {
        if (customer == null || customer.getId() == null) {
            return 0;
        }
        return customerOfferDao.getAvailableCustomerOffersByCustomer(customer, null, null, null, includeUseless).size();
    }

    @Override
    public Map<Offer, OfferCode> getOffersRetrievedFromCodes(Order order) {
        Map<Offer, OfferCode> result = new LinkedHashMap<>();
        for (OfferCode code : em.createQuery("SELECT c FROM OfferCodeImpl c JOIN c.orderIds orderId WHERE orderId = :orderId",
                OfferCode.class).setParameter("orderId", order.getId()).getResultList()) {
            result.put(code.getOffer(), code);
        }
        return result;
    }

    @Override
    public List<OfferInfoDTO> getAvailableCustomerOfferInfos(Customer customer, boolean includeUseless) {
        List<OfferInfoDTO> result = new ArrayList<>();
        if (customer == null || customer.getId() == null) {
            return result;
        }
        for (CustomerOffer customerOffer : customerOfferDao.getAvailableCustomerOffersByCustomer(customer, null, null, null, includeUseless)) {
            if (customerOffer.isActive()) {
                result.add(new CustomerOfferInfoDTO(customerOffer.getId(), customerOffer.getAssignableOffer().getOffer(), OfferValidateType.AVAILABLE)
                        .withMarketingMessage(customerOffer.getMarketingMessage()));
            }
        }
        return result;
    }

    @Override
    public List<CandidateOfferDTO> getCandidateOffersFromOrder(CheckoutOrder order) {
        return getCandidateOffers(order);
    }

    @Override
    public CandidateOfferContext getCandidateOfferContext(PlacedOrder order) {
        CandidateOfferContext context = new CandidateOfferContext();
        context.setAllCandidateOffers(getCandidateOffers(order));
        return context;
    }

    @Override
    public OfferInfoDTO getOfferInfoDTOByOrderId(OfferInfo offerInfo, Long orderId) {
        return new OfferInfoDTO(offerInfo.getOffer());
    }

    protected List<CandidateOfferDTO> getCandidateOffers(Order order) {
        return em.createQuery("SELECT c FROM CandidateOfferImpl c WHERE c.order.id = :orderId ORDER BY c.id", CandidateOffer.class)
                .setParameter("orderId", order.getId()).getResultList().stream().map(CandidateOfferDTO::new).collect(Collectors.toList());
    }
}
