/*
 * Holds the parameters of a batch offer assignment as a mutable serializable bean. The service
 * passes it unchanged to the DAO's assignOfferToCustomers. isValidRequest checks required fields
 * and the date window, but nothing in this class calls it.
 */
package io.lanrara.core.offer.service.dto;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

/**
 * 쿠폰을 일괄 발행할 때 사용하는 DTO
 */
public class BatchAssignOfferDTO
  implements Serializable {

  protected Long assignableOfferId;
  protected List<Long> customerIds;
  protected LocalDateTime availableAt;
  protected LocalDateTime availableUntil;
  protected String aliasGroup;
  protected String marketingMessage;

  /**
   * A primitive, so it defaults to false when never set.
   */
  protected boolean forced;

  protected Long catalogId;

  /**
   * Requires an offer id, a non-empty id list and both dates. The window must not be reversed and
   * must not already be over. For example, at 10:00 and until 09:00 fails, and equal future bounds
   * pass because isAfter is false.
   */
  public boolean isValidRequest() {
    if(assignableOfferId == null || customerIds == null || customerIds.isEmpty() ||
       availableAt == null || availableUntil == null) {
      return false;
    }

    if(availableAt.isAfter(availableUntil) || availableUntil.isBefore(LocalDateTime.now())) {
      //availableAt 이 availableUntil 보다 크거나, availableUntil 이 현재 시간보다 과거이면 안됨
      return false;
    }

    return true;
  }

  public Long getAssignableOfferId() {
    return assignableOfferId;
  }

  public List<Long> getCustomerIds() {
    return customerIds;
  }

  public LocalDateTime getAvailableAt() {
    return availableAt;
  }

  public LocalDateTime getAvailableUntil() {
    return availableUntil;
  }

  public String getAliasGroup() {
    return aliasGroup;
  }

  public String getMarketingMessage() {
    return marketingMessage;
  }

  public boolean isForced() {
    return forced;
  }

  public Long getCatalogId() {
    return catalogId;
  }

  public void setAssignableOfferId(final Long assignableOfferId) {
    this.assignableOfferId = assignableOfferId;
  }

  public void setCustomerIds(final List<Long> customerIds) {
    this.customerIds = customerIds;
  }

  public void setAvailableAt(final LocalDateTime availableAt) {
    this.availableAt = availableAt;
  }

  public void setAvailableUntil(final LocalDateTime availableUntil) {
    this.availableUntil = availableUntil;
  }

  public void setAliasGroup(final String aliasGroup) {
    this.aliasGroup = aliasGroup;
  }

  public void setMarketingMessage(final String marketingMessage) {
    this.marketingMessage = marketingMessage;
  }

  public void setForced(final boolean forced) {
    this.forced = forced;
  }

  public void setCatalogId(final Long catalogId) {
    this.catalogId = catalogId;
  }

}
