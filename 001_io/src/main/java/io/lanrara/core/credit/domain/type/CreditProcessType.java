/*
 * Enum-style constants for the kind of credit operation. deposit accepts only ADD, compared with
 * equals, and a transaction stores the constant's type string.
 */
package io.lanrara.core.credit.domain.type;

import io.lanrara.common.enumeration.EnumType;

public class CreditProcessType extends EnumType<CreditProcessType> {

    public static final CreditProcessType ADD = new CreditProcessType(10, "ADD", "Add", "적립", "add");

    public CreditProcessType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }

    @Override
    protected String getPrefix() {
        return "global.type.credit.process.type.";
    }
}
