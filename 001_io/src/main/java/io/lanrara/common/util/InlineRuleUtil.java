package io.lanrara.common.util;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Keeps named rules as one text: each rule is written inline as {@code key=rule}, and rules are joined
 * with {@value #SEPARATOR}.
 */
public class InlineRuleUtil {

    public static final String SEPARATOR = "^^^";

    public static String getInlineRuleValue(String matchRule, String key) {
        return key + "=" + StringUtils.defaultString(matchRule);
    }

    /**
     * The rules of the joined text by key, in their order.
     */
    public static Map<String, String> getRuleValueMap(String joined) {
        Map<String, String> rules = new LinkedHashMap<>();
        for (String inline : StringUtils.splitByWholeSeparator(StringUtils.defaultString(joined), SEPARATOR)) {
            rules.put(StringUtils.substringBefore(inline, "="), StringUtils.substringAfter(inline, "="));
        }
        return rules;
    }
}
