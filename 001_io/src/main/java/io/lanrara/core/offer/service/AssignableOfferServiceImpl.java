/*
 * Checks assignable offers and hands them to customers through CustomerOfferService, reading
 * offers through AssignableOfferDao. Product and category mappings are rebuilt in versions:
 * createAssignableOfferMappings writes rows with one shared time,
 * getLatestAssignableOfferMappingAt reads that time back, and removeOldVersionMappings drops rows
 * before a cut-off. getDownloadableAssignableOffers joins the mappings of one id with the
 * downloadable offers and marks each one with the customer's download limit. Writes run under
 * rcmTransactionManager.
 */
package io.lanrara.core.offer.service;

import io.lanrara.core.offer.dao.AssignableOfferDao;
import io.lanrara.core.offer.domain.AssignableOffer;
import io.lanrara.core.offer.domain.AssignableOfferMapping;
import io.lanrara.core.offer.domain.dto.AssignableOfferDTO;
import io.lanrara.core.offer.service.exception.AssignableOfferException;
import io.lanrara.core.offer.service.exception.CustomerOfferException;
import io.lanrara.core.offer.service.type.AssignableOfferDownloadType;
import io.lanrara.core.offer.service.type.AssignableOfferErrorType;
import io.lanrara.core.offer.service.type.AssignableOfferMappingType;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.core.offer.domain.CustomerOffer;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.CustomerService;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmAssignableOfferService")
public class AssignableOfferServiceImpl implements AssignableOfferService {

    @Resource(name = "rcmAssignableOfferDao")
    protected AssignableOfferDao assignableOfferDao;

    @Resource(name = "rcmCustomerOfferService")
    protected CustomerOfferService customerOfferService;

    @Resource(name = "blCustomerService")
    protected CustomerService customerService;

    @Override
    public AssignableOffer findAssignableOfferByCode(String code) throws AssignableOfferException {
        AssignableOffer assignableOffer = assignableOfferDao.findAssignableOfferByCode(code);
        if (assignableOffer == null) {
            throw new AssignableOfferException(AssignableOfferErrorType.NO_ASSIGNABLE_OFFER);
        }
        return assignableOffer;
    }

    /**
     * The customer's own limit checks (alias group, download count) are CustomerOfferService's.
     * A refusal writes nothing, so it leaves the caller's transaction (a reward entry) able to commit.
     */
    @Override
    @Transactional("rcmTransactionManager")
    public CustomerOffer assignOfferToCustomer(Customer customer, AssignableOffer assignableOffer, String aliasGroup,
            String marketingMessage, LocalDateTime assignedDate, LocalDateTime assignedUntilDate) throws AssignableOfferException {
        // A customer without an id is refused here, before any download count is looked up by that
        // id.
        if (customer == null || customer.getId() == null) {
            throw new AssignableOfferException(AssignableOfferErrorType.NO_CUSTOMER);
        }
        if (assignableOffer == null) {
            throw new AssignableOfferException(AssignableOfferErrorType.NO_ASSIGNABLE_OFFER);
        }
        // A null availableUntil means no end. An end one minute in the past gives OUT_DATED; an
        // end still ahead passes.
        if (assignableOffer.getAvailableUntil() != null && assignableOffer.getAvailableUntil().isBefore(LocalDateTime.now())) {
            throw new AssignableOfferException(AssignableOfferErrorType.OUT_DATED);
        }
        // The download limit check; its NOT_ASSIGNABLE comes before any coupon is created.
        if (!isAssignableOffer(customer, assignableOffer)) {
            throw new AssignableOfferException(AssignableOfferErrorType.NOT_ASSIGNABLE);
        }
        try {
            // aliasGroup and the dates go through unchanged; callers that pass null leave them for
            // CustomerOfferService to handle.
            CustomerOffer customerOffer = customerOfferService.assignOfferToCustomer(customer.getId(), assignableOffer, aliasGroup,
                    marketingMessage, assignedDate, assignedUntilDate);
            // A null coupon is reported as NO_CUSTOMER.
            if (customerOffer == null) {
                throw new AssignableOfferException(AssignableOfferErrorType.NO_CUSTOMER);
            }
            return customerOffer;
        } catch (CustomerOfferException e) {
            // Every CustomerOfferException becomes ERROR_CREATE_CUSTOMER_OFFER, so the caller no
            // longer sees the inner error type.
            throw new AssignableOfferException(AssignableOfferErrorType.ERROR_CREATE_CUSTOMER_OFFER);
        }
    }

