// Stand-in for the commerce platform's customer offer DAO (org.dalnovan), written from its callers.
package org.dalnovan.core.offer.dao;

import io.lanrara.common.web.response.Paging;
import io.lanrara.core.offer.domain.AssignableOffer;
import io.lanrara.core.offer.service.dto.BatchAssignOfferDTO;
import io.lanrara.core.offer.service.exception.CustomerOfferException;

import java.util.List;

import org.dalnovan.core.offer.domain.CustomerOffer;
import org.dalnovan.profile.core.domain.Customer;

public interface CustomerOfferDao {

    CustomerOffer create();

    void delete(CustomerOffer customerOffer);

    CustomerOffer save(CustomerOffer customerOffer);

    CustomerOffer findCustomerOfferById(Long customerOfferId);

    CustomerOffer findCustomerOffer(Long customerId, Long assignableOfferId);

    List<CustomerOffer> getCustomerOffersByCustomer(Customer customer);

    /**
     * The customer's offers, optionally of one alias group (or alias-group prefix) and forced or not;
     * unless includeUseless, only those available now.
     */
    List<CustomerOffer> getAvailableCustomerOffersByCustomer(Customer customer, String aliasGroup, Boolean searchPrefixOnly,
            Boolean forced, boolean includeUseless);

    Integer getCountDownloadedCustomerOffer(Long customerId, Long assignableOfferId);

    List<CustomerOffer> getCustomerOffersByAliasGroup(Customer customer, String aliasGroup);

    Integer getCountUsesCustomerOffer(CustomerOffer customerOffer);

    /** The customer's offers, filtered by the paging's search fields ("offerType", "fulfillmentOfferType") and paged. */
    List<CustomerOffer> getAllCustomerOffers(Customer customer, Paging paging);

    void restoreUsedCustomerOffers(List<Long> customerOfferIds, boolean active);

    CustomerOffer findCustomerOffer(Customer customer, AssignableOffer assignableOffer);

    /** Gives the offer to every customer of the request at once. */
    void assignOfferToCustomers(BatchAssignOfferDTO dto) throws CustomerOfferException;
}
