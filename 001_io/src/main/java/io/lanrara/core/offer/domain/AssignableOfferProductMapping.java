/*
 * Product-side mapping row, stored with discriminator PRODUCT; its constructor also fills the
 * separate mapping type column from AssignableOfferMappingType.PRODUCT.
 */
package io.lanrara.core.offer.domain;

import io.lanrara.core.offer.service.type.AssignableOfferMappingType;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("PRODUCT")
public class AssignableOfferProductMapping extends AssignableOfferMappingImpl {
    private static final long serialVersionUID = 1L;

    public AssignableOfferProductMapping() {
        assignableOfferMappingType = AssignableOfferMappingType.PRODUCT.getType();
    }
}
