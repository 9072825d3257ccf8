package io.lanrara.common.payment.service;

import io.lanrara.common.payment.domain.PaymentConfig;
import io.lanrara.common.payment.service.dto.PaymentConfigDTO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.payment.PaymentType;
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

    /**
     * The site's payment methods keyed by payment type: with finalFlag those that settle the rest
     * of the order through a gateway, otherwise the customer's own credits. One site here, so the
     * site id chooses nothing.
     */
    public Map<String, List<PaymentConfigDTO>> getSitePaymentConfigs(Long siteId, boolean finalFlag) {
        Map<String, List<PaymentConfigDTO>> configs = new LinkedHashMap<>();
        for (PaymentType paymentType : PaymentType.values()) {
            if (paymentType.isInternalCredit() != finalFlag) {
                configs.computeIfAbsent(paymentType.getType(), k -> new ArrayList<>()).add(new PaymentConfigDTO(paymentType));
            }
        }
        return configs;
    }
}
