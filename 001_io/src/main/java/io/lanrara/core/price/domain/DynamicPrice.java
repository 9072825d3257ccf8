/*
 * Contract for a dynamic price: a named, prioritized pricing setup with an ordered list of price
 * modifiers and a map of restriction rules keyed by rule kind. It combines the shared template
 * interfaces for availability window, catalog, priority, soft delete, site marker, marketing
 * message, tags and alias.
 */
package io.lanrara.core.price.domain;

import io.lanrara.common.jpa.domain.template.Alias;
import io.lanrara.common.jpa.domain.template.AvailableDatetime;
import io.lanrara.common.jpa.domain.template.CatalogAware;
import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.common.jpa.domain.template.MarketingMessage;
import io.lanrara.common.jpa.domain.template.Priority;
import io.lanrara.common.jpa.domain.template.SiteMarker;
import io.lanrara.common.jpa.domain.template.SoftDelete;
import io.lanrara.common.jpa.domain.template.TagsMapping;

import java.util.List;
import java.util.Map;

public interface DynamicPrice extends EssentialEntity, AvailableDatetime, CatalogAware, Priority, SoftDelete, SiteMarker, MarketingMessage, TagsMapping, Alias {

	/**
	 * Second-level cache region shared by the entity and its two collections in DynamicPriceImpl.
	 */
	String CACHE_REGION_NAME = "blDynamicPriceElements";
	/**
	 * The admin evicts this contextual region whenever a dynamic price is merged.
	 */
	String CACHE_CONTEXT_REGION_NAME = "rcmDynamicPriceContextElements";
	String CACHE_QUERY_REGION_NAME = "blDynamicPriceQueryElements";
	/**
	 * Passed to the admin as additional custom criteria for dynamic price listings.
	 */
	String ADMIN_CRITERIA = "ADMIN_CRITERIA_DYNAMIC_PRICE";

	public String getName();

	public void setName(String name);

	public String getDescription();

	public void setDescription(String description);

	public Boolean getProhibitAdditionalDiscount();

	public void setProhibitAdditionalDiscount(Boolean prohibitAdditionalDiscount);

	public List<DynamicPriceModifier> getDynamicPriceModifiers();

	public void setDynamicPriceModifiers(List<DynamicPriceModifier> dynamicPriceModifiers);

	/**
	 * Keys are rule kinds such as CUSTOMER or TIME; each value links to one rule.
	 */
	public Map<String, DynamicPriceRuleXref> getDynamicPriceRuleXrefs();

	public void setDynamicPriceRuleXrefs(Map<String, DynamicPriceRuleXref> dynamicPriceRuleXrefs);

}
