/*
 * JPA entity behind DynamicPrice, stored in T_DYN_PRICE, with admin screen metadata on its fields.
 * It owns two child collections: rule cross-references keyed by rule kind and price modifiers
 * sorted by priority. Both cascade all operations and remove orphans, so children live and die
 * with their parent. The template-interface columns are plain Lombok properties. The entity's own
 * getters add small behaviour: a null-safe discount flag and a translated name, which also serves
 * as the admin's main entity name.
 */
package io.lanrara.core.price.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.Text;
import io.lanrara.common.jpa.domain.comparator.PriorityComparator;
import io.lanrara.common.presentation.AdminPresentationGroup;
import io.lanrara.common.presentation.EvictCacheRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java.time.LocalDateTime;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.BooleanUtils;
import org.dalnovan.common.admin.domain.AdminMainEntity;
import org.dalnovan.common.i18n.service.DynamicTranslationProvider;
import org.dalnovan.common.presentation.AdminPresentation;
import org.dalnovan.common.presentation.AdminPresentationClass;
import org.dalnovan.common.presentation.AdminPresentationCollection;
import org.dalnovan.common.presentation.AdminPresentationMapField;
import org.dalnovan.common.presentation.AdminPresentationMapFields;
import org.dalnovan.common.presentation.PopulateToOneFieldsEnum;
import org.dalnovan.common.presentation.RequiredOverride;
import org.dalnovan.common.presentation.client.SupportedFieldType;
import org.dalnovan.common.presentation.override.AdminPresentationMergeEntry;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverride;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverrides;
import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.SortComparator;

