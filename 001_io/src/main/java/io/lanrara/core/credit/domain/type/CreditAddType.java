/*
 * Enum-style constants for how credit was added, stored on a transaction by type string. VOUCHER
 * is the only constant declared, and getPrefix gives its message-key prefix.
 */
package io.lanrara.core.credit.domain.type;

import io.lanrara.common.enumeration.EnumType;

public class CreditAddType extends EnumType<CreditAddType> {

    public static final CreditAddType VOUCHER = new CreditAddType(10, "VOUCHER", "Voucher", "지급", "voucher");

    public CreditAddType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }

    @Override
    protected String getPrefix() {
        return "global.type.credit.add.type.";
    }
}
