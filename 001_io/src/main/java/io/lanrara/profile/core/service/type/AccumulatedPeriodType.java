/*
 * Extensible enumeration of accumulation periods. Each constant carries its length in months next
 * to the usual order, code, friendly name and description.
 */
package io.lanrara.profile.core.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * A period over which the customer's orders are summed, counted back from now.
 */
public class AccumulatedPeriodType extends EnumType<AccumulatedPeriodType> {

    /**
     * MONTH_3 holds 3 months, and the next two constants hold 6 and 12.
     */
    public static final AccumulatedPeriodType MONTH_3 = new AccumulatedPeriodType(10, "MONTH_3", "3 months", "최근 3개월", 3);
    public static final AccumulatedPeriodType MONTH_6 = new AccumulatedPeriodType(20, "MONTH_6", "6 months", "최근 6개월", 6);
    public static final AccumulatedPeriodType MONTH_12 = new AccumulatedPeriodType(30, "MONTH_12", "12 months", "최근 12개월", 12);

    protected int months;

    public AccumulatedPeriodType(int order, String type, String friendlyType, String description, int months) {
        // No message key is passed; the month count is kept in its own field and read through
        // getMonths.
        super(order, type, friendlyType, description, null);
        this.months = months;
    }

    public int getMonths() {
        return months;
    }
}
