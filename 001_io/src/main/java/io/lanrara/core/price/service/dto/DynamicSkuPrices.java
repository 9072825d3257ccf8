/*
 * Holds the resolved price data for one SKU: retail, sale, previous sale and adjustment amounts,
 * together with the dynamic price context, modifier ids, name, marketing message and a flag that
 * prohibits further discounts. The fluent with-methods and the plain setters write the same
 * fields, so either style can build an instance. getPrice picks the effective unit price from
 * retail and sale, and isAdjusted reports whether a dynamic context or a nonzero adjustment is
 * present.
 */
package io.lanrara.core.price.service.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.BooleanUtils;
import org.dalnovan.common.money.Money;

public class DynamicSkuPrices implements Serializable {

  public static final String HAS_DYNAMIC_PRICING = "HAS_DYNAMIC_PRICING";

  public static final String AVAILABLE_DYNAMIC_PRICES = "AVAILABLE_DYNAMIC_PRICES";

  private static final long serialVersionUID = 1L;

  protected Long dynamicPriceContextId;

  /**
   * Starts empty, but both the with-method and the setter replace the reference, so the list
   * becomes null if null is passed in.
   */
  protected List<Long> dynamicPriceModifierIds = new ArrayList<>();

  protected String dynamicPriceName;

  protected String marketingMessage;

  protected Money dynamicPriceAdjustment;

  protected Money retailPrice;

  protected Money salePrice;

  protected Money priceAdjustment;

  protected Money previousSalePrice;

  /**
   * Kept as a nullable Boolean; the getter maps null to false.
   */
  protected Boolean prohibitAdditionalDiscount;

  /**
   * True when a dynamic price context id is set, even if there is no adjustment amount, or when
   * priceAdjustment is present and not zero. With no context, a null or zero adjustment gives
   * false.
   */
  public boolean isAdjusted() {
    return dynamicPriceContextId != null ||
            (priceAdjustment != null && !priceAdjustment.isZero());
  }

  /**
   * The quantity is ignored: quantity 1 and quantity 50 both return the same single-unit price
   * from getPrice.
   */
  public Money getPriceForQuantity(long quantity) {
    return getPrice();
  }

  /**
   * Picks the lower of retail and sale and falls back to whichever is present. A null sale returns
   * retail, which may itself be null. Retail 10 with sale 12 returns retail 10; retail 12 with
   * sale 10 returns sale 10. Equal amounts return the sale price, and a null retail returns the
   * sale.
   */
  public Money getPrice() {
    if (getSalePrice() == null) {
      return getRetailPrice();
    }
    if (getRetailPrice() != null && getRetailPrice().lessThan(getSalePrice())) {
      return getRetailPrice();
    }
    return getSalePrice();
  }

  /**
   * Each with-method sets one field and returns this, so an instance can be built in one chained
   * expression.
   */
  public DynamicSkuPrices withDynamicPriceContextId(Long dynamicPriceContextId) {
    this.dynamicPriceContextId = dynamicPriceContextId;
    return this;
  }

  public DynamicSkuPrices withMarketingMessage(String marketingMessage) {
    this.marketingMessage = marketingMessage;
    return this;
  }

  public DynamicSkuPrices withRetailPrice(Money retailPrice) {
    this.retailPrice = retailPrice;
    return this;
  }

  public DynamicSkuPrices withSalePrice(Money salePrice) {
    this.salePrice = salePrice;
    return this;
  }

  public DynamicSkuPrices withPriceAdjustment(Money priceAdjustment) {
    this.priceAdjustment = priceAdjustment;
    return this;
  }

  public DynamicSkuPrices withDynamicPriceName(String dynamicPriceName) {
    this.dynamicPriceName = dynamicPriceName;
    return this;
  }

  public DynamicSkuPrices withPreviousSalePrice(Money previousSalePrice) {
    this.previousSalePrice = previousSalePrice;
    return this;
  }

  /**
   * Stores the caller's list reference as is, so later changes the caller makes to that list show
   * up here.
   */
  public DynamicSkuPrices withDynamicPriceModifierIds(List<Long> dynamicPriceModifierIds) {
    this.dynamicPriceModifierIds = dynamicPriceModifierIds;
    return this;
  }

  public DynamicSkuPrices withDynamicPriceAdjustment(Money dynamicPriceAdjustment) {
    this.dynamicPriceAdjustment = dynamicPriceAdjustment;
    return this;
  }

  public DynamicSkuPrices withProhibitAdditionalDiscount(Boolean prohibitAdditionalDiscount) {
    this.prohibitAdditionalDiscount = prohibitAdditionalDiscount;
    return this;
  }

