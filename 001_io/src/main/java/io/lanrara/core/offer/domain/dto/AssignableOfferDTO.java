/*
 * Holds one offer that can be assigned to an order, combining its own display and scheduling
 * fields with values copied from an Offer at construction. Callers build it through either
 * constructor and then adjust it in place with the with-methods, each of which mutates this object
 * and returns it for chaining. Sorting goes through compareTo, which puts ORDER_ITEM offers ahead
 * of all others and then orders by ascending priority. isAvailable checks the current clock
 * against the availableAt/availableUntil window.
 */
package io.lanrara.core.offer.domain.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.google.common.base.MoreObjects;

import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.util.LocalDateTimeUtil;
import io.lanrara.common.util.StringUtil;
import io.lanrara.core.order.service.dto.OfferInfoItemDTO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.dalnovan.core.offer.domain.Offer;
import org.dalnovan.core.offer.service.type.OfferDiscountType;
import org.dalnovan.core.offer.service.type.OfferType;

@Getter
@EqualsAndHashCode
@AllArgsConstructor
public class AssignableOfferDTO implements Serializable, Comparable<AssignableOfferDTO> {
    protected Long id;
    protected String name;
    protected String marketingMessage;
    protected String code;
    protected boolean forced;
    protected String imageUrl;
    /**
     * Lower values sort earlier in compareTo. Both constructors assign this field, so the 100
     * initializer is replaced by whatever value they pass.
     */
    protected int priority = 100;
    protected boolean downloadable;
    protected String offerGroup;
    /**
     * Serialized as second-precision local text with no zone or offset, so readers must agree on
     * the time zone.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    protected LocalDateTime availableAt;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    protected LocalDateTime availableUntil;

    // Information from Offer
    protected Long offerId;
    protected String offerName;
    protected BigDecimal value;
    protected OfferType offerType;
    protected OfferDiscountType discountType;
    protected boolean selectableOrderItemOffer;
    protected String versionKey;

    // Order Item Offer
    protected List<OfferInfoItemDTO> affectedOrderItems;
    protected Map<String, String> matchRules;

    /**
     * The offer must be non-null because its getters are called. A null imageUrl falls back to the
     * offer's image. downloadable is fixed to true and matchRules starts as null.
     */
    public AssignableOfferDTO(Long id, String name, String marketingMessage, String code, boolean forced, String imageUrl, int priority, Offer offer, String versionKey, LocalDateTime availableAt, LocalDateTime availableUntil) {
        this(id, name, marketingMessage, code, forced, imageUrl == null ? offer.getImageUrl() : imageUrl, priority, true, offer.getOfferGroup(), availableAt, availableUntil,
                offer.getId(), offer.getName(), offer.getValue(), offer.getType(), offer.getDiscountType(), offer.isSelectableOrderItemOffer(), versionKey, new ArrayList<>(), null);
    }


    public boolean isAvailable() {
        // Reads LocalDateTime.now() on every call, so the same object can switch between available
        // and unavailable over time. How null bounds are handled is left to LocalDateTimeUtil.
        return LocalDateTimeUtil.isBetween(getAvailableAt(), getAvailableUntil(), LocalDateTime.now(), true);
    }

    /**
     * The with-methods change this instance instead of copying it. Because Lombok's
     * equals/hashCode cover these fields, calling one while the object sits in a hash-based set or
     * map key changes its hash.
     */
    public AssignableOfferDTO withAvailableAt(LocalDateTime availableAt) {
        this.availableAt = availableAt;
        return this;
    }

    public AssignableOfferDTO withAvailableUntil(LocalDateTime availableUntil) {
        this.availableUntil = availableUntil;
        return this;
    }

    public AssignableOfferDTO withId(Long id) {
        this.id = id;
        return this;
    }

    public AssignableOfferDTO withName(String name) {
        this.name = name;
        return this;
    }

