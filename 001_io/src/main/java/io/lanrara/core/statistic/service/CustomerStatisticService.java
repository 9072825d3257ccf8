/*
 * Declares the customer statistics operations: a rank calculation per category and date with a
 * forced flag, and sign-in and sign-up counts. The counts are filtered by excluded email-group
 * ids, device type and date or date-time bounds. They return either a single Integer or a list of
 * PairValueDTO entries, such as one entry per date requested.
 */
package io.lanrara.core.statistic.service;

import io.lanrara.common.util.dto.PairValueDTO;
import io.lanrara.common.util.type.DeviceType;
import io.lanrara.core.statistic.service.type.SigninCountType;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

public interface CustomerStatisticService {

    public void calculateCustomerRank(Long categoryId, LocalDateTime date, boolean forced);

    List<PairValueDTO> getSigninCount(SigninCountType type, List<Long> excludedEmailGroup, DeviceType deviceType, LocalDate startDate, LocalDate endDate);

    Integer getTotalSignedUpCount(List<Long> excludedEmailGroup);

    Integer getSignedUpCountByDate(List<Long> excludedEmailGroup, DeviceType deviceType, LocalDateTime from, LocalDateTime to);

    Integer getSignedInCountByDate(List<Long> excludedEmailGroup, DeviceType deviceType, LocalDateTime from, LocalDateTime to);

    List<PairValueDTO> getDailySignedUpCount(List<Long> excludedEmailGroup, List<LocalDate> dates);

    List<PairValueDTO> getSignupCount(SigninCountType type, List<Long> excludedEmailGroup, DeviceType deviceType, LocalDate startDate, LocalDate endDate);
}
