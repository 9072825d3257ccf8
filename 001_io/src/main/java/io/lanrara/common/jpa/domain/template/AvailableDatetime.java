package io.lanrara.common.jpa.domain.template;

import java.time.LocalDateTime;

/**
 * An entity available from availableAt until availableUntil (columns AVAILABLE_AT, AVAILABLE_UNTIL);
 * a null bound is open. QueryHelper filters on this window.
 */
public interface AvailableDatetime {

    LocalDateTime getAvailableAt();

    void setAvailableAt(LocalDateTime availableAt);

    LocalDateTime getAvailableUntil();

    void setAvailableUntil(LocalDateTime availableUntil);
}
