/*
 * Gives page templates a variable named "location" whose methods look up store locations through
 * the injected location service.
 */
package io.lanrara.core.location.web.expression;

import io.lanrara.core.location.domain.Location;
import io.lanrara.core.location.service.LocationService;

import java.util.List;

import javax.annotation.Resource;

import org.dalnovan.common.web.expression.BroadleafVariableExpression;
import org.dalnovan.core.order.service.type.FulfillmentType;
import org.springframework.stereotype.Component;

@Component
public class LocationVariableExpression implements BroadleafVariableExpression {

    @Resource(name = "rcmLocationService")
    protected LocationService locationService;

    @Override
    public String getName() {
        return "location";
    }

    public List<Location> getLocationsByFulfillmentType(String fulfillmentType) {
        // The name is upper-cased before the lookup, so a fulfillment type written in any case
        // matches its upper-case type key; a null name throws here before any lookup.
        FulfillmentType type = FulfillmentType.getInstance(FulfillmentType.class, fulfillmentType.toUpperCase());
        if (type != null) {
            return locationService.getLocationsByFulfillmentType(type);
        }
        // An unknown fulfillment type gives null, not an empty list, so callers must check for
        // null.
        return null;
    }

    public Location getLocation(Long locationId) {
        return locationService.findLocationById(locationId);
    }
}
