/*
 * Contract for a stored snapshot of a dynamic price. The snapshot keeps the price's id and copies
 * its descriptive fields. It flattens the rule cross-references into text and holds its own copies
 * of the modifiers. The default build method makes such a snapshot from a live DynamicPrice.
 */
package io.lanrara.core.price.domain;

import io.lanrara.common.jpa.domain.template.AvailableDatetime;
import io.lanrara.common.jpa.domain.template.CatalogAware;
import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.common.jpa.domain.template.MarketingMessage;
import io.lanrara.common.jpa.domain.template.SiteMarker;
import io.lanrara.common.jpa.domain.template.SoftDelete;
import io.lanrara.common.jpa.domain.template.TagsMapping;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public interface DynamicPriceInfo extends EssentialEntity, AvailableDatetime, CatalogAware, SoftDelete, SiteMarker, MarketingMessage, TagsMapping {
	String CACHE_REGION_NAME = "blDynamicPriceInfoElements";

	public String getName();

	public void setName(String name);

	public Long getDynamicPriceId();

	public void setDynamicPriceId(Long dynamicPriceId);

	public Boolean getProhibitAdditionalDiscount();

	public void setProhibitAdditionalDiscount(Boolean prohibitAdditionalDiscount);

	public String getDescription();

	public void setDescription(String description);

	/**
	 * Returns the rules as a map decoded from the flattened text, not the cross-reference
	 * entities.
	 */
	public Map<String, String> getDynamicPriceRules();

	public void setDynamicPriceRuleXrefs(Map<String, DynamicPriceRuleXref> dynamicPriceRuleXrefs);

	public List<DynamicPriceInfoModifier> getDynamicPriceInfoModifiers();

	public void setDynamicPriceInfoModifiers(List<DynamicPriceInfoModifier> dynamicPriceInfoModifiers);


	/**
	 * Builds and returns a new DynamicPriceInfoImpl; the receiver is left unchanged, so any
	 * instance can act as the factory. The source's rule xrefs go through the implementation's
	 * setter, which turns them into one text value.
	 */
	public default DynamicPriceInfo build(DynamicPrice d) {
		DynamicPriceInfo info = new DynamicPriceInfoImpl();
		info.setDescription(d.getDescription());
		info.setProhibitAdditionalDiscount(d.getProhibitAdditionalDiscount());
		info.setDynamicPriceRuleXrefs(d.getDynamicPriceRuleXrefs());

		info.setAvailableAt(d.getAvailableAt());
		info.setMarketingLink(d.getMarketingLink());
		info.setMarketingMessage(d.getMarketingMessage());
		info.setSiteMarker(d.getSiteMarker());
		info.setAvailableUntil(d.getAvailableUntil());

		info.setTags(d.getTags());

		info.setDynamicPriceId(d.getId());
		// Setting a fresh list must come before the loop below, which appends through the getter.
		// In DynamicPriceInfoImpl the list field is not initialized, so without this step the
		// first add would fail with a null pointer.
		info.setDynamicPriceInfoModifiers(new ArrayList<>());

		// A null modifier list is treated as empty. In that case the snapshot ends with an empty
		// list and no copied modifiers.
		for (DynamicPriceModifier modifier : CollectionUtils.emptyIfNull(d.getDynamicPriceModifiers())) {
			DynamicPriceInfoModifier infoModifier = new DynamicPriceInfoModifierImpl();
			infoModifier.build(modifier);
			// The modifier side holds the mapped relation, so this back-reference is what ties
			// each copy to the snapshot when it is saved.
			infoModifier.setDynamicPriceInfo(info);
			info.getDynamicPriceInfoModifiers().add(infoModifier);
		}
		return info;
	}
}
