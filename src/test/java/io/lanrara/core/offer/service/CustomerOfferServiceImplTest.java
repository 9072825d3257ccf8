/*
 * Tests the customer-offer service end to end, inside a Spring test transaction. Coupons are
 * granted through give. Further cases cover reuse of a grant by alias group, window and forced
 * filters, a per-offer download cap, per-coupon status and paging, activation toggles, removal and
 * batch grants. A final case saves a detached code-generator history entry. The use helper records
 * an order that references a coupon, and the usage counts and USED status are derived from such
 * orders.
 */
package io.lanrara.core.offer.service;

import static io.lanrara.core.offer.service.OfferTestData.assignableOffer;
import static io.lanrara.core.offer.service.OfferTestData.customer;
import static io.lanrara.core.offer.service.OfferTestData.offer;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.web.response.Paging;
import io.lanrara.core.offer.dao.OfferCodeGeneratorDao;
import io.lanrara.core.offer.domain.AssignableOfferImpl;
import io.lanrara.core.offer.domain.OfferCodeGeneratorHistory;
import io.lanrara.core.offer.domain.OfferCodeGeneratorImpl;
import io.lanrara.core.offer.service.dto.BatchAssignOfferDTO;
import io.lanrara.core.offer.service.exception.CustomerOfferException;
import io.lanrara.core.offer.service.type.CustomerOfferErrorType;
import io.lanrara.core.order.domain.OrderOfferInfoXrefImpl;
import io.lanrara.core.order.service.dto.CustomerOfferInfoDTO;
import io.lanrara.site.ShopApplication;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.dalnovan.core.offer.domain.CustomerOffer;
import org.dalnovan.core.offer.domain.OfferImpl;
import org.dalnovan.core.offer.service.type.OfferValidateType;
import org.dalnovan.core.order.domain.OrderImpl;
import org.dalnovan.core.order.service.type.OrderStatusType;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(classes = ShopApplication.class)
@Transactional("rcmTransactionManager")
class CustomerOfferServiceImplTest {

    @Resource(name = "platformEntityManager")
    PlatformEntityManager em;

    @Resource(name = "rcmCustomerOfferService")
    CustomerOfferService customerOfferService;

    @Resource(name = "rcmOfferCodeGeneratorDao")
    OfferCodeGeneratorDao offerCodeGeneratorDao;

    @PersistenceContext
    EntityManager entityManager;

