package io.lanrara.core.credit.domain.type;

import io.lanrara.common.enumeration.EnumType;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Kinds of credit. Customer credit is the customer's own account; an unassigned kind (a gift card) is
 * issued as a new account whose number is sent to the customer.
 */
public class CreditType extends EnumType<CreditType> {

    public static final CreditType CUSTOMER_CREDIT = new CreditType(10, "CUSTOMER_CREDIT", "CustomerCredit", "적립금", "customer.credit", true);
    public static final CreditType GIFT_CARD = new CreditType(20, "GIFT_CARD", "GiftCard", "기프트카드", "gift.card", false);

    protected boolean assignCustomer;

    public CreditType(int order, String type, String friendlyType, String description, String messageKey, boolean assignCustomer) {
        super(order, type, friendlyType, description, messageKey);
        this.assignCustomer = assignCustomer;
    }

    @Override
    protected String getPrefix() {
        return "global.type.credit.type.";
    }

    public boolean isAssignCustomer() {
        return assignCustomer;
    }

    /**
     * The constant read back from JSON (a queue context kept in a history).
     */
    @JsonCreator
    public static CreditType of(@JsonProperty("type") String type) {
        return getInstance(CreditType.class, type);
    }
}
