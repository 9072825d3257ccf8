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

@AllArgsConstructor
@NoArgsConstructor
@Builder
@Getter
@Setter
public class ReviewForm implements ResponseHolder {

    public static final String ADD_FIELD_PREFIX = "field.";

    protected ErrorDTO error = new ErrorDTO();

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

    /**
     * The collections keep their empty initial values; only error is replaced.
     */
    public ReviewForm(ErrorDTO error) {
        this.error = error;
    }

    public ReviewForm withOrderItemId(Long orderItemId) {
        this.orderItemId = orderItemId;
        return this;
    }

    public ReviewForm withError(ErrorDTO error) {
        this.error = error;
        return this;
    }

    public ReviewForm withReviewId(Long reviewId) {
        this.reviewId = reviewId;
        return this;
    }

    public ReviewForm withTitle(String title) {
        this.title = title;
        return this;
    }

    public ReviewForm withContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Stores the caller's map itself, so later addField calls change that map too.
     */
    public ReviewForm withFields(Map<String, String> fields) {
        this.fields = fields;
        return this;
    }

    public ReviewForm addField(String fieldName, String value) {
        if (fields == null) {
            fields = new HashMap<>();
        }
        fields.put(fieldName, value);
        return this;
    }

    public ReviewForm withRateScore(Double rateScore) {
        this.rateScore = rateScore;
        return this;
    }

    public ReviewForm withTags(String tags) {
        this.tags = tags;
        return this;
    }

    public ReviewForm withAssetUrls(List<String> assetUrls) {
        this.assetUrls = assetUrls;
        return this;
    }

    public ReviewForm addAssetUrl(String assetUrl) {
        if (assetUrls == null) {
            assetUrls = new ArrayList<>();
        }
        assetUrls.add(assetUrl);
        return this;
    }

    public ReviewForm withRemovedAssetUrls(List<String> removedAssetUrls) {
        this.removedAssetUrls = removedAssetUrls;
        return this;
    }

    public ReviewForm addRemovedAssetUrl(String removedAssetUrl) {
        if (removedAssetUrls == null) {
            removedAssetUrls = new ArrayList<>();
        }
        removedAssetUrls.add(removedAssetUrl);
        return this;
    }

    public ReviewForm withPaging(Paging paging) {
        this.paging = paging;
        return this;
    }

    public ReviewForm withProductId(Long productId) {
        this.productId = productId;
        return this;
    }

    /**
     * Overwrites any earlier global message; only the last one is kept.
     */
    public ReviewForm addGlobalError(String errorMessage) {
        if (error == null) {
            // Status 500 applies only when no error exists yet; an existing error keeps its status
            // and field errors.
            error = new ErrorDTO().withStatus(500);
        }
        error.setError(true);
        error.setMessage(errorMessage);
        return this;
    }

    public ReviewForm addFieldError(String field, String errorMessage) {
        if (error == null) {
            error = new ErrorDTO().withStatus(500);
        }
        error.setError(true);
        error.addFieldError(field, errorMessage);
        return this;
    }

    public void setError(ErrorDTO error) {
        this.error = error;
    }

    public ReviewForm withConfig(ReviewConfigDTO config) {
        this.config = config;
        return this;
    }
}