/**
 * Joined inheritance lets subclasses add their own tables joined to T_DYN_PRICE by key. The entity
 * is read-write cached in the region named by DynamicPrice.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_DYN_PRICE")
@Description(name = "DynamicPrice")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = DynamicPrice.CACHE_REGION_NAME)
@AdminPresentationClass(friendlyName = "DynamicPriceImpl", populateToOneFields = PopulateToOneFieldsEnum.TRUE,
		additionalCustomCriteria = DynamicPrice.ADMIN_CRITERIA, evictCacheRegionOnMerge = @EvictCacheRegion(value = DynamicPrice.CACHE_CONTEXT_REGION_NAME, contextual = true))
@AdminPresentationMergeOverrides({
		// For this entity only, the inherited active field defaults to false in the admin. The
		// inherited priority field is made editable, prominent, required and visible, with grid
		// order 3000.
		@AdminPresentationMergeOverride(name = "active", mergeEntries = @AdminPresentationMergeEntry(propertyType = "defaultValue", overrideValue = "false")),
		@AdminPresentationMergeOverride(name = "priority",
				mergeEntries = {@AdminPresentationMergeEntry(propertyType = "readOnly", booleanOverrideValue = false),
						@AdminPresentationMergeEntry(propertyType = "prominent", overrideValue = "true"),
						@AdminPresentationMergeEntry(propertyType = "gridOrder", intOverrideValue = 3000),
						@AdminPresentationMergeEntry(propertyType = "requiredOverride", overrideValue = "REQUIRED"),
						@AdminPresentationMergeEntry(propertyType = "friendlyName", overrideValue = "DynamicPriceImpl_Priority"),
						@AdminPresentationMergeEntry(propertyType = "tooltip", overrideValue = "DynamicPriceImpl_Priority_Tooltip"),
						@AdminPresentationMergeEntry(propertyType = "visibility", overrideValue = "VISIBLE_ALL")
				})
})
public class DynamicPriceImpl implements DynamicPrice, AdminMainEntity {

	// The id is produced by the project's generator under the name DynamicPrice and stored in the
	// PRICE_ID column.
	@Id
	@Description(name = "ID", comment = "시퀀스 ID")
	@IdGenerator(value = "DynamicPrice", columnName = "PRICE_ID")
	protected Long id;

	// Marked translatable, so getName can return a localized value. It is required in the admin
	// and ordered first among the prominent fields.
	@Column(name = "NAME")
	@AdminPresentation(friendlyName = "DynamicPriceImpl_Name", translatable = true, prominent = true, order = 100, gridOrder = 100, requiredOverride = RequiredOverride.REQUIRED, tooltip = "DynamicPriceImpl_Name_Tooltip")
	protected String name;

	// Stored as a nullable Boolean; getProhibitAdditionalDiscount maps null to false.
	@Column(name = "PROHIBIT_ADD_DISCOUNT")
	@AdminPresentation(friendlyName = "DynamicPriceImpl_ProhibitAdditionalDiscount", tooltip = "DynamicPriceImpl_ProhibitAdditionalDiscount_Tooltip", order = 200,
			prominent = true, gridOrder = 200, defaultValue = "false")
	protected Boolean prohibitAdditionalDiscount;

	// Marked as text, with a large entry box in the admin.
	@Text
	@Column(name = "DESCRIPTION")
	@AdminPresentation(friendlyName = "DynamicPriceImpl_Description", order = 300, tooltip = "DynamicPriceImpl_Description_Tooltip", largeEntry = true)
	protected String description;


	// Each entry's map key comes from the xref's own key property, so the map key and that
	// property must match. The child row holds the foreign key through its dynamicPrice field.
	// With orphan removal, dropping an entry deletes that xref row on flush. The admin shows one
	// simple rule editor per kind (customer, locale, request, site, time, order) in the
	// restriction group, and stores the edited value on the xref's dynamicPriceRule. The field
	// starts as an empty map, so new entities can be filled without a null check.
	@OneToMany(mappedBy = "dynamicPrice", targetEntity = DynamicPriceRuleXrefImpl.class, cascade = {CascadeType.ALL}, orphanRemoval = true)
	@MapKey(name = "key")
	@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = DynamicPrice.CACHE_REGION_NAME)
	@AdminPresentationMapFields(
			toOneTargetProperty = "dynamicPriceRule",
			toOneParentProperty = "dynamicPrice",
			mapDisplayFields = {
					@AdminPresentationMapField(fieldName = "CUSTOMER", fieldPresentation = @AdminPresentation(fieldType = SupportedFieldType.RULE_SIMPLE, order = 3000, group = @AdminPresentationGroup(name = "Group_Restriction", order = 1700), ruleIdentifier = "CUSTOMER_FIELDS", friendlyName = "DynamicPriceImpl_Customer_Rule")),
					@AdminPresentationMapField(fieldName = "LOCALE", fieldPresentation = @AdminPresentation(fieldType = SupportedFieldType.RULE_SIMPLE, order = 5000, group = @AdminPresentationGroup(name = "Group_Restriction", order = 1700), ruleIdentifier = "LOCALE_FIELDS", friendlyName = "DynamicPriceImpl_Locale_Rule")),
					@AdminPresentationMapField(fieldName = "REQUEST", fieldPresentation = @AdminPresentation(fieldType = SupportedFieldType.RULE_SIMPLE, order = 6000, group = @AdminPresentationGroup(name = "Group_Restriction", order = 1700), ruleIdentifier = "REQUEST_FIELDS", friendlyName = "DynamicPriceImpl_Request_Rule")),
					@AdminPresentationMapField(fieldName = "SITE", fieldPresentation = @AdminPresentation(fieldType = SupportedFieldType.RULE_SIMPLE, order = 7000, group = @AdminPresentationGroup(name = "Group_Restriction", order = 1700), ruleIdentifier = "SITE_FIELDS", friendlyName = "DynamicPriceImpl_Site_Rule")),
					@AdminPresentationMapField(fieldName = "TIME", fieldPresentation = @AdminPresentation(fieldType = SupportedFieldType.RULE_SIMPLE, order = 8000, group = @AdminPresentationGroup(name = "Group_Restriction", order = 1700), ruleIdentifier = "TIME_FIELDS", friendlyName = "DynamicPriceImpl_Time_Rule")),
					@AdminPresentationMapField(fieldName = "ORDER", fieldPresentation = @AdminPresentation(fieldType = SupportedFieldType.RULE_SIMPLE, order = 8000, group = @AdminPresentationGroup(name = "Group_Restriction", order = 1700), ruleIdentifier = "ORDER_FIELDS", friendlyName = "DynamicPriceImpl_Order_Rule"))
			}
	)
	protected Map<String, DynamicPriceRuleXref> dynamicPriceRuleXrefs = new HashMap<>();


	// Modifiers are ordered by priority twice: by the SQL ORDER BY on load, and in memory by
	// PriorityComparator. Up to 50 modifier collections are fetched per batch. Removing a modifier
	// from the list deletes it, because orphan removal is on. The list starts empty.
	@OneToMany(mappedBy = "dynamicPrice", targetEntity = DynamicPriceModifierImpl.class, cascade = {CascadeType.ALL}, orphanRemoval = true)
	@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = DynamicPrice.CACHE_REGION_NAME)
	@OrderBy("priority")
	@BatchSize(size = 50)
	@SortComparator(PriorityComparator.class)
	@AdminPresentationCollection(friendlyName = "DynamicPriceImpl_DynamicPriceModifiers", order = 1000, group = @AdminPresentationGroup(name = "Group_Adjustment", order = 2300), sortProperty = "priority")
	protected List<DynamicPriceModifier> dynamicPriceModifiers = new ArrayList<>();

	// The columns of the template interfaces that DynamicPrice extends.
	@Getter @Setter
	@Column(name = "ALIAS")
	protected String alias;

	@Getter @Setter
	@Column(name = "AVAILABLE_AT")
	protected LocalDateTime availableAt;

	@Getter @Setter
	@Column(name = "AVAILABLE_UNTIL")
	protected LocalDateTime availableUntil;

	// A nullable Integer; the admin override above makes it required on screen.
	@Getter @Setter
	@Column(name = "PRIORITY")
	protected Integer priority;

	// Primitive boolean, so a new instance starts inactive, matching the admin default of false.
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

	/**
	 * 추가 할인 허용하지 않음 Y/ N
	 */
	@Override
	public Boolean getProhibitAdditionalDiscount() {
		// Null-safe read: a null column value, for example a row saved before the flag was set,
		// yields false rather than null.
		return BooleanUtils.toBooleanDefaultIfNull(this.prohibitAdditionalDiscount, false);
	}

	@Override
	public String getName() {
		// Looks up a translation of the name field for this entity, passing the stored name as the
		// fallback value. The setter still writes the raw, untranslated value.
		return DynamicTranslationProvider.getValue(this, "name", name);
	}

	@Override
	public String getMainEntityName() {
		// The admin uses the possibly translated name as this entity's display name.
		return getName();
	}

	@Override
	public Long getId() {
		return this.id;
	}

	@Override
	public String getDescription() {
		return this.description;
	}

	@Override
	public Map<String, DynamicPriceRuleXref> getDynamicPriceRuleXrefs() {
		return this.dynamicPriceRuleXrefs;
	}

	@Override
	public List<DynamicPriceModifier> getDynamicPriceModifiers() {
		return this.dynamicPriceModifiers;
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
	public void setDynamicPriceRuleXrefs(final Map<String, DynamicPriceRuleXref> dynamicPriceRuleXrefs) {
		// The given map instance is stored as is; the annotations above then govern how its
		// entries persist.
		this.dynamicPriceRuleXrefs = dynamicPriceRuleXrefs;
	}

	@Override
	public void setDynamicPriceModifiers(final List<DynamicPriceModifier> dynamicPriceModifiers) {
		this.dynamicPriceModifiers = dynamicPriceModifiers;
	}
}
