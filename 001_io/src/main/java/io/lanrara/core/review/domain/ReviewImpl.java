/*
 * Maps a customer review to the T_REVIEW table with joined inheritance and read-write second-level
 * caching, and describes how the admin screens list and show it. A review links to a required
 * summary and customer, and to an optional config, order item and parent review. It owns child
 * lists of field values, assets, comments, feedback and inspections. Enum-like fields are kept as
 * strings in their columns and converted to typed values in the getters and back in the setters.
 * The helpful and not-helpful counts come from subqueries on the feedback table when the entity
 * loads; they are not stored columns.
 */
package io.lanrara.core.review.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.IndexField;
import io.lanrara.common.presentation.AdminPresentationGroup;
import io.lanrara.common.presentation.EvictCacheRegion;
import io.lanrara.common.presentation.client.MainActionType;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.core.review.service.type.ReviewRecommendType;
import io.lanrara.core.review.service.type.ReviewStatusType;
import io.lanrara.core.review.service.type.ReviewType;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.apache.commons.lang3.BooleanUtils;
import org.dalnovan.common.admin.domain.AdminMainEntity;
import org.dalnovan.common.presentation.AdminPresentation;
import org.dalnovan.common.presentation.AdminPresentationClass;
import org.dalnovan.common.presentation.AdminPresentationCollection;
import org.dalnovan.common.presentation.AdminPresentationToOneLookup;
import org.dalnovan.common.presentation.RequiredOverride;
import org.dalnovan.common.presentation.client.EntityFormActionType;
import org.dalnovan.common.presentation.client.SupportedFieldType;
import org.dalnovan.common.presentation.override.AdminPresentationMergeEntry;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverride;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverrides;
import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.core.order.domain.OrderItemImpl;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Formula;

