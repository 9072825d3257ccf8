/*
 * Reads locations with the platform entity manager, either with a criteria query for one
 * fulfillment type or with a plain find by id.
 */
package io.lanrara.core.location.service;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.core.location.domain.Location;
import io.lanrara.core.location.domain.LocationImpl;

import java.util.List;

import javax.annotation.Resource;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.dalnovan.core.order.service.type.FulfillmentType;
import org.springframework.stereotype.Service;

@Service("rcmLocationService")
public class LocationServiceImpl implements LocationService {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public List<Location> getLocationsByFulfillmentType(FulfillmentType fulfillmentType) {
        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<Location> criteria = builder.createQuery(Location.class);
        Root<LocationImpl> root = criteria.from(LocationImpl.class);
        // Compares the stored type string with the argument's type string, so a null
        // fulfillmentType fails here. Results come back in ascending id order.
        criteria.select(root).where(builder.equal(root.get("fulfillmentType"), fulfillmentType.getType()))
                .orderBy(builder.asc(root.get("id")));
        return em.createQuery(criteria).getResultList();
    }

    @Override
    public Location findLocationById(Long locationId) {
        // A null id returns null without a lookup.
        return locationId == null ? null : em.find(LocationImpl.class, locationId);
    }
}
