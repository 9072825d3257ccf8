package io.lanrara.common.payment.domain;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A payment gateway account, chosen by its alias.
 */
@Getter
@AllArgsConstructor
public class PaymentConfig {

    private String alias;
    private String apiKey;
    private String apiSecret;
}
