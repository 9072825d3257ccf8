/*
 * Carries a badge reward's version code and the time it becomes available, as a serializable
 * value.
 */
package io.lanrara.crm.reward.service.dto;

import java.io.Serializable;
import java.time.LocalDateTime;

public class BadgeRewardDTO implements Serializable {
    protected String versionCode;
    protected LocalDateTime availableAt;
}
