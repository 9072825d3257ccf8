/*
 * Tests the assignable-offer service against the full application context, inside a Spring test
 * transaction. One test covers bulk assignment to customers and the refusal of an outdated offer.
 * The other builds two product mapping versions, removes the older one, and checks which offers
 * are listed as downloadable and in what order. Fixtures come from the OfferTestData helpers and
 * are persisted through the platform entity manager.
 */
package io.lanrara.core.offer.service;

import static io.lanrara.core.offer.service.OfferTestData.assignableOffer;
import static io.lanrara.core.offer.service.OfferTestData.customer;
import static io.lanrara.core.offer.service.OfferTestData.offer;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.core.offer.domain.AssignableOfferImpl;
import io.lanrara.core.offer.domain.dto.AssignableOfferDTO;
import io.lanrara.core.offer.service.exception.AssignableOfferException;
import io.lanrara.core.offer.service.type.AssignableOfferErrorType;
import io.lanrara.core.offer.service.type.AssignableOfferMappingType;
import io.lanrara.site.ShopApplication;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.dalnovan.core.offer.domain.CustomerOffer;
import org.dalnovan.core.offer.domain.OfferImpl;
import org.dalnovan.core.offer.service.type.OfferType;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(classes = ShopApplication.class)
@Transactional("rcmTransactionManager")
class AssignableOfferServiceImplTest {

    @Resource(name = "platformEntityManager")
    PlatformEntityManager em;

    @Resource(name = "rcmAssignableOfferService")
    AssignableOfferService assignableOfferService;

    @Test
    void assignsToManyCustomersAndRefusesAnOutdatedOffer() throws Exception {
        CustomerImpl first = customer(em, "many1");
        CustomerImpl second = customer(em, "many2");
        // Offer, code, a number and two optional slots; here both optional slots are null, so no
        // download cap or start time applies.
        AssignableOfferImpl ao = assignableOffer(em, offer(em, "5%", null), "MANY", 100, null, null);

        // One call assigns the offer to both customers; the native query then finds two
        // cross-reference rows for this assignable offer, one per customer.
        assignableOfferService.assignOfferToCustomers(List.of(first.getId(), second.getId()), ao.getId());
        assertThat(assignableOfferService.isAssignableOffer(first, ao)).isTrue();
        assertThat(em.createNativeQuery("select CUSTOMER_ID from T_CUSTOMER_OFFER_XREF where ASSIGNABLE_OFFER_ID = ?1")
                .setParameter(1, ao.getId()).getResultList()).hasSize(2);

        // Changing the managed entity's end time to yesterday makes the same offer outdated within
        // this transaction, so a single assignment now fails with OUT_DATED.
        ao.setAvailableUntil(LocalDateTime.now().minusDays(1));
        assertThatThrownBy(() -> assignableOfferService.assignOfferToCustomerById(first, ao.getId()))
                .extracting(e -> ((AssignableOfferException) e).getErrorType()).isEqualTo(AssignableOfferErrorType.OUT_DATED);
    }

    @Test
    void listsTheDownloadableOffersOfTheLatestMappingsInOrder() throws Exception {
        CustomerImpl customer = customer(em, "list");
        LocalDateTime past = LocalDateTime.now().minusDays(1);
        OfferImpl orderOffer = offer(em, "order", null);
        // The last argument is a start time: LOW, HIGH, ITEM and OLD started yesterday, while
        // LATER starts tomorrow and is left out of the result.
        AssignableOfferImpl low = assignableOffer(em, orderOffer, "LOW", 50, null, past);
        AssignableOfferImpl high = assignableOffer(em, orderOffer, "HIGH", 10, null, past);
        // ITEM has 0 in the slot that caps downloads (a 2 there stops a third grant in
        // CustomerOfferServiceImplTest), and it is later listed with isDownloadable false.
        AssignableOfferImpl item = assignableOffer(em, offer(em, "item", OfferType.ORDER_ITEM), "ITEM", 90, 0, past);
        AssignableOfferImpl later = assignableOffer(em, orderOffer, "LATER", 1, null, LocalDateTime.now().plusDays(1));
        AssignableOfferImpl old = assignableOffer(em, orderOffer, "OLD", 1, null, past);

        // OLD is mapped to product 7 in an earlier mapping batch, so it belongs to an older
        // version than the four offers mapped next.
        assignableOfferService.createAssignableOfferMappings(Map.of(7L, List.of(old.getId())), AssignableOfferMappingType.PRODUCT);
        // Gives the second batch a later creation time than the first, so the latest-mapping
        // lookup can tell the two versions apart.
        Thread.sleep(5);
        assignableOfferService.createAssignableOfferMappings(Map.of(7L, List.of(low.getId(), high.getId(), item.getId(), later.getId())),
                AssignableOfferMappingType.PRODUCT);
        // Deletes PRODUCT mappings older than the latest mapping time, which drops OLD; that is
        // why OLD is missing from the list below.
        assignableOfferService.removeOldVersionMappings(
                assignableOfferService.getLatestAssignableOfferMappingAt(AssignableOfferMappingType.PRODUCT), AssignableOfferMappingType.PRODUCT);

        // The expected order puts ITEM first, then HIGH (10) before LOW (50). LATER is absent
        // because it has not started, and OLD is absent because its mapping was removed.
        List<AssignableOfferDTO> offers = assignableOfferService.getDownloadableAssignableOffers(customer, 7L, AssignableOfferMappingType.PRODUCT);
        assertThat(offers.stream().map(AssignableOfferDTO::getCode).collect(Collectors.toList())).containsExactly("ITEM", "HIGH", "LOW");
        assertThat(offers.stream().map(AssignableOfferDTO::isDownloadable).collect(Collectors.toList())).containsExactly(false, true, true);
        // Every mapping above used the PRODUCT type, so the same id 7 under CATEGORY matches
        // nothing.
        assertThat(assignableOfferService.getDownloadableAssignableOffers(customer, 7L, AssignableOfferMappingType.CATEGORY)).isEmpty();
    }
}