    public AssignableOfferDTO withMarketingMessage(String marketingMessage) {
        this.marketingMessage = marketingMessage;
        return this;
    }

    public AssignableOfferDTO withCode(String code) {
        this.code = code;
        return this;
    }

    public AssignableOfferDTO withImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public AssignableOfferDTO withOfferId(Long offerId) {
        this.offerId = offerId;
        return this;
    }

    public AssignableOfferDTO withOfferName(String offerName) {
        this.offerName = offerName;
        return this;
    }

    public AssignableOfferDTO withValue(BigDecimal value) {
        this.value = value;
        return this;
    }

    public AssignableOfferDTO withDiscountType(OfferDiscountType discountType) {
        this.discountType = discountType;
        return this;
    }

    public AssignableOfferDTO withOfferType(OfferType offerType) {
        this.offerType = offerType;
        return this;
    }

    public AssignableOfferDTO withOfferGroup(String offerGroup) {
        this.offerGroup = offerGroup;
        return this;
    }

    public AssignableOfferDTO withDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
        return this;
    }

    public AssignableOfferDTO withForced(boolean forced) {
        this.forced = forced;
        return this;
    }

    public AssignableOfferDTO withVersionKey(String versionKey) {
        this.versionKey = versionKey;
        return this;
    }

    /**
     * So sánh OfferType
     * 1. ORDER_ITEM đứng trước các loại OfferType khác
     * 2. So sánh Priority
     */
    @Override
    public int compareTo(AssignableOfferDTO o) {
        // Example: an ORDER_ITEM offer with priority 200 against a non-ORDER_ITEM offer with
        // priority 10 returns -1. The type bucket decides the order before priority is looked at.
        if (EnumTypeUtil.equals(getOfferType(), OfferType.ORDER_ITEM)) { // This offer is product type
            if (!EnumTypeUtil.equals(o.getOfferType(), OfferType.ORDER_ITEM)) { // if the compared offer is not product type, this "bigger" than the compared
                return -1;
            }
        } else { // this offer is not product type
            if (EnumTypeUtil.equals(o.getOfferType(), OfferType.ORDER_ITEM)) { // and compared is product type, compared must be "bigger" than this
                return 1;
            }
        }
        // Only reached when both offers are in the same bucket. Priorities 10 and 50 give -1 for
        // the 10, so lower numbers come first.
        if (getPriority() > o.getPriority()) {
            return 1;
        }
        if (getPriority() < o.getPriority()) {
            return -1;
        }
        // Two offers in the same bucket with equal priority compare as 0 whatever their ids, so a
        // TreeSet ordered this way keeps only one of them.
        return 0;

    }

    public AssignableOfferDTO addAffectOrderItemInfo(OfferInfoItemDTO item) {
        // Appends to the shared list in place, and repeated calls with the same item add
        // duplicates.
        this.affectedOrderItems.add(item);
        return this;
    }

    public AssignableOfferDTO withMatchRules(Map<String, String> matchRules) {
        this.matchRules = matchRules;
        return this;
    }

    @Override
    public String toString() {
        // matchRules is rendered through StringUtil.toJson, and affectedOrderItems is left out of
        // the output.
        return MoreObjects.toStringHelper(this)
                .add("id", id)
                .add("name", name)
                .add("code", code)
                .add("forced", forced)
                .add("imageUrl", imageUrl)
                .add("priority", priority)
                .add("offerGroup", offerGroup)
                .add("downloadable", downloadable)
                .add("availableAt", availableAt)
                .add("availableUntil", availableUntil)
                .add("offerId", offerId)
                .add("offerName", offerName)
                .add("marketingMessage", marketingMessage)
                .add("value", value)
                .add("offerType", offerType)
                .add("discountType", discountType)
                .add("selectableOrderItemOffer", selectableOrderItemOffer)
                .add("versionKey", versionKey)
                .add("matchRules", StringUtil.toJson(matchRules))
                .toString();
    }
}
