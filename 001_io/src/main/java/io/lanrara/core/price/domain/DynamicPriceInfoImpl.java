/*
 * Persistent snapshot of a dynamic price, stored in T_DYN_PRICE_INFO. It keeps the source price id
 * and copies of its descriptive fields. It also keeps the price's rules flattened into one text
 * column, built from the rule cross-references and decoded back into a map on read. Snapshot
 * modifiers are child entities, cascaded and orphan-removed with the snapshot. Fields from the
 * template interfaces are Lombok properties.
 */
package io.lanrara.core.price.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.Text;
import io.lanrara.common.util.InlineRuleUtil;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections4.MapUtils;
import org.dalnovan.common.presentation.AdminPresentationClass;
import org.dalnovan.common.presentation.PopulateToOneFieldsEnum;
import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Excluded from admin polymorphism and read-write cached in its own region.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_DYN_PRICE_INFO")
@Description(name = "DynamicPriceInfoImpl")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = DynamicPriceInfo.CACHE_REGION_NAME)
@AdminPresentationClass(friendlyName = "DynamicPriceInfoImpl", populateToOneFields = PopulateToOneFieldsEnum.TRUE, excludeFromPolymorphism = true)
public class DynamicPriceInfoImpl implements DynamicPriceInfo {

	@Id
	@Description(name = "ID", comment = "시퀀스 ID")
	@IdGenerator(value = "DynamicPriceInfo", columnName = "INFO_ID")
	protected Long id;

	@Column(name = "NAME")
	@Description(name = "백업된 다이나믹프라이스 이름")
	protected String name;

	@Column(name = "PROHIBIT_ADD_DISCOUNT")
	@Description(name = "백업된 추가 할인 금지 여부")
	protected Boolean prohibitAdditionalDiscount;

	@Column(name = "DESCRIPTION")
	@Description(name = "백업된 다이나믹프라이스 설명")
	protected String description;

	@Column(name = "PRICE_ID")
	@Description(name = "백업된 다이나믹프라이스 ID")
	protected Long dynamicPriceId;

	/**
	 * Holds every rule as inline segments joined by InlineRuleUtil.SEPARATOR. It is written by
	 * setDynamicPriceRuleXrefs and by setRuleValue.
	 */
	@Column(name = "RULE_VALUE")
	@Description(name = "백업된 다이나믹프라이스 Rule 정보")
	@Text
	protected String ruleValue;


	/**
	 * Not initialized, so the list is null until a setter assigns one; DynamicPriceInfo.build
	 * assigns an empty list first. Up to 20 of these collections are batch-fetched.
	 */
	@OneToMany(mappedBy = "dynamicPriceInfo", targetEntity = DynamicPriceInfoModifierImpl.class, cascade = {CascadeType.ALL}, orphanRemoval = true)
	@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = DynamicPriceInfo.CACHE_REGION_NAME)
	@BatchSize(size = 20)
	protected List<DynamicPriceInfoModifier> dynamicPriceInfoModifiers;

	// The columns of the template interfaces that DynamicPriceInfo extends.
	@Getter @Setter
	@Column(name = "AVAILABLE_AT")
	protected LocalDateTime availableAt;

	@Getter @Setter
	@Column(name = "AVAILABLE_UNTIL")
	protected LocalDateTime availableUntil;

	@Getter @Setter
	@Column(name = "IS_ACTIVE")
	protected boolean active;

	@Getter @Setter
	@Column(name = "IS_ARCHIVED")
	protected boolean archived;

	@Getter @Setter
	@Column(name = "SITE_MARKER")
	protected Long siteMarker;

	@Getter @Setter
	@Column(name = "MARKETING_MESSAGE")
	protected String marketingMessage;

	@Getter @Setter
	@Column(name = "MARKETING_LINK")
	protected String marketingLink;

	@Getter @Setter
	@Column(name = "TAGS")
	protected String tags;


	@Override
	public Map<String, String> getDynamicPriceRules() {
		// Decodes ruleValue on every call, so each call builds a new map and later changes to
		// ruleValue show up in the next result.
		return InlineRuleUtil.getRuleValueMap(this.ruleValue);
	}

	@Override
	public void setDynamicPriceRuleXrefs(Map<String, DynamicPriceRuleXref> dynamicPriceRuleXrefs) {
		// A null or empty map leaves ruleValue as it was, instead of clearing it.
		if (MapUtils.isNotEmpty(dynamicPriceRuleXrefs)) {
			int i = 0;
			StringBuilder sb = new StringBuilder();
			// Segments follow the map's iteration order, so the order inside ruleValue is whatever
			// order the given map yields.
			for (Map.Entry<String, DynamicPriceRuleXref> entry : dynamicPriceRuleXrefs.entrySet()) {
				String key = entry.getKey();
				DynamicPriceRuleXref xref = entry.getValue();
				// Each xref must carry a rule; a null rule stops the loop with a null pointer
				// exception before ruleValue is assigned.
				DynamicPriceRule dynamicPriceRule = xref.getDynamicPriceRule();
				String matchRule = dynamicPriceRule.getMatchRule();
				// Each segment combines the rule's match expression with its map key, so the key
				// can be recovered when the text is parsed.
				String ruleValue = InlineRuleUtil.getInlineRuleValue(matchRule, key);
				// The separator goes only between segments. For two entries the result is
				// segmentA, SEPARATOR, segmentB, with nothing leading or trailing.
				if (i > 0) {
					sb.append(InlineRuleUtil.SEPARATOR);
				}
				sb.append(ruleValue);
				i++;
			}
			// The whole string replaces ruleValue in one assignment, so an earlier value is fully
			// overwritten rather than appended to.
			this.ruleValue = sb.toString();
		}
	}

	@Override
	public Long getId() {
		return this.id;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public Boolean getProhibitAdditionalDiscount() {
		return this.prohibitAdditionalDiscount;
	}

	@Override
	public String getDescription() {
		return this.description;
	}

	@Override
	public Long getDynamicPriceId() {
		return this.dynamicPriceId;
	}

	public String getRuleValue() {
		return this.ruleValue;
	}

	@Override
	public List<DynamicPriceInfoModifier> getDynamicPriceInfoModifiers() {
		return this.dynamicPriceInfoModifiers;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	@Override
	public void setName(final String name) {
		this.name = name;
	}

	@Override
	public void setProhibitAdditionalDiscount(final Boolean prohibitAdditionalDiscount) {
		this.prohibitAdditionalDiscount = prohibitAdditionalDiscount;
	}

	@Override
	public void setDescription(final String description) {
		this.description = description;
	}

	@Override
	public void setDynamicPriceId(final Long dynamicPriceId) {
		this.dynamicPriceId = dynamicPriceId;
	}

	public void setRuleValue(final String ruleValue) {
		this.ruleValue = ruleValue;
	}

	@Override
	public void setDynamicPriceInfoModifiers(final List<DynamicPriceInfoModifier> dynamicPriceInfoModifiers) {
		this.dynamicPriceInfoModifiers = dynamicPriceInfoModifiers;
	}
}
