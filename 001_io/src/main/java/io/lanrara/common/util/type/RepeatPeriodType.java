/*
 * Repeat period constants: every month, every given number of months, every year, or every given
 * number of days; each pairs a type code with a display name.
 */
package io.lanrara.common.util.type;

import io.lanrara.common.enumeration.EnumType;

public class RepeatPeriodType extends EnumType<RepeatPeriodType> {

    public static final RepeatPeriodType MONTHLY = new RepeatPeriodType("MONTHLY", "매월");
    public static final RepeatPeriodType PER_MONTHS = new RepeatPeriodType("PER_MONTHS", "몇 개월마다");
    public static final RepeatPeriodType YEARLY = new RepeatPeriodType("YEARLY", "매년");
    public static final RepeatPeriodType PER_DAYS = new RepeatPeriodType("PER_DAYS", "며칠마다");

    public RepeatPeriodType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
