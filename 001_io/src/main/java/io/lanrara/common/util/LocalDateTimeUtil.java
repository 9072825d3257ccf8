package io.lanrara.common.util;

import io.lanrara.common.util.type.TimePeriodType;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class LocalDateTimeUtil {

    public static String format(LocalDateTime dateTime, String pattern) {
        return dateTime == null ? null : dateTime.format(DateTimeFormatter.ofPattern(pattern));
    }

    /**
     * Whether the given minutes have passed since {@code from}; true for a null {@code from}.
     */
    public static boolean hasElapsed(LocalDateTime from, long minutes) {
        return from == null || !LocalDateTime.now().isBefore(from.plusMinutes(minutes));
    }

    /**
     * Whether the given hours have passed since {@code from}; true for a null {@code from}.
     */
    public static boolean hasElapsedHours(LocalDateTime from, int hours) {
        return hasElapsed(from, hours * 60L);
    }

    /**
     * Whether {@code target} lies between {@code from} and {@code until}; a null bound is open.
     */
    public static boolean isBetween(LocalDateTime from, LocalDateTime until, LocalDateTime target, boolean inclusive) {
        boolean afterFrom = from == null || target.isAfter(from) || (inclusive && target.isEqual(from));
        boolean beforeUntil = until == null || target.isBefore(until) || (inclusive && target.isEqual(until));
        return afterFrom && beforeUntil;
    }

    /**
     * Whether both times fall in the same period (the same hour for HOUR).
     */
    public static boolean isSamePeriod(LocalDateTime a, LocalDateTime b, TimePeriodType period) {
        return a.truncatedTo(period.getUnit()).isEqual(b.truncatedTo(period.getUnit()));
    }
}
