package io.lanrara.core.price.domain;

import java.io.Serializable;

/**
 * The rule of one kind of a dynamic price's modifier.
 */
public interface DynamicPriceModifierRuleXref extends Serializable {

	String getKey();

	DynamicPriceModifier getDynamicPriceModifier();

	DynamicPriceRule getDynamicPriceModifierRule();
}