  /**
   * Same null-to-false mapping as the setter's counterpart; never returns null.
   */
  public Boolean getProhibitAdditionalDiscount() {
    return BooleanUtils.toBooleanDefaultIfNull(this.prohibitAdditionalDiscount, false);
  }

  /**
   * An exact class match is required, so a subclass instance never equals a base instance.
   * dynamicPriceAdjustment and prohibitAdditionalDiscount are not compared, so two objects that
   * differ only in those fields are equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    DynamicSkuPrices that = (DynamicSkuPrices) o;
    return Objects.equals(dynamicPriceContextId, that.dynamicPriceContextId) &&
            Objects.equals(dynamicPriceModifierIds, that.dynamicPriceModifierIds) &&
            Objects.equals(dynamicPriceName, that.dynamicPriceName) &&
            Objects.equals(marketingMessage, that.marketingMessage) &&
            Objects.equals(retailPrice, that.retailPrice) &&
            Objects.equals(salePrice, that.salePrice) &&
            Objects.equals(priceAdjustment, that.priceAdjustment) &&
            Objects.equals(previousSalePrice, that.previousSalePrice);
  }

  /**
   * Hashes the same eight fields that equals compares, which keeps the two consistent; a field
   * added to one must be added to the other.
   */
  @Override
  public int hashCode() {
    return Objects.hash(dynamicPriceContextId, dynamicPriceModifierIds, dynamicPriceName, marketingMessage,
            retailPrice, salePrice, priceAdjustment, previousSalePrice);
  }

  /**
   * @return the dynamicPriceContextId
   */
  public Long getDynamicPriceContextId() {
    return dynamicPriceContextId;
  }

  /**
   * @return the dynamicPriceModifierIds
   */
  public List<Long> getDynamicPriceModifierIds() {
    return dynamicPriceModifierIds;
  }

  /**
   * @return the name of the dynamic price
   */
  public String getDynamicPriceName() {
    return dynamicPriceName;
  }

  /**
   * @return the marketing message of the dynamic price
   */
  public String getMarketingMessage() {
    return marketingMessage;
  }

  /**
   * @return the dynamicPriceAdjustment
   */
  public Money getDynamicPriceAdjustment() {
    return dynamicPriceAdjustment;
  }

  /**
   * @return the retailPrice
   */
  public Money getRetailPrice() {
    return retailPrice;
  }

  /**
   * @return the salePrice
   */
  public Money getSalePrice() {
    return salePrice;
  }

  /**
   * @return the priceAdjustment
   */
  public Money getPriceAdjustment() {
    return priceAdjustment;
  }

  /**
   * @return the previous sale price
   */
  public Money getPreviousSalePrice() {
    return previousSalePrice;
  }

  /**
   * @param dynamicPriceContextId the dynamicPriceContextId to set
   */
  public void setDynamicPriceContextId(final Long dynamicPriceContextId) {
    this.dynamicPriceContextId = dynamicPriceContextId;
  }

  /**
   * @param dynamicPriceModifierIds the dynamicPriceModifierIds to set
   */
  public void setDynamicPriceModifierIds(final List<Long> dynamicPriceModifierIds) {
    this.dynamicPriceModifierIds = dynamicPriceModifierIds;
  }

  /**
   * @param dynamicPriceName the dynamicPriceName to set
   */
  public void setDynamicPriceName(final String dynamicPriceName) {
    this.dynamicPriceName = dynamicPriceName;
  }

  /**
   * @param marketingMessage the marketingMessage to set
   */
  public void setMarketingMessage(final String marketingMessage) {
    this.marketingMessage = marketingMessage;
  }

  /**
   * @param dynamicPriceAdjustment the dynamicPriceAdjustment to set
   */
  public void setDynamicPriceAdjustment(final Money dynamicPriceAdjustment) {
    this.dynamicPriceAdjustment = dynamicPriceAdjustment;
  }

  /**
   * @param retailPrice the retailPrice to set
   */
  public void setRetailPrice(final Money retailPrice) {
    this.retailPrice = retailPrice;
  }

  /**
   * @param salePrice the salePrice to set
   */
  public void setSalePrice(final Money salePrice) {
    this.salePrice = salePrice;
  }

  /**
   * @param priceAdjustment the priceAdjustment to set
   */
  public void setPriceAdjustment(final Money priceAdjustment) {
    this.priceAdjustment = priceAdjustment;
  }

  /**
   * @param previousSalePrice the previous sale price to set
   */
  public void setPreviousSalePrice(final Money previousSalePrice) {
    this.previousSalePrice = previousSalePrice;
  }

  /**
   * Stores null as given; getProhibitAdditionalDiscount turns it into false on read.
   */
  public void setProhibitAdditionalDiscount(final Boolean prohibitAdditionalDiscount) {
    this.prohibitAdditionalDiscount = prohibitAdditionalDiscount;
  }
}
