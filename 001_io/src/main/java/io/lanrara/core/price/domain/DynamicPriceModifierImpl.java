/*
 * Persists one modifier of a dynamic price and owns its rules through cross-reference rows keyed
 * by rule kind. The modifier type is stored as a string code, and the accessors convert it to and
 * from ModifierType.
 */
package io.lanrara.core.price.domain;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.util.type.ModifierType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "T_DYN_PRICE_MODIFIER")
public class DynamicPriceModifierImpl implements DynamicPriceModifier {

	@Id
	@IdGenerator(value = "DynamicPriceModifier", columnName = "MODIFIER_ID")
	protected Long id;

	@ManyToOne(targetEntity = DynamicPriceImpl.class)
	@JoinColumn(name = "PRICE_ID")
	protected DynamicPrice dynamicPrice;

	@Column(name = "NAME")
	protected String name;

	@Column(name = "PRIORITY")
	protected Integer priority;

	@Column(name = "COMBINE_OTHERS")
	protected Boolean combineOthers;

	@Column(name = "USE_SALE_PRICE")
	protected Boolean useSalePrice;

	@Column(name = "MODIFIER_TYPE")
	protected String modifierType;

	@Column(name = "MODIFIER_VALUE")
	protected BigDecimal modifierValue;

	/**
	 * Keyed by each cross-reference's key column. Saving or deleting the modifier cascades to
	 * these rows, and removing an entry from the map deletes its row.
	 */
	@OneToMany(mappedBy = "dynamicPriceModifier", targetEntity = DynamicPriceModifierRuleXrefImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
	@MapKey(name = "key")
	protected Map<String, DynamicPriceModifierRuleXref> dynamicPriceModifierRuleXrefs = new HashMap<>();

	@Override
	public ModifierType getModifierType() {
		// Looks the stored code up among ModifierType's instances to return the typed value.
		return ModifierType.getInstance(ModifierType.class, modifierType);
	}

	@Override
	public void setModifierType(ModifierType modifierType) {
		// Stores the type's code, or null for a null type.
		this.modifierType = modifierType == null ? null : modifierType.getType();
	}
}
