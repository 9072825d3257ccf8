/*
 * Two constants that tell which way the calculated refund misses the requested total: UNDER when
 * the request is greater, OVER otherwise.
 */
package io.lanrara.core.order.service.type;

import io.lanrara.common.enumeration.EnumType;

public class ProratedModifyType extends EnumType<ProratedModifyType> {
    public static final ProratedModifyType OVER = new ProratedModifyType("OVER", "초과");
    public static final ProratedModifyType UNDER = new ProratedModifyType("UNDER", "미만");

    public ProratedModifyType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