    @Override
    @Transactional(value = "rcmTransactionManager", rollbackFor = AssignableOfferException.class)
    public CustomerOffer assignOfferToCustomer(Customer customer, String assignableOfferCode) throws AssignableOfferException {
        AssignableOffer assignableOffer = findAssignableOfferByCode(assignableOfferCode);
        // A code lookup failure has already thrown; no alias group and no dates are passed, and
        // the message is the assignable offer's own.
        return assignOfferToCustomer(customer, assignableOffer, null, assignableOffer.getMarketingMessage(), null, null);
    }

    @Override
    @Transactional(value = "rcmTransactionManager", rollbackFor = AssignableOfferException.class)
    public CustomerOffer assignOfferToCustomerById(Customer customer, Long assignableOfferId) throws AssignableOfferException {
        AssignableOffer assignableOffer = findAssignableOfferById(assignableOfferId);
        // findAssignableOfferById returns the DAO result as is, so a missing id is turned into
        // NO_ASSIGNABLE_OFFER here.
        if (assignableOffer == null) {
            throw new AssignableOfferException(AssignableOfferErrorType.NO_ASSIGNABLE_OFFER);
        }
        return assignOfferToCustomer(customer, assignableOffer, null, assignableOffer.getMarketingMessage(), null, null);
    }

    @Override
    public List<AssignableOffer> getAssignableOffers(List<Long> assignableOfferIds) {
        return assignableOfferDao.getAssignableOffers(assignableOfferIds);
    }

    @Override
    public List<AssignableOffer> getAllAssignableOffers() {
        return assignableOfferDao.getAllAssignableOffers();
    }

    /**
     * False once the customer has downloaded it maxDownloadCount times; no limit set is always true.
     */
    @Override
    public boolean isAssignableOffer(Customer customer, AssignableOffer assignableOffer) {
        // Example: with a limit of 2, a customer who downloaded it once passes and one who
        // downloaded it twice is refused.
        if (assignableOffer.getMaxDownloadCount() == null) {
            return true;
        }
        if (customer == null || customer.getId() == null) {
            // With no customer, only the limit itself counts: a limit of 0 refuses everyone, and
            // any positive limit passes.
            return assignableOffer.getMaxDownloadCount() > 0;
        }
        // Counted for this customer and this assignable offer only.
        Integer downloaded = customerOfferService.getCountDownloadedCustomerOffer(customer.getId(), assignableOffer.getId());
        return downloaded < assignableOffer.getMaxDownloadCount();
    }

    @Override
    @Transactional("rcmTransactionManager")
    public void createAssignableOfferMappings(Map<Long, List<Long>> mappings, AssignableOfferMappingType type) {
        // One time for the whole version, to the millisecond that the database keeps.
        LocalDateTime createdAt = LocalDateTime.now().truncatedTo(ChronoUnit.MILLIS);
        // Each key is a mapped product or category id and each value its offer ids, giving one row
        // per pair. Example: {5:[1,2], 7:[1]} saves three rows with the same createdAt. An empty
        // map saves nothing.
        for (Map.Entry<Long, List<Long>> entry : mappings.entrySet()) {
            for (Long assignableOfferId : entry.getValue()) {
                AssignableOfferMapping mapping = assignableOfferDao.createAssignableOfferMapping(type);
                mapping.setMappedId(entry.getKey());
                mapping.setAssignableOfferId(assignableOfferId);
                // Overwrites the construction-time default, so the whole batch shares createdAt
                // and the strict-less-than delete keeps it whole.
                mapping.setCreatedAt(createdAt);
                assignableOfferDao.saveAssignableOfferMapping(mapping);
            }
        }
        // Sends the pending inserts now, so a failure shows here rather than at commit, and later
        // queries in the same transaction see the new version.
        assignableOfferDao.flush();
    }

    @Override
    @Transactional("rcmTransactionManager")
    public void removeOldVersionMappings(LocalDateTime executedAt, AssignableOfferMappingType type) {
        // executedAt is the cut-off. Passing the time of the newest version, read through
        // getLatestAssignableOfferMappingAt, keeps that version and drops older ones.
        assignableOfferDao.removeOldVersionMappings(executedAt, type);
    }

    /**
     * Gives each assignable offer of the offer that has no code a code of its own.
     */
    @Override
    @Transactional("rcmTransactionManager")
    public void updateAssignableOfferToUniqueCode(Long offerId) {
        for (AssignableOffer assignableOffer : assignableOfferDao.getAssignableOffersByOfferId(offerId)) {
            // Both null and "" count as no code; offers that already have a code keep it, so a
            // second run changes nothing.
            if (StringUtils.isEmpty(assignableOffer.getCode())) {
                assignableOffer.setCode(UUID.randomUUID().toString());
                assignableOfferDao.save(assignableOffer);
            }
        }
    }

