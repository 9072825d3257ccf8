/*
 * Links a dynamic price to one rule under a key that names the rule's kind, the price-level
 * counterpart of the modifier rule link.
 */
package io.lanrara.core.price.domain;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "T_DYN_PRICE_RULE_XREF")
public class DynamicPriceRuleXrefImpl implements DynamicPriceRuleXref {

	@Id
	@IdGenerator(value = "DynamicPriceRuleXref", columnName = "DYN_PRICE_RULE_ID")
	protected Long id;

	/**
	 * Names which kind of rule this row holds for the price.
	 */
	@Column(name = "MAP_KEY")
	protected String key;

	@ManyToOne(targetEntity = DynamicPriceImpl.class)
	@JoinColumn(name = "PRICE_ID")
	protected DynamicPrice dynamicPrice;

	/**
	 * All operations cascade to the rule, so deleting this link also deletes the rule row.
	 */
	@OneToOne(targetEntity = DynamicPriceRuleImpl.class, cascade = CascadeType.ALL)
	@JoinColumn(name = "RULE_ID")
	protected DynamicPriceRule dynamicPriceRule;
}
