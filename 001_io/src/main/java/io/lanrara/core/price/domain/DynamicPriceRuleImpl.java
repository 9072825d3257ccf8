/*
 * Persists a rule's match expression as large text; both price and modifier cross-reference rows
 * point to this entity.
 */
package io.lanrara.core.price.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "T_DYN_PRICE_RULE")
public class DynamicPriceRuleImpl implements DynamicPriceRule {

	@Id
	@IdGenerator(value = "DynamicPriceRule", columnName = "RULE_ID")
	protected Long id;

	/**
	 * Mapped as a LOB, so long expressions are not held to a plain column's length.
	 */
	@Lob
	@Column(name = "MATCH_RULE")
	protected String matchRule;
}
