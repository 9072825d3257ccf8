/*
 * Looks up store locations, either all locations of one fulfillment type or one location by id.
 */
package io.lanrara.core.location.service;

import io.lanrara.core.location.domain.Location;

import java.util.List;

import org.dalnovan.core.order.service.type.FulfillmentType;

public interface LocationService {

    List<Location> getLocationsByFulfillmentType(FulfillmentType fulfillmentType);

    Location findLocationById(Long locationId);
}
