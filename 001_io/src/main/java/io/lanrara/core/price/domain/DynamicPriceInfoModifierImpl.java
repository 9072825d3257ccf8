/*
 * Stores a copy of one dynamic price modifier under a price info snapshot, so the snapshot keeps
 * the values the modifier had when it was taken. build fills every value column from the live
 * modifier, turning the type into its code and flattening the rule map into one text column. The
 * owning snapshot is set separately through setDynamicPriceInfo.
 */
package io.lanrara.core.price.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.util.InlineRuleUtil;

import java.math.BigDecimal;
import java.util.stream.Collectors;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "T_DYN_PRICE_INFO_MODIFIER")
public class DynamicPriceInfoModifierImpl implements DynamicPriceInfoModifier {

	@Id
	@IdGenerator(value = "DynamicPriceInfoModifier", columnName = "INFO_MODIFIER_ID")
	protected Long id;

	@ManyToOne(targetEntity = DynamicPriceInfoImpl.class)
	@JoinColumn(name = "INFO_ID")
	protected DynamicPriceInfo dynamicPriceInfo;

	@Column(name = "NAME")
	protected String name;

	@Column(name = "PRIORITY")
	protected Integer priority;

	@Column(name = "COMBINE_OTHERS")
	protected Boolean combineOthers;

	@Column(name = "USE_SALE_PRICE")
	protected Boolean useSalePrice;

	/**
	 * The modifier type's code string, or null when the source modifier had no type.
	 */
	@Column(name = "MODIFIER_TYPE")
	protected String modifierType;

	@Column(name = "MODIFIER_VALUE")
	protected BigDecimal modifierValue;

	/** The modifier's rules joined as the price snapshot joins its own. */
	@Lob
	@Column(name = "RULE_VALUE")
	protected String ruleValue;

	/**
	 * Overwrites all copied fields from the given modifier and returns this, so creation and
	 * copying can be chained.
	 */
	@Override
	public DynamicPriceInfoModifier build(DynamicPriceModifier modifier) {
		this.name = modifier.getName();
		this.priority = modifier.getPriority();
		this.combineOthers = modifier.getCombineOthers();
		this.useSalePrice = modifier.getUseSalePrice();
		this.modifierType = modifier.getModifierType() == null ? null : modifier.getModifierType().getType();
		this.modifierValue = modifier.getModifierValue();
		// Turns each map entry into one inline rule string from its value and key, then joins the
		// strings with the shared separator; an empty rule map yields an empty string.
		this.ruleValue = modifier.getRuleExpressions().entrySet().stream()
				.map(e -> InlineRuleUtil.getInlineRuleValue(e.getValue(), e.getKey())).collect(Collectors.joining(InlineRuleUtil.SEPARATOR));
		return this;
	}
}
