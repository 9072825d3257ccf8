package io.lanrara.common.payment.service;

import io.lanrara.common.payment.domain.PaymentConfig;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

/**
 * Payment gateway accounts come from the settings platform.config.core.payment.config.{alias}.api-key and .api-secret.
 */
@Service("rcmPaymentConfigService")
public class PaymentConfigService {

    private static final String PREFIX = "platform.config.core.payment.config.";

    @Resource
    protected Environment environment;

    /**
     * @return null when no api key is set for the alias
     */
    public PaymentConfig findPaymentConfigByAlias(String alias) {
        String apiKey = alias == null ? null : environment.getProperty(PREFIX + alias + ".api-key");
        if (StringUtils.isBlank(apiKey)) {
            return null;
        }
        return new PaymentConfig(alias, apiKey, environment.getProperty(PREFIX + alias + ".api-secret"));
    }
}
