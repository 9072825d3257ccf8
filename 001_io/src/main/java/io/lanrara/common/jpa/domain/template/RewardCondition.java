package io.lanrara.common.jpa.domain.template;

import java.time.LocalDateTime;

/**
 * The condition under which a reward is given: how many, whether again, and until when.
 */
public interface RewardCondition {

    Integer getQuantity();

    boolean isRepeatable();

    /**
     * The end of availability of a reward available from {@code availableAt}.
     */
    LocalDateTime getLimitedAvailableUntil(LocalDateTime availableAt);
}
