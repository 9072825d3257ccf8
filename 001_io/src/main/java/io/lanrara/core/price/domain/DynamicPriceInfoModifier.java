package io.lanrara.core.price.domain;

import io.lanrara.common.jpa.domain.template.EssentialEntity;

/**
 * A snapshot of one modifier of a dynamic price, kept with the price's snapshot.
 */
public interface DynamicPriceInfoModifier extends EssentialEntity {

	/**
	 * Copies the modifier's values into this snapshot and returns it.
	 */
	DynamicPriceInfoModifier build(DynamicPriceModifier modifier);

	void setDynamicPriceInfo(DynamicPriceInfo dynamicPriceInfo);
}