/**
 * The admin class settings turn off the main actions and the entity-form actions, name an
 * additional custom criteria, and evict a contextual cache region whenever the entity is merged
 * from the admin.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_REVIEW")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "rcmReviewElements")
@AdminPresentationMergeOverrides({
        @AdminPresentationMergeOverride(name = "", mergeEntries = @AdminPresentationMergeEntry(propertyType = "readOnly", booleanOverrideValue = true))
})
@AdminPresentationClass(friendlyName = "ReviewImpl_baseClass",
        overrideMainActions = MainActionType.NONE,
        evictCacheRegionOnMerge = @EvictCacheRegion(value = "rcmReviewContextualElements", contextual = true),
        overrideEntityFormActions = EntityFormActionType.NONE,
        additionalCustomCriteria = "ADMIN_CRITERIA_REVIEW"
)
public class ReviewImpl implements Review, AdminMainEntity {

    // Primary key, produced through the IdGenerator annotation set up for the REVIEW_ID column;
    // setId can also assign it directly.
    @Id
    @IdGenerator(value = "Review", columnName = "REVIEW_ID")
    private Long id;

    // Converts the stored status string into its ReviewStatusType through EnumTypeUtil. The field
    // stays a String, so the column holds the type's string form.
    @Override
    public ReviewStatusType getReviewStatusType() {
        return EnumTypeUtil.getEnumType(ReviewStatusType.class, reviewStatusType);
    }

    // Stores the string form of the given type through EnumTypeUtil, the reverse of the getter;
    // both sides must use the same type class for values to round-trip.
    @Override
    public void setReviewStatusType(ReviewStatusType reviewStatusType) {
        this.reviewStatusType = EnumTypeUtil.getType(reviewStatusType);
    }

    // Same string-to-type round trip as the status, applied to the recommend type.
    @Override
    public ReviewRecommendType getReviewRecommendType() {
        return EnumTypeUtil.getEnumType(ReviewRecommendType.class, reviewRecommendType);
    }

    @Override
    public void setReviewRecommendType(ReviewRecommendType reviewRecommendType) {
        this.reviewRecommendType = EnumTypeUtil.getType(reviewRecommendType);
    }

    // Same round trip again for the review type column.
    @Override
    public ReviewType getReviewType() {
        return EnumTypeUtil.getEnumType(ReviewType.class, reviewType);
    }

    @Override
    public void setReviewType(ReviewType reviewType) {
        this.reviewType = EnumTypeUtil.getType(reviewType);
    }

    // BooleanUtils.toBoolean maps a null column to false, so this getter and the unmodifiable and
    // first-review getters below never return null, even though their fields are nullable.
    @Override
    public Boolean getAfterReview() {
        return BooleanUtils.toBoolean(afterReview);
    }

    @Override
    public Boolean getUnmodifiable() {
        return BooleanUtils.toBoolean(this.unmodifiable);
    }

    @Override
    public Boolean getFirstReview() {
        return BooleanUtils.toBoolean(this.firstReview);
    }

    // The admin uses the review's title as its display name.
    @Override
    public String getMainEntityName() {
        return getTitle();
    }

    // Required link (optional = false) to the summary row; marked for indexing and hidden from
    // admin forms.
    @ManyToOne(targetEntity = ReviewSummaryImpl.class, optional = false)
    @Description(name = "ReviewSummary ID", comment = "매핑된 ReviewSummary ID")
    @IndexField
    @JoinColumn(name = "REVIEW_SUMMARY_ID")
    @AdminPresentation(excluded = true)
    protected ReviewSummary reviewSummary;

    // Only REFRESH cascades, so saving or deleting a review never saves or deletes its config,
    // while refreshing the review also reloads the config.
    @ManyToOne(targetEntity = ReviewConfigImpl.class,
            cascade = { CascadeType.REFRESH })
    @Description(name = "ReviewConfig ID", comment = "매핑된 ReviewConfig ID")
    @JoinColumn(name = "REVIEW_CONFIG_ID")
    @AdminPresentation(excluded = true)
    protected ReviewConfig reviewConfig;

    // Required customer; admin lookups show the customer by first name.
    @ManyToOne(targetEntity = CustomerImpl.class, optional = false)
    @JoinColumn(name = "CUSTOMER_ID")
    @IndexField
    @AdminPresentation(friendlyName = "ReviewImpl_Customer", order = 100,
            prominent = true, gridOrder = 2000)
    @AdminPresentationToOneLookup(lookupDisplayProperty = "firstName")
    protected Customer customer;

    // Optional order-item link, which admin lookups show by the item's name.
    @ManyToOne(targetEntity = OrderItemImpl.class)
    @JoinColumn(name = "ORDER_ITEM_ID")
    @AdminPresentation(friendlyName = "ReviewImpl_OrderItem", order = 100,
            prominent = true, gridOrder = 2100)
    @AdminPresentationToOneLookup(lookupDisplayProperty = "name")
    @Description(name = "OrderItem id", comment = "매핑된 OrderItem 정보")
    @IndexField
    protected OrderItem orderItem;

    // Product and SKU are stored as plain ids, not associations, so loading a review does not join
    // those tables.
    @Column(name = "PRODUCT_ID")
    @IndexField
    @AdminPresentation(excluded = true)
    protected Long productId;

    @Column(name = "SKU_ID")
    @AdminPresentation(excluded = true)
    protected Long skuId;

    // Free text of up to 1000 characters, hidden from admin.
    @Column(name = "SKU_OPTION_VALUE", length = 1000)
    @AdminPresentation(friendlyName = "ProductInquiryImpl_SkuOptionValue", excluded = true)
    protected String skuOptionValue;

    // Nullable score; this class enforces no range on it.
    @Column(name = "RATE_SCORE")
    @AdminPresentation(friendlyName = "ReviewImpl_RateScore", order = 200,
            prominent = true, gridOrder = 3000)
    protected Double rateScore;

    // Required in the admin and offered there as an enumeration drop-down built from
    // ReviewStatusType, inside the approval group. The column stores the type's string form.
    @Column(name = "REVIEW_STATUS")
    @IndexField
    @AdminPresentation(friendlyName = "ReviewImpl_ReviewStatusType", order = 400,
            prominent = true, gridOrder = 1100, tooltip = "ReviewImpl_ReviewStatusType_Tooltip",
            fieldType = SupportedFieldType.BROADLEAF_ENUMERATION,
            broadleafEnumeration = "io.lanrara.core.review.service.type.ReviewStatusType",
            group = @AdminPresentationGroup(name = "Group_Approve", order = 200),
            requiredOverride = RequiredOverride.REQUIRED)
    protected String reviewStatusType;

    // Read-only in the admin; code changes it only through setAfterReview.
    @Column(name = "AFTER_REVIEW")
    @IndexField
    @AdminPresentation(friendlyName = "ReviewImpl_AfterReview", order = 500,
            prominent = true, gridOrder = 1200, tooltip = "ReviewImpl_AfterReview_Tooltip", readOnly = true)
    protected Boolean afterReview;

    @Column(name = "RECOMMEND_TYPE")
    @AdminPresentation(friendlyName = "ReviewImpl_RecommendType", tooltip = "ReviewImpl_RecommendType_Tooltip",
            order = 1000, gridOrder = 1300, prominent = true,
            fieldType = SupportedFieldType.BROADLEAF_ENUMERATION,
            broadleafEnumeration = "io.lanrara.core.review.service.type.ReviewRecommendType")
    protected String reviewRecommendType;

    @Column(name = "REVIEW_TYPE")
    @AdminPresentation(friendlyName = "ReviewImpl_ReviewType", order = 1100,
            gridOrder = 1400, prominent = true,
            fieldType = SupportedFieldType.BROADLEAF_ENUMERATION,
            broadleafEnumeration = "io.lanrara.core.review.service.type.ReviewType")
    protected String reviewType;

    // Read-only count that the database computes on load: the subquery counts this review's
    // feedback rows whose is_helpful is true. The unqualified review_id is resolved against this
    // review's own row. Lazy basic fetch is requested so the subquery can be deferred until the
    // value is read.
    @Formula("(SELECT COUNT(rf.feedback_id) FROM t_review_feedback as rf WHERE rf.is_helpful = true AND rf.review_id = review_id)")
    @AdminPresentation(friendlyName = "ReviewImpl_HelpfulCount", order = 1100)
    @Basic(fetch = FetchType.LAZY)
    protected Integer helpfulCount;

    // Same subquery with is_helpful false. A review with no feedback gets 0 for both counts, not
    // null, because COUNT returns 0.
    @Formula("(SELECT COUNT(rf.feedback_id) FROM t_review_feedback as rf WHERE rf.is_helpful = false AND rf.review_id = review_id)")
    @AdminPresentation(friendlyName = "ReviewImpl_NotHelpfulCount", order = 1200)
    @Basic(fetch = FetchType.LAZY)
    protected Integer notHelpfulCount;

    // Nullable flag; getUnmodifiable reads null as false.
    @Column(name = "UNMODIFIABLE")
    @AdminPresentation(friendlyName = "ReviewImpl_Unmodifiable", tooltip = "ReviewImpl_Unmodifiable_Tooltip", order = 1300)
    protected Boolean unmodifiable;

    // Self-reference to another review. Only REFRESH cascades, so the parent is never saved or
    // removed along with this review.
    @ManyToOne(targetEntity = ReviewImpl.class, cascade = { CascadeType.REFRESH })
    @JoinColumn(name = "PARENT_REVIEW_ID")
    @IndexField
    @AdminPresentation(excluded = true)
    protected Review parentReview;

    // Read-only in the admin; written through setFirstReview.
    @Column(name = "FIRST_REVIEW")
    @AdminPresentation(friendlyName = "ReviewImpl_FirstReview", tooltip = "ReviewImpl_FirstReview_Tooltip", readOnly = true, order = 1400)
    protected Boolean firstReview;

    // Owned children: every operation cascades, and orphanRemoval deletes any field value dropped
    // from this list. The child's review property owns the link, so each value must point back to
    // this review for the link to be stored.
    @OneToMany(mappedBy = "review",
               targetEntity = ReviewFieldValueImpl.class,
               cascade = {CascadeType.ALL},
               orphanRemoval = true)
    @Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region="rcmReviewElements")
    @BatchSize(size = 20)
    @AdminPresentationCollection(friendlyName = "ReviewImpl_ReviewFieldValues", order = 10000)
    protected List<ReviewFieldValue> reviewFieldValues = new ArrayList<>();

    // Same ownership rules as the field values. Assets load ordered by priority, and the admin
    // collection also sorts them by priority.
    @OneToMany(mappedBy = "review",
            targetEntity = ReviewAssetImpl.class,
            cascade = {CascadeType.ALL},
            orphanRemoval = true)
    @Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region="rcmReviewElements")
    @OrderBy(value = "priority")
    @BatchSize(size = 20)
    @AdminPresentationCollection(friendlyName = "ReviewImpl_reviewAssets", order = 10100, sortProperty = "priority")
    protected List<ReviewAsset> reviewAssets = new ArrayList<>();
    // Only REMOVE cascades, plus orphan removal: deleting the review deletes its comments, but
    // adding a comment to this list does not persist it, so new comments must be saved on their
    // own.
    @OneToMany(mappedBy = "review",
               targetEntity = ReviewCommentImpl.class,
               cascade = {CascadeType.REMOVE},
               orphanRemoval = true)
    @Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region="rcmReviewElements")
    @BatchSize(size = 20)
    @AdminPresentationCollection(friendlyName = "ReviewImpl_ReviewComments", order = 100200)
    protected List<ReviewComment> reviewComments = new ArrayList<>();
    // These are the rows the helpful and not-helpful formulas count. They use the same remove-only
    // cascade as comments and are batch-loaded 10 at a time.
    @OneToMany(mappedBy = "review",
               targetEntity = ReviewFeedbackImpl.class,
               cascade = {CascadeType.REMOVE},
               orphanRemoval = true)
    @Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region="rcmReviewElements")
    @BatchSize(size = 10)
    @AdminPresentation(excluded = true)
    protected List<ReviewFeedback> reviewFeedbacks = new ArrayList<>();
    // Same remove-only cascade and batch size as the feedback list; hidden from admin.
    @OneToMany(mappedBy = "review",
               targetEntity = ReviewInspectionImpl.class,
               cascade = {CascadeType.REMOVE},
               orphanRemoval = true)
    @Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region="rcmReviewElements")
    @BatchSize(size = 10)
    @AdminPresentation(excluded = true)
    protected List<ReviewInspection> reviewInspections = new ArrayList<>();

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public ReviewSummary getReviewSummary() {
        return reviewSummary;
    }

    @Override
    public ReviewConfig getReviewConfig() {
        return reviewConfig;
    }

    @Override
    public Customer getCustomer() {
        return customer;
    }

    @Override
    public OrderItem getOrderItem() {
        return orderItem;
    }

    @Override
    public Long getProductId() {
        return productId;
    }

    @Override
    public Long getSkuId() {
        return skuId;
    }

    @Override
    public String getSkuOptionValue() {
        return skuOptionValue;
    }

    @Override
    public Double getRateScore() {
        return rateScore;
    }

    @Override
    public Integer getHelpfulCount() {
        return helpfulCount;
    }

    @Override
    public Integer getNotHelpfulCount() {
        return notHelpfulCount;
    }

    @Override
    public Review getParentReview() {
        return parentReview;
    }

    // Returns the managed list itself, so adds and removes made through it are what the cascade
    // and orphan-removal settings act on.
    @Override
    public List<ReviewFieldValue> getReviewFieldValues() {
        return reviewFieldValues;
    }

    @Override
    public List<ReviewAsset> getReviewAssets() {
        return reviewAssets;
    }

    @Override
    public List<ReviewComment> getReviewComments() {
        return reviewComments;
    }

    @Override
    public List<ReviewFeedback> getReviewFeedbacks() {
        return reviewFeedbacks;
    }

    @Override
    public List<ReviewInspection> getReviewInspections() {
        return reviewInspections;
    }

    // Not declared by the Review interface (no @Override); it lets callers set the key directly.
    public void setId(final Long id) {
        this.id = id;
    }

    @Override
    public void setReviewSummary(final ReviewSummary reviewSummary) {
        this.reviewSummary = reviewSummary;
    }

    @Override
    public void setReviewConfig(final ReviewConfig reviewConfig) {
        this.reviewConfig = reviewConfig;
    }

    @Override
    public void setCustomer(final Customer customer) {
        this.customer = customer;
    }

    @Override
    public void setOrderItem(final OrderItem orderItem) {
        this.orderItem = orderItem;
    }

    @Override
    public void setProductId(final Long productId) {
        this.productId = productId;
    }

    @Override
    public void setSkuId(final Long skuId) {
        this.skuId = skuId;
    }

    @Override
    public void setSkuOptionValue(final String skuOptionValue) {
        this.skuOptionValue = skuOptionValue;
    }

    @Override
    public void setRateScore(final Double rateScore) {
        this.rateScore = rateScore;
    }


    @Override
    public void setAfterReview(final Boolean afterReview) {
        this.afterReview = afterReview;
    }

    @Override
    public void setUnmodifiable(final Boolean unmodifiable) {
        this.unmodifiable = unmodifiable;
    }

    @Override
    public void setParentReview(final Review parentReview) {
        this.parentReview = parentReview;
    }

    @Override
    public void setFirstReview(final Boolean firstReview) {
        this.firstReview = firstReview;
    }

    // These lists use orphan removal, so on a managed review the list contents should be changed
    // in place: Hibernate rejects a flush when such a collection has been swapped for a new
    // reference.
    @Override
    public void setReviewFieldValues(final List<ReviewFieldValue> reviewFieldValues) {
        this.reviewFieldValues = reviewFieldValues;
    }

    @Override
    public void setReviewAssets(final List<ReviewAsset> reviewAssets) {
        this.reviewAssets = reviewAssets;
    }

    @Override
    public void setReviewComments(final List<ReviewComment> reviewComments) {
        this.reviewComments = reviewComments;
    }

    @Override
    public void setReviewFeedbacks(final List<ReviewFeedback> reviewFeedbacks) {
        this.reviewFeedbacks = reviewFeedbacks;
    }

    @Override
    public void setReviewInspections(final List<ReviewInspection> reviewInspections) {
        this.reviewInspections = reviewInspections;
    }

}
