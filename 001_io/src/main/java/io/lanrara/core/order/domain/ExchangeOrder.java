package io.lanrara.core.order.domain;

/**
 * An order that exchanges items of an earlier one.
 */
public interface ExchangeOrder {

    /** The gateway's payment id made unique for this exchange: impUid + "||||EX:" + a suffix. */
    String createUniqueReferenceNumberUsingExchangeOrder(String impUid);
}
