package io.lanrara.core.offer.domain;

import java.io.Serializable;
import java.time.LocalDateTime;

import org.dalnovan.core.offer.domain.Offer;

/**
 * An offer that customers can download (or be given) as their own coupon.
 */
public interface AssignableOffer extends Serializable {

    Long getId();

    String getName();

    String getCode();

    void setCode(String code);

    String getMarketingMessage();

    String getImageUrl();

    Integer getPriority();

    Boolean isForced();

    LocalDateTime getAvailableAt();

    LocalDateTime getAvailableUntil();

    /** How many times one customer may download it; null is no limit. */
    Integer getMaxDownloadCount();

    Offer getOffer();
}
