/*
 * Lists the four rules for combining an offer with others and provides a static check that
 * compares two priorities. Only the two priority-based rules set considerPriority, and only those
 * two can make getCanApplyOffer return false.
 */
package io.lanrara.core.offer.service.type;

import io.lanrara.common.enumeration.EnumType;

public class OfferCombineType extends EnumType<OfferCombineType> {

    public static final OfferCombineType ALL =
            new OfferCombineType(1, "ALL", "All", "중복 적용 제한 없음", "all", false);

    public static final OfferCombineType HIGHER_PRIORITY_ONLY =
            new OfferCombineType(2, "HIGHER_PRIORITY_ONLY",
                    "Higher priority only", "우선순위가 높은 것만 함께 적용",
                    "higher.priority.only", true);

    public static final OfferCombineType HIGHER_AND_EQUAL_PRIORITY_ONLY =
            new OfferCombineType(3, "HIGHER_AND_EQUAL_PRIORITY_ONLY",
                    "Higher and equal priority only", "우선순위가 높거나 같은 것만 적용",
                    "higher.and.equal.priority.only", true);

    public static final OfferCombineType NO_COMBINE =
            new OfferCombineType(4, "NO_COMBINE", "No combine",
                    "중복 적용 안 함", "no.combine", false);

    /**
     * The field is true for HIGHER_PRIORITY_ONLY and HIGHER_AND_EQUAL_PRIORITY_ONLY, and false for
     * ALL and NO_COMBINE.
     */
    protected final boolean considerPriority;

    @Override
    protected String getPrefix() {
        return "global.type.offer.combine.type.";
    }

    public OfferCombineType(int order, String type, String friendlyType,
                            String description, String messageKey,
                            boolean considerPriority) {
        super(order, type, friendlyType, description, messageKey);
        this.considerPriority = considerPriority;
    }

    public boolean isConsiderPriority() {
        return this.considerPriority;
    }

    /**
     * Returns true in every case except a rejection by one of the two priority rules. Under
     * HIGHER_PRIORITY_ONLY, previous 5 and now 3 pass, while previous 3 and now 3 fail. Under
     * HIGHER_AND_EQUAL_PRIORITY_ONLY, previous 3 and now 3 pass, while previous 2 and now 3 fail.
     * A null type throws a NullPointerException.
     */
    public static boolean getCanApplyOffer(OfferCombineType offerCombineType, int previousPriority,
                                           int nowPriority) {
        if (offerCombineType.isConsiderPriority()) {
            if (offerCombineType.equals(OfferCombineType.HIGHER_PRIORITY_ONLY)) {
                if (previousPriority <= nowPriority) {
                    return false;
                }
            } else if (offerCombineType.equals(OfferCombineType.HIGHER_AND_EQUAL_PRIORITY_ONLY)) {
                if (previousPriority < nowPriority) {
                    return false;
                }
            }
        }
        // NO_COMBINE reaches this line as well, so this method does not itself block combining for
        // it.
        return true;
    }
}
