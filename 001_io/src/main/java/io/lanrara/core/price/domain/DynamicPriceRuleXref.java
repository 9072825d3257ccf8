package io.lanrara.core.price.domain;

import java.io.Serializable;

/**
 * The rule of one kind (CUSTOMER, TIME, REQUEST...) of a dynamic price.
 */
public interface DynamicPriceRuleXref extends Serializable {

	String getKey();

	DynamicPrice getDynamicPrice();

	DynamicPriceRule getDynamicPriceRule();
}