    @Override
    public AssignableOffer findAssignableOfferById(Long assignableOfferId) {
        return assignableOfferDao.findAssignableOfferById(assignableOfferId);
    }

    @Override
    public String getAssignableOfferMappingVersionCode() {
        return assignableOfferDao.getAssignableOfferMappingVersionCode();
    }

    @Override
    public LocalDateTime getLatestAssignableOfferMappingAt(AssignableOfferMappingType type) {
        AssignableOfferMapping mapping = assignableOfferDao.getLatestAssignableOfferMapping(type);
        // null when no mapping of that type exists yet.
        return mapping == null ? null : mapping.getCreatedAt();
    }

    @Override
    public List<AssignableOffer> getAllDownloadableAssignableOffers(AssignableOfferDownloadType type) {
        return assignableOfferDao.getAllDownloadableAssignableOffers(type);
    }

    @Override
    public List<AssignableOfferDTO> getAvailableAssignableOffers(Customer customer, Long id, AssignableOfferMappingType type) {
        return getDownloadableAssignableOffers(customer, id, type);
    }

    /**
     * The downloadable assignable offers mapped to the product or category, ORDER_ITEM offers
     * first then by priority; downloadable tells whether this customer may still download each.
     */
    @Override
    public List<AssignableOfferDTO> getDownloadableAssignableOffers(Customer customer, Long id, AssignableOfferMappingType type) {
        // A set, so repeated pairs, such as one offer present in two versions not yet removed,
        // count once.
        Set<Long> mappedIds = assignableOfferDao.getAssignableOfferMappings(id, type).stream()
                .map(AssignableOfferMapping::getAssignableOfferId).collect(Collectors.toSet());
        List<AssignableOfferDTO> result = new ArrayList<>();
        // Returns early so that no mapped id means the downloadable offers are never loaded.
        if (mappedIds.isEmpty()) {
            return result;
        }
        // Read once and shared by every DTO of this result.
        String versionCode = getAssignableOfferMappingVersionCode();
        // Loads the downloadable offers with a null download type and keeps only the mapped ones,
        // so a mapped id missing from that list is dropped.
        for (AssignableOffer ao : assignableOfferDao.getAllDownloadableAssignableOffers(null)) {
            if (mappedIds.contains(ao.getId())) {
                // A null priority becomes 100, and a null forced flag becomes false through
                // BooleanUtils.isTrue.
                AssignableOfferDTO dto = new AssignableOfferDTO(ao.getId(), ao.getName(), ao.getMarketingMessage(), ao.getCode(),
                        BooleanUtils.isTrue(ao.isForced()), ao.getImageUrl(), ao.getPriority() == null ? 100 : ao.getPriority(),
                        ao.getOffer(), versionCode, ao.getAvailableAt(), ao.getAvailableUntil());
                // Downloadable needs both the DTO's own availability and the customer's download
                // limit; with no customer, only a positive limit or no limit passes.
                result.add(dto.withDownloadable(dto.isAvailable() && isAssignableOffer(customer, ao)));
            }
        }
        // Uses AssignableOfferDTO's natural order.
        Collections.sort(result);
        return result;
    }

    @Override
    public List<AssignableOffer> getAssignableOffersByOfferId(Long offerId) {
        return assignableOfferDao.getAssignableOffersByOfferId(offerId);
    }

    @Override
    @Transactional(value = "rcmTransactionManager", rollbackFor = AssignableOfferException.class)
    public void assignOfferToCustomers(List<Long> customerIds, Long assignableOfferId) throws AssignableOfferException {
        AssignableOffer assignableOffer = findAssignableOfferById(assignableOfferId);
        if (assignableOffer == null) {
            throw new AssignableOfferException(AssignableOfferErrorType.NO_ASSIGNABLE_OFFER);
        }
        // All customers share this one transaction. The first refusal stops the loop, and
        // rollbackFor rolls back the coupons already made in this call; a customer that
        // readCustomerById returns as null is refused as NO_CUSTOMER.
        for (Long customerId : customerIds) {
            assignOfferToCustomer(customerService.readCustomerById(customerId), assignableOffer, null,
                    assignableOffer.getMarketingMessage(), null, null);
        }
    }
}
