/*
 * Category variant of an assignable-offer mapping, stored with the discriminator CATEGORY. Its
 * constructor also sets the mapping type string, so that field agrees with the discriminator.
 */
package io.lanrara.core.offer.domain;

import io.lanrara.core.offer.service.type.AssignableOfferMappingType;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("CATEGORY")
public class AssignableOfferCategoryMapping extends AssignableOfferMappingImpl {
    private static final long serialVersionUID = 1L;

    public AssignableOfferCategoryMapping() {
        assignableOfferMappingType = AssignableOfferMappingType.CATEGORY.getType();
    }
}
