// Stand-in for the commerce platform's offer service (org.dalnovan), written from its callers.
package org.dalnovan.core.offer.service;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.dalnovan.core.offer.dao.CustomerOfferDao;
import org.dalnovan.core.offer.domain.Offer;
import org.dalnovan.core.offer.domain.OfferCode;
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
}
