/*
 * Contract for one price modifier of a dynamic price. It has a name, priority, modifier type and
 * value, flags for combining with other modifiers and using the sale price, and rule
 * cross-references keyed by rule kind. Through HasRule it exposes those rules as plain
 * expressions.
 */
package io.lanrara.core.price.domain;

import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.common.jpa.domain.template.Priority;
import io.lanrara.common.util.type.ModifierType;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.dalnovan.common.rule.HasRule;

public interface DynamicPriceModifier extends EssentialEntity, Priority, HasRule {

	public DynamicPrice getDynamicPrice();

	public void setDynamicPrice(DynamicPrice dynamicPrice);

	public String getName();

	public void setName(String name);

	public Boolean getCombineOthers();

	public void setCombineOthers(Boolean combineOthers);

	public Boolean getUseSalePrice();

	public void setUseSalePrice(Boolean useSalePrice);

	public ModifierType getModifierType();

	public void setModifierType(ModifierType modifierType);

	public BigDecimal getModifierValue();

	public void setModifierValue(BigDecimal modifierValue);

	public Map<String, DynamicPriceModifierRuleXref> getDynamicPriceModifierRuleXrefs();

	public void setDynamicPriceModifierRuleXrefs(Map<String, DynamicPriceModifierRuleXref> dynamicPriceModifierRuleXrefs);

	/**
	 * Builds a new map from each xref key to its rule's match expression. When there are no xrefs,
	 * or the map is null, the result is an empty map rather than null. Every xref must have a
	 * rule, or the lambda throws a null pointer exception.
	 */
	public default Map<String, String> getRuleExpressions() {
		Map<String, String> ruleExpressions = new HashMap<>();
		if (MapUtils.isNotEmpty(getDynamicPriceModifierRuleXrefs())) {
			getDynamicPriceModifierRuleXrefs().forEach((key, value) -> {
				ruleExpressions.put(key, value.getDynamicPriceModifierRule().getMatchRule());
			});
		}
		return ruleExpressions;
	}
}
