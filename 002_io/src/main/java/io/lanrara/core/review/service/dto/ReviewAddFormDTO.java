package io.lanrara.core.review.service.dto;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.web.response.Paging;
import io.lanrara.common.web.response.ResponseHolder;
import io.lanrara.core.review.dto.ReviewConfigDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mutable review form that is also a ResponseHolder. The with* methods and setters store whatever
 * they get, including null, so the add* methods recreate a missing collection before adding to it.
 */
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Getter
@Setter
public class ReviewAddFormDTO implements ResponseHolder {

    public static final String ADD_FIELD_PREFIX = "field.";

    protected ErrorDTO error;

    protected ReviewConfigDTO config;

	protected Long reviewId;

	protected Double rateScore;

	protected Long orderItemId;

	protected String title;

	protected String content;

	protected Boolean afterReview;

    protected String tags;

    @Builder.Default
    protected List<String> assetUrls = new ArrayList<>();

    @Builder.Default
    protected List<String> removedAssetUrls = new ArrayList<>();

    @Builder.Default
    protected Map<String, String> fields = new HashMap<>();

    protected Paging paging;

    protected Long productId;

    public ReviewAddFormDTO(ErrorDTO errorDTO) {
        this.error = errorDTO;
    }

    public ReviewAddFormDTO withOrderItemId(Long orderItemId) {
        this.orderItemId = orderItemId;
        return this;
    }

    public ReviewAddFormDTO withError(ErrorDTO error) {
        this.error = error;
        return this;
    }

    public ReviewAddFormDTO withReviewId(Long reviewId) {
        this.reviewId = reviewId;
        return this;
    }

    public ReviewAddFormDTO withTitle(String title) {
        this.title = title;
        return this;
    }

    public ReviewAddFormDTO withContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Stores the caller's map itself, so later addField calls change that same map. An
     * unmodifiable map makes addField throw.
     */
    public ReviewAddFormDTO withFields(Map<String, String> fields) {
        this.fields = fields;
        return this;
    }

    public ReviewAddFormDTO addField(String fieldName, String value) {
        if (this.fields == null) {
            this.fields = new HashMap<>();
        }
        this.fields.put(fieldName, value);
        return this;
    }

    public ReviewAddFormDTO withRateScore(Double rateScore) {
        this.rateScore = rateScore;
        return this;
    }

    public ReviewAddFormDTO withTags(String tags) {
        this.tags = tags;
        return this;
    }

    /**
     * Keeps the caller's list as is, so addAssetUrl adds to that same list.
     */
    public ReviewAddFormDTO withAssetUrls(List<String> assetUrls) {
        this.assetUrls = assetUrls;
        return this;
    }

    public ReviewAddFormDTO addAssetUrl(String assetUrl) {
        if (this.assetUrls == null) {
            this.assetUrls = new ArrayList<>();
        }
        this.assetUrls.add(assetUrl);
        return this;
    }

    /**
     * Keeps the caller's list as is, so addRemovedAssetUrl adds to that same list.
     */
    public ReviewAddFormDTO withRemovedAssetUrls(List<String> removedAssetUrls) {
        this.removedAssetUrls = removedAssetUrls;
        return this;
    }

    public ReviewAddFormDTO addRemovedAssetUrl(String removedAssetUrl) {
        if (this.removedAssetUrls == null) {
            this.removedAssetUrls = new ArrayList<>();
        }
        this.removedAssetUrls.add(removedAssetUrl);
        return this;
    }

    public ReviewAddFormDTO withPaging(Paging paging) {
        this.paging = paging;
        return this;
    }

    public ReviewAddFormDTO withProductId(Long productId) {
        this.productId = productId;
        return this;
    }

    /**
     * Creates an error with status 500 only when none exists. An existing error keeps its status
     * and is only flagged and given this message.
     */
    public ReviewAddFormDTO addGlobalError(String errorMessage) {
        if (this.error == null) {
            this.error = new ErrorDTO().withStatus(500);
        }

        this.error.setError(true);
        this.error.setMessage(errorMessage);
        return this;
    }

    /**
     * Same defaulting as addGlobalError. The field error is added to any error already present.
     */
    public ReviewAddFormDTO addFieldError(String field, String errorMessage) {
        if (this.error == null) {
            this.error = new ErrorDTO().withStatus(500);
        }
        this.error.setError(true);
        this.error.addFieldError(field, errorMessage);
        return this;
    }

    /**
     * Written out explicitly to implement ResponseHolder, so Lombok does not generate this pair.
     */
    @Override
    public void setError(ErrorDTO error) {
        this.error = error;
    }

    @Override
    public ErrorDTO getError() {
        return this.error;
    }

    public ReviewAddFormDTO withConfig(ReviewConfigDTO config) {
        this.config = config;
        return this;
    }
}
