/*
 * Defines two claim kinds, cancel and return, as typed constants, each with a display label.
 */
package io.lanrara.core.order.service.type;

import io.lanrara.common.enumeration.EnumType;

public class ClaimType extends EnumType<ClaimType> {
    public static final ClaimType CANCEL = new ClaimType("CANCEL", "취소");
    public static final ClaimType RETURN = new ClaimType("RETURN", "반품");

    public ClaimType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
