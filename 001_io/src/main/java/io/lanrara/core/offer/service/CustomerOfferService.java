/*
 * Declares the operations on a customer's coupons: finding, invalidating and restoring one coupon,
 * listing the available or forced ones, counting downloads and uses, paging, toggling activity and
 * assigning in batch. AssignableOfferServiceImpl relies on assignOfferToCustomer and
 * getCountDownloadedCustomerOffer for its download flow.
 */
package io.lanrara.core.offer.service;

import io.lanrara.common.web.response.Paging;
import io.lanrara.core.offer.domain.AssignableOffer;
import io.lanrara.core.offer.domain.dto.AssignOfferResultDTO;
import io.lanrara.core.offer.service.dto.BatchAssignOfferDTO;
import io.lanrara.core.offer.service.exception.CustomerOfferException;
import io.lanrara.core.offer.service.type.FulfillmentOfferType;
import io.lanrara.core.order.service.dto.CustomerOfferInfoDTO;

import java.time.LocalDateTime;
import java.util.List;

import org.dalnovan.core.offer.domain.CustomerOffer;
import org.dalnovan.core.offer.service.type.OfferType;
import org.dalnovan.profile.core.domain.Customer;

/**
 * The customer's coupons (bean rcmCustomerOfferService).
 */
public interface CustomerOfferService {

    CustomerOffer findCustomerOfferById(Long id);

    CustomerOffer findCustomerOffer(Customer customer, AssignableOffer assignableOffer);

    void invalidate(CustomerOffer customerOffer);

    void restore(CustomerOffer customerOffer);

    /**
     * The widest of the three listing overloads: alias group, prefix-only search, forced flag and
     * includeUseless; the other two take fewer filters.
     */
    List<CustomerOffer> getAvailableCustomerOffers(Customer customer, String aliasGroup, Boolean searchPrefixOnly, Boolean forced, boolean includeUseless);

    List<CustomerOffer> getAvailableCustomerOffers(Customer customer, String aliasGroup, Boolean searchPrefixOnly, Boolean forced);

    List<CustomerOffer> getAvailableCustomerOffers(Customer customer);

    List<CustomerOffer> getForcedCustomerOffers(Customer customer);

    /**
     * AssignableOfferServiceImpl calls this only after its own customer, date and limit checks. It
     * turns a CustomerOfferException into ERROR_CREATE_CUSTOMER_OFFER and a null return into
     * NO_CUSTOMER.
     */
    CustomerOffer assignOfferToCustomer(Long customerId, AssignableOffer ao, String aliasGroup, String marketingMessage,
            LocalDateTime availableAt, LocalDateTime availableUntil) throws CustomerOfferException;

    /**
     * AssignableOfferServiceImpl compares this directly with maxDownloadCount, so the count is for
     * this customer and this assignable offer.
     */
    Integer getCountDownloadedCustomerOffer(Long customerId, Long assignableOfferId);

    void remove(Long customerOfferId) throws CustomerOfferException;

    List<CustomerOffer> getCustomerOffersByAliasGroup(Customer customer, String aliasGroup);

    Integer getCountUsesCustomerOffer(CustomerOffer customerOffer);

    Integer getCountAllCustomerOffers(Customer customer);

    List<CustomerOffer> getAllCustomerOffers(Customer customer, Paging paging);

    /**
     * Returns the page wrapped in AssignOfferResultDTO, while getAllCustomerOffers returns the
     * bare entities.
     */
    AssignOfferResultDTO getAllCustomerOfferInfos(Customer customer, Paging paging);

    List<CustomerOfferInfoDTO> getAllCustomerOfferInfos(Customer customer, OfferType offerType, FulfillmentOfferType fulfillmentOfferType);

    void toggleActiveCustomerOffers(List<Long> customerOfferIds, boolean active);

    /**
     * Batch counterpart, taking its input as a BatchAssignOfferDTO and failing with
     * CustomerOfferException.
     */
    void assignOfferToCustomers(BatchAssignOfferDTO dto) throws CustomerOfferException;
}
