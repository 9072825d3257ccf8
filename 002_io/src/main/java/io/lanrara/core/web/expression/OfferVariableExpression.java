/*
 * Exposes offer queries to templates as an expression variable whose name is "offer". Each method
 * delegates to an offer service. Most of them pass the customer currently held by CustomerState
 * rather than taking one as an argument. getAssignableOffers first turns its type string into an
 * AssignableOfferMappingType and returns an empty list when that gives null, so the service is
 * then never called. getCandidateOffers is the only query that works from a caller-supplied
 * checkout order instead of the current customer.
 */
package io.lanrara.core.web.expression;

import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.core.offer.domain.dto.AssignableOfferDTO;
import io.lanrara.core.offer.domain.dto.CandidateOfferDTO;
import io.lanrara.core.offer.service.AssignableOfferService;
import io.lanrara.core.offer.service.type.AssignableOfferMappingType;
import io.lanrara.core.order.domain.CheckoutOrder;
import io.lanrara.core.order.service.dto.OfferInfoDTO;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.dalnovan.common.web.expression.BroadleafVariableExpression;
import org.dalnovan.core.offer.service.OfferService;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.web.core.CustomerState;
import org.springframework.stereotype.Component;

@Component
public class OfferVariableExpression implements BroadleafVariableExpression {
    @Resource(name = "blOfferService")
    protected OfferService offerService;

    @Resource(name = "rcmAssignableOfferService")
    protected AssignableOfferService assignableOfferService;

    @Override
    public String getName() {
        // Constant identifier returned on every call; templates that use these methods depend on
        // this exact string.
        return "offer";
    }

    public List<OfferInfoDTO> getCustomerOffers() {
        // Passes false for the flag, whereas getOwnedCustomerOfferCount passes true to the count
        // query.
        return offerService.getAvailableCustomerOfferInfos(CustomerState.getCustomer(), false);
    }

    public List<AssignableOfferDTO> getAssignableOffers(Long id, String type) {
        // A type string that yields no mapping type ends here with a new empty mutable list
        // instead of an error.
        AssignableOfferMappingType mappingType = EnumTypeUtil.getEnumType(AssignableOfferMappingType.class, type);
        if (mappingType == null) {
            return new ArrayList<>();
        }

        // The id is passed through unchanged together with the current customer and the resolved
        // mapping type.
        return assignableOfferService.getDownloadableAssignableOffers(CustomerState.getCustomer(), id, mappingType);
    }

    public List<CandidateOfferDTO> getCandidateOffers(CheckoutOrder checkoutOrder) {
        return offerService.getCandidateOffersFromOrder(checkoutOrder);
    }

    public Integer getOwnedCustomerOfferCount() {
        Customer customer = CustomerState.getCustomer();
        // The customer is read once into a local and passed with the flag set to true.
        return offerService.getAvailableCustomerOfferCount(customer, true);
    }
}
