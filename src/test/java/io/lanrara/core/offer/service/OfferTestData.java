/*
 * Static builders for offer test rows. Each one sets only the few fields the tests need on a new
 * customer, offer or assignable offer, then passes it to PlatformEntityManager.save with true. It
 * returns what save returns, so callers should keep that result rather than the object they built.
 */
package io.lanrara.core.offer.service;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.core.offer.domain.AssignableOfferImpl;

import java.time.LocalDateTime;

import org.dalnovan.core.offer.domain.OfferImpl;
import org.dalnovan.core.offer.service.type.OfferType;
import org.dalnovan.profile.core.domain.CustomerImpl;

/** Rows the offer tests put into the database. */
public class OfferTestData {

    public static CustomerImpl customer(PlatformEntityManager em, String username) {
        CustomerImpl customer = new CustomerImpl();
        customer.setUsername(username);
        return em.save(customer, true);
    }

    public static OfferImpl offer(PlatformEntityManager em, String name, OfferType type) {
        OfferImpl offer = new OfferImpl();
        offer.setName(name);
        offer.setType(type);
        return em.save(offer, true);
    }

    public static AssignableOfferImpl assignableOffer(PlatformEntityManager em, OfferImpl offer, String code, Integer priority,
            Integer maxDownloadCount, LocalDateTime availableAt) {
        AssignableOfferImpl ao = new AssignableOfferImpl();
        ao.setOffer(offer);
        ao.setCode(code);
        // The name is copied from the code, so every assignable offer made here has equal name and
        // code.
        ao.setName(code);
        ao.setPriority(priority);
        ao.setMaxDownloadCount(maxDownloadCount);
        ao.setAvailableAt(availableAt);
        return em.save(ao, true);
    }
}
