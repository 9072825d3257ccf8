/*
 * Time period constants, each with the ChronoUnit that LocalDateTimeUtil.isSamePeriod truncates
 * both times to.
 */
package io.lanrara.common.util.type;

import io.lanrara.common.enumeration.EnumType;

import java.time.temporal.ChronoUnit;

public class TimePeriodType extends EnumType<TimePeriodType> {

    /**
     * With HOURS, 10:05 and 10:55 of one day fall in one period.
     */
    public static final TimePeriodType HOUR = new TimePeriodType("HOUR", "시간", ChronoUnit.HOURS);

    protected final ChronoUnit unit;

    public TimePeriodType(String type, String friendlyType, ChronoUnit unit) {
        super(type, friendlyType);
        this.unit = unit;
    }

    public ChronoUnit getUnit() {
        return unit;
    }
}
