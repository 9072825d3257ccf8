package io.lanrara.core.offer.domain;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * Links a product or category (mappedId) to an assignable offer; rebuilt in versions, each
 * version told apart by its creation time.
 */
public interface AssignableOfferMapping extends Serializable {

    void setMappedId(Long mappedId);

    Long getAssignableOfferId();

    void setAssignableOfferId(Long assignableOfferId);

    LocalDateTime getCreatedAt();

    void setCreatedAt(LocalDateTime createdAt);
}
