/*
 * Serializable snapshot of whether a customer may review an order item, with boolean flags and the
 * time it was cached, which isExpired measures staleness from.
 */
package io.lanrara.core.review.service.dto;

import io.lanrara.common.util.LocalDateTimeUtil;
import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.time.LocalDateTime;

@Getter
@Setter
public class ReviewAddAuthDTO implements Serializable {

    protected Long orderItemId;

    protected Long customerId;

    protected Boolean afterReview;

    protected Boolean writable;

    /**
     * isExpired counts its one-hour window from this timestamp.
     */
    protected LocalDateTime cachedAt;

    // Cached authorization is considered stale one hour after cachedAt
    public boolean isExpired() {
        return LocalDateTimeUtil.hasElapsedHours(cachedAt, 1);
    }
}
