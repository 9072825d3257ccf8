/*
 * Describes a product review tied to a customer and an order item, with its status, recommendation
 * and type values. It also links the config and summary it belongs to and holds child lists of
 * field values, assets, comments, feedback and inspections. A review can point to a parent review.
 */
package io.lanrara.core.review.domain;

import io.lanrara.core.review.service.type.ReviewRecommendType;
import io.lanrara.core.review.service.type.ReviewStatusType;
import io.lanrara.core.review.service.type.ReviewType;

import java.io.Serializable;
import java.util.List;

import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.profile.core.domain.Customer;

public interface Review extends Serializable {

    Long getId();

    /**
     * The review entity maps no title column, so a review has no title of its own.
     */
    default String getTitle() {
        return null;
    }

    ReviewStatusType getReviewStatusType();
    void setReviewStatusType(ReviewStatusType reviewStatusType);
    ReviewRecommendType getReviewRecommendType();
    void setReviewRecommendType(ReviewRecommendType reviewRecommendType);
    ReviewType getReviewType();
    void setReviewType(ReviewType reviewType);
    /**
     * The flags are Boolean wrappers, so each one can also be null besides true or false.
     */
    Boolean getAfterReview();
    void setAfterReview(Boolean afterReview);
    Boolean getUnmodifiable();
    void setUnmodifiable(Boolean unmodifiable);
    Boolean getFirstReview();
    void setFirstReview(Boolean firstReview);
    ReviewSummary getReviewSummary();
    void setReviewSummary(ReviewSummary reviewSummary);
    ReviewConfig getReviewConfig();
    void setReviewConfig(ReviewConfig reviewConfig);
    /**
     * Customer and order item are entity links, while the product and SKU below are plain ids,
     * with the chosen SKU option held as text.
     */
    Customer getCustomer();
    void setCustomer(Customer customer);
    OrderItem getOrderItem();
    void setOrderItem(OrderItem orderItem);
    Long getProductId();
    void setProductId(Long productId);
    Long getSkuId();
    void setSkuId(Long skuId);
    String getSkuOptionValue();
    void setSkuOptionValue(String skuOptionValue);
    /**
     * A Double wrapper, so a review can carry no score at all.
     */
    Double getRateScore();
    void setRateScore(Double rateScore);
    /**
     * Only getters are declared for the two counts, so callers cannot set them through this
     * interface.
     */
    Integer getHelpfulCount();
    Integer getNotHelpfulCount();
    Review getParentReview();
    void setParentReview(Review parentReview);
    /**
     * Each child list has a matching setter that replaces the whole list.
     */
    List<ReviewFieldValue> getReviewFieldValues();
    void setReviewFieldValues(List<ReviewFieldValue> reviewFieldValues);
    List<ReviewAsset> getReviewAssets();
    void setReviewAssets(List<ReviewAsset> reviewAssets);
    List<ReviewComment> getReviewComments();
    void setReviewComments(List<ReviewComment> reviewComments);
    List<ReviewFeedback> getReviewFeedbacks();
    void setReviewFeedbacks(List<ReviewFeedback> reviewFeedbacks);
    List<ReviewInspection> getReviewInspections();
    void setReviewInspections(List<ReviewInspection> reviewInspections);
}
