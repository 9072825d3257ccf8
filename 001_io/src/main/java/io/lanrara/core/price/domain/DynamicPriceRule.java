package io.lanrara.core.price.domain;

import java.io.Serializable;

/**
 * An MVEL rule: true when a price or modifier applies.
 */
public interface DynamicPriceRule extends Serializable {

	String getMatchRule();

	void setMatchRule(String matchRule);
}
