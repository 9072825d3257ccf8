/*
 * Carries one dynamic price's id, name, version code, marketing text and discount flag, plus a
 * list of modifier DTOs that callers append one at a time through a chaining add method.
 */
package io.lanrara.core.price.service.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.BooleanUtils;

public class DynamicPriceDTO implements Serializable {

  protected Long dynamicPriceId;

  protected String dynamicPriceName;

  protected Boolean prohibitAdditionalDiscount;

  protected String versionCode;

  protected String marketingMessage;

  /**
   * Starts as an empty list so addModifier can append without a null check; the getter returns
   * this same list, so changes made through it change the DTO.
   */
  protected List<DynamicPriceModifierDTO> modifiers = new ArrayList<>();

  public DynamicPriceDTO(Long dynamicPriceId, Boolean prohibitAdditionalDiscount,
                         String versionCode, String dynamicPriceName, String marketingMessage) {
    this.dynamicPriceId = dynamicPriceId;
    this.prohibitAdditionalDiscount = prohibitAdditionalDiscount;
    this.versionCode = versionCode;
    this.dynamicPriceName = dynamicPriceName;
    this.marketingMessage = marketingMessage;
  }

  /**
   * A null flag reads as false, so callers never get null here.
   */
  public Boolean getProhibitAdditionalDiscount() {
    return BooleanUtils.toBooleanDefaultIfNull(this.prohibitAdditionalDiscount, false);
  }

  /**
   * Returns this so several modifiers can be chained; a null or repeated modifier is appended as
   * given.
   */
  public DynamicPriceDTO addModifier(DynamicPriceModifierDTO dynamicPriceModifierDTO) {
    this.modifiers.add(dynamicPriceModifierDTO);
    return this;
  }

  public Long getDynamicPriceId() {
    return this.dynamicPriceId;
  }

  public String getDynamicPriceName() {
    return this.dynamicPriceName;
  }

  public String getVersionCode() {
    return this.versionCode;
  }

  public String getMarketingMessage() {
    return this.marketingMessage;
  }

  public List<DynamicPriceModifierDTO> getModifiers() {
    return this.modifiers;
  }
}
