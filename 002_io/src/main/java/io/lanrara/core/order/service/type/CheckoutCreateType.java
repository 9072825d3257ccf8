/*
 * Enum-like constants for where a checkout order's items come from: the whole cart, selected cart
 * items or a direct purchase.
 */
package io.lanrara.core.order.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * Where a checkout order's items come from.
 */
public class CheckoutCreateType extends EnumType<CheckoutCreateType> {

    public static final CheckoutCreateType CART = new CheckoutCreateType("CART", "장바구니 전체");
    public static final CheckoutCreateType CART_SELECTIVE = new CheckoutCreateType("CART_SELECTIVE", "장바구니 선택 상품");
    public static final CheckoutCreateType PDP = new CheckoutCreateType("PDP", "바로 구매");

    public CheckoutCreateType(String type, String friendlyType) {
        super(type, friendlyType);
    }

    public static CheckoutCreateType getInstance(String type) {
        // Looks up a constant by its type string; CheckoutOrderImpl uses this to rebuild its
        // stored value.
        return getInstance(CheckoutCreateType.class, type);
    }
}