    /**
     * Truncated to milliseconds; the batch test compares a stored availableUntil with
     * now.plusDays(7) using exact equality.
     */
    LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.MILLIS);

    /**
     * Grants the offer with a fixed message "msg"; alias, start and end pass through unchanged and
     * may be null.
     */
    CustomerOffer give(CustomerImpl customer, AssignableOfferImpl ao, String alias, LocalDateTime at, LocalDateTime until) throws Exception {
        return customerOfferService.assignOfferToCustomer(customer.getId(), ao, alias, "msg", at, until);
    }

    @Test
    void listsAvailableOffersByAliasGroupForcedFlagAndWindow() throws Exception {
        CustomerImpl customer = customer(em, "alias");
        AssignableOfferImpl ao = assignableOffer(em, offer(em, "o", null), "A", 100, null, null);
        // Three grants of one offer: EVENT_2024 with no window, RANK_GOLD with a window around
        // now, and EVENT_OLD whose window ended yesterday.
        CustomerOffer event = give(customer, ao, "EVENT_2024", null, null);
        CustomerOffer rank = give(customer, ao, "RANK_GOLD", now.minusDays(1), now.plusDays(1));
        CustomerOffer expired = give(customer, ao, "EVENT_OLD", now.minusDays(3), now.minusDays(1));
        // Marked forced on the managed entity; getForcedCustomerOffers then returns rank and
        // nothing else.
        rank.setForced(true);

        // A second grant under an alias that already exists returns the existing instance, even
        // when the window arguments differ, as they do for RANK_GOLD.
        assertThat(give(customer, ao, "EVENT_2024", null, null)).isSameAs(event);
        assertThat(give(customer, ao, "RANK_GOLD", null, null)).isSameAs(rank);
        // The alias prefix "EVENT" matches both EVENT_2024 and EVENT_OLD. The default call leaves
        // out the expired one, the variant with a trailing true includes it, and passing false as
        // the third argument returns nothing.
        assertThat(customerOfferService.getAvailableCustomerOffers(customer, "EVENT", true, null)).containsExactly(event);
        assertThat(customerOfferService.getAvailableCustomerOffers(customer, "EVENT", true, null, true)).containsExactlyInAnyOrder(event, expired);
        assertThat(customerOfferService.getAvailableCustomerOffers(customer, "EVENT", false, null)).isEmpty();
        assertThat(customerOfferService.getForcedCustomerOffers(customer)).containsExactly(rank);
        // With no alias and false as the last argument, only event is returned: rank is left out
        // even though its window is open, and expired is left out too.
        assertThat(customerOfferService.getAvailableCustomerOffers(customer, null, null, false)).containsExactly(event);
        assertThat(customerOfferService.getCustomerOffersByAliasGroup(customer, "RANK_GOLD")).containsExactly(rank);
    }

    @Test
    void refusesADownloadPastTheLimit() throws Exception {
        CustomerImpl customer = customer(em, "max");
        // The fifth argument, 2, caps downloads per customer: grants "a" and "b" succeed and "c"
        // is refused.
        AssignableOfferImpl ao = assignableOffer(em, offer(em, "o", null), "M", 100, 2, null);
        give(customer, ao, "a", null, null);
        give(customer, ao, "b", null, null);

        assertThatThrownBy(() -> give(customer, ao, "c", null, null))
                .extracting(e -> ((CustomerOfferException) e).getErrorType()).isEqualTo(CustomerOfferErrorType.EXCEED_MAX_DOWNLOAD_COUNT);
        // The refused grant adds nothing, so the count stays at 2.
        assertThat(customerOfferService.getCountDownloadedCustomerOffer(customer.getId(), ao.getId())).isEqualTo(2);
    }

    @Test
    void givesEachCouponItsStatus() throws Exception {
        CustomerImpl customer = customer(em, "status");
        OfferImpl once = offer(em, "once", null);
        // The three offers differ in their rules: once allows restore, twice allows 2 uses per
        // customer, and open has no extra settings.
        once.setAbleRestore(true);
        OfferImpl twice = offer(em, "twice", null);
        twice.setMaxUsesPerCustomer(2L);
        OfferImpl open = offer(em, "open", null);
        CustomerOffer used = give(customer, assignableOffer(em, once, "U", 100, null, null), null, null, null);
        CustomerOffer usedOnceOfTwo = give(customer, assignableOffer(em, twice, "T", 100, null, null), null, null, null);
        // These grants are created in this order, and the status list and the paging below rely on
        // that order.
        CustomerOffer notYet = give(customer, assignableOffer(em, open, "N", 100, null, null), null, now.plusDays(1), null);
        CustomerOffer expired = give(customer, assignableOffer(em, open, "E", 100, null, null), null, null, now.minusDays(1));
        CustomerOffer inactive = give(customer, assignableOffer(em, open, "I", 100, null, null), null, null, null);
        CustomerOffer available = give(customer, assignableOffer(em, open, "A", 100, null, null), null, now.minusDays(1), now.plusDays(1));
        customerOfferService.invalidate(inactive);
        // used gets two orders, SUBMITTED and IN_PROCESS, yet its use count below is 1.
        // usedOnceOfTwo, whose offer allows 2 uses, reports 0 and stays AVAILABLE.
        use(customer, used, OrderStatusType.SUBMITTED);
        use(customer, used, OrderStatusType.IN_PROCESS);
        use(customer, usedOnceOfTwo, OrderStatusType.IN_PROCESS);

        assertThat(customerOfferService.getCountUsesCustomerOffer(used)).isEqualTo(1);
        assertThat(customerOfferService.getCountUsesCustomerOffer(usedOnceOfTwo)).isZero();
        // One status per coupon, in grant order: used USED, usedOnceOfTwo AVAILABLE, notYet
        // NOT_YET, expired EXPIRED, inactive NOT_ACTIVE, available AVAILABLE.
        List<CustomerOfferInfoDTO> infos = customerOfferService.getAllCustomerOfferInfos(customer, null, null);
        assertThat(infos.stream().map(CustomerOfferInfoDTO::getValidateType).collect(Collectors.toList())).containsExactly(
                OfferValidateType.USED, OfferValidateType.AVAILABLE, OfferValidateType.NOT_YET, OfferValidateType.EXPIRED,
                OfferValidateType.NOT_ACTIVE, OfferValidateType.AVAILABLE);
        // The sixth entry is available, and its start time is carried into the DTO unchanged.
        assertThat(infos.get(5).getAvailableAt()).isEqualTo(available.getAvailableAt());

        // Page 2 with size 4 over 6 coupons holds items 5 and 6, inactive and available, so pages
        // count from 1. The service writes the total of 6 back into this Paging object.
        Paging paging = new Paging();
        paging.setPageSize(4);
        paging.setPage(2);
        assertThat(customerOfferService.getAllCustomerOfferInfos(customer, paging).getAssignedOffers())
                .extracting(CustomerOfferInfoDTO::getCustomerOfferId).containsExactly(inactive.getId(), available.getId());
        assertThat(paging.getTotalCount()).isEqualTo(6);
        // Ids rise in grant order, which the ordering above depends on.
        assertThat(notYet.getId()).isLessThan(expired.getId());
    }

    /**
     * Saves an order for the customer with the given status, then a cross-reference that links
     * that order to the coupon id. The order is saved first so that the cross-reference can point
     * to it.
     */
    void use(CustomerImpl customer, CustomerOffer customerOffer, OrderStatusType status) {
        OrderImpl order = new OrderImpl();
        order.setCustomer(customer);
        order.setStatus(status);
        em.save(order, true);
        OrderOfferInfoXrefImpl xref = new OrderOfferInfoXrefImpl();
        xref.setOrder(order);
        xref.setCustomerOfferId(customerOffer.getId());
        em.save(xref, true);
    }

    @Test
    void restoresTogglesRemovesAndBatchAssigns() throws Exception {
        CustomerImpl customer = customer(em, "batch1");
        CustomerImpl other = customer(em, "batch2");
        AssignableOfferImpl ao = assignableOffer(em, offer(em, "o", null), "B", 100, null, null);
        CustomerOffer customerOffer = give(customer, ao, null, null, null);

        // Invalidating and then restoring a coupon leaves it active again when it is read back by
        // id.
        customerOfferService.invalidate(customerOffer);
        customerOfferService.restore(customerOffer);
        assertThat(customerOfferService.findCustomerOfferById(customerOffer.getId()).isActive()).isTrue();
        // Deactivation by id list is checked with a native query on IS_ACTIVE, so the test reads
        // the stored column rather than the entity.
        customerOfferService.toggleActiveCustomerOffers(List.of(customerOffer.getId()), false);
        assertThat(em.createNativeQuery("select IS_ACTIVE from T_CUSTOMER_OFFER_XREF where CUSTOMER_OFFER_ID = ?1")
                .setParameter(1, customerOffer.getId()).getSingleResult()).isEqualTo(false);
        // After removal the customer has no coupon for this offer, and a second removal of the
        // same id fails with NO_CUSTOMER_OFFER.
        customerOfferService.remove(customerOffer.getId());
        assertThat(customerOfferService.findCustomerOffer(customer, ao)).isNull();
        assertThatThrownBy(() -> customerOfferService.remove(customerOffer.getId()))
                .extracting(e -> ((CustomerOfferException) e).getErrorType()).isEqualTo(CustomerOfferErrorType.NO_CUSTOMER_OFFER);

        // A batch grant of one offer to two customers with a 7-day window starting now.
        BatchAssignOfferDTO batch = new BatchAssignOfferDTO();
        batch.setAssignableOfferId(ao.getId());
        batch.setCustomerIds(List.of(customer.getId(), other.getId()));
        batch.setAvailableAt(now);
        batch.setAvailableUntil(now.plusDays(7));
        customerOfferService.assignOfferToCustomers(batch);
        // other had no coupon before, so exactly one is found. The batch sets no alias, so the
        // alias group is null, and the end time equals the batch value.
        List<CustomerOffer> given = customerOfferService.getAvailableCustomerOffers(other, null, null, null, true);
        assertThat(given).hasSize(1);
        assertThat(given.get(0).getAliasGroup()).isNull();
        assertThat(given.get(0).getAvailableUntil()).isEqualTo(now.plusDays(7));
        // The same batch with an end time of yesterday is refused as NOT_VALID_CUSTOMER_OFFER.
        batch.setAvailableUntil(now.minusDays(1));
        assertThatThrownBy(() -> customerOfferService.assignOfferToCustomers(batch))
                .extracting(e -> ((CustomerOfferException) e).getErrorType()).isEqualTo(CustomerOfferErrorType.NOT_VALID_CUSTOMER_OFFER);
    }

    @Test
    void aSingleGrantAfterABatchGrantTakesAFreeId() throws Exception {
        CustomerImpl customer = customer(em, "single");
        AssignableOfferImpl ao = assignableOffer(em, offer(em, "o", null), "S", 100, null, null);
        CustomerOffer before = give(customer, ao, "before", null, null);
        BatchAssignOfferDTO batch = new BatchAssignOfferDTO();
        batch.setAssignableOfferId(ao.getId());
        batch.setCustomerIds(List.of(customer(em, "batched").getId()));
        batch.setAvailableAt(now);
        batch.setAvailableUntil(now.plusDays(7));
        customerOfferService.assignOfferToCustomers(batch);

        // A single grant made after the batch, under a new alias, must yield a second coupon whose
        // id does not clash with the batch rows; the assertion requires both before and after to
        // be listed.
        CustomerOffer after = give(customer, ao, "after", null, null);

        assertThat(customerOfferService.getAvailableCustomerOffers(customer, null, null, null, true)).containsExactlyInAnyOrder(before, after);
    }

    @Test
    void aDetachedOfferCodeHistoryIsUpdatedOnSave() {
        OfferCodeGeneratorImpl generator = new OfferCodeGeneratorImpl();
        generator.setOffer(offer(em, "code", null));
        em.persist(generator);
        // Saved once, then detached from the JPA persistence context, so the second save receives
        // an entity that the context no longer tracks.
        OfferCodeGeneratorHistory history = new OfferCodeGeneratorHistory();
        history.setOfferCodeGenerator(generator);
        history.setOfferCode("FIRST");
        offerCodeGeneratorDao.save(history);
        entityManager.detach(history);

        history.setOfferCode("SECOND");
        // The second save must write SECOND for the same id; flush and clear then force the find
        // below to read from the database instead of from the cache.
        offerCodeGeneratorDao.save(history);
        em.flush();
        entityManager.clear();

        assertThat(em.find(OfferCodeGeneratorHistory.class, history.getId()).getOfferCode()).isEqualTo("SECOND");
    }
}
