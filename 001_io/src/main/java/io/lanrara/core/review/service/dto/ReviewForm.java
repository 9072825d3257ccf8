/*
 * Holds the input of a review request (scores, text, tags, asset changes, extra fields, paging,
 * product and config) together with an ErrorDTO, so one object can carry both the submitted data
 * and any validation errors back as a ResponseHolder. Lombok supplies the getters, setters,
 * constructors and builder. The hand-written with* methods are fluent setters that return this, so
 * calls can be chained. The add* methods append to the lists, the map or the error object.
 */
package io.lanrara.core.review.service.dto;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.web.response.Paging;
import io.lanrara.common.web.response.ResponseHolder;
import io.lanrara.core.review.dto.ReviewConfigDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@Getter @Setter
@AllArgsConstructor
@Builder
public class ReviewForm implements ResponseHolder {
    public static final String ADD_FIELD_PREFIX = "field.";

    @Builder.Default
    protected ErrorDTO error = defaultError();
    protected ReviewConfigDTO config;
    protected Long reviewId;
    protected Double rateScore;
    protected Long orderItemId;
    protected String title;
    protected String content;
    protected Boolean afterReview;
    protected String tags;
    protected String externalId;

    @Builder.Default
    protected List<String> assetUrls = defaultAssetUrls();

    @Builder.Default
    protected List<String> removedAssetUrls = defaultRemovedAssetUrls();

    @Builder.Default
    protected Map<String, String> fields = defaultFields();

    protected Paging paging;
    protected Long productId;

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
     * The given map is stored as is, not copied, so later addField calls write into the caller's
     * map.
     */
    public ReviewForm withFields(Map<String, String> fields) {
        this.fields = fields;
        return this;
    }

    /**
     * Creates a HashMap when the field is null, so it works however the form was built; a repeated
     * fieldName overwrites the earlier value.
     */
    public ReviewForm addField(String fieldName, String value) {
        if(fields == null) {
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

    /**
     * The given list is stored as is, so addAssetUrl later appends to the caller's list.
     */
    public ReviewForm withAssetUrls(List<String> assetUrls) {
        this.assetUrls = assetUrls;
        return this;
    }

    /**
     * Creates the list when it is null, so it works however the form was built.
     */
    public ReviewForm addAssetUrl(String assetUrl) {
        if(assetUrls == null) {
            assetUrls = new ArrayList<>();
        }
        assetUrls.add(assetUrl);
        return this;
    }

    public ReviewForm withRemovedAssetUrls(List<String> removedAssetUrls) {
        this.removedAssetUrls = removedAssetUrls;
        return this;
    }

    /**
     * Creates the list when it is null; duplicates are kept, because the list is never checked for
     * them.
     */
    public ReviewForm addRemovedAssetUrl(String removedAssetUrl) {
        if(removedAssetUrls == null) {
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

    public ReviewForm withExternalId(String externalId) {
        this.externalId = externalId;
        return this;
    }

    /**
     * Only one global message is kept, so a second call replaces the first. A missing error is
     * created with status 500; an existing error keeps its status and is flagged.
     */
    public ReviewForm addGlobalError(String errorMessage) {
        if(error == null)
            error = new ErrorDTO().withStatus(500);

        error.setError(true);
        error.setMessage(errorMessage);

        return this;
    }

    /**
     * Creates a status 500 error when none exists, like addGlobalError, but hands each field and
     * message to ErrorDTO.addFieldError instead of replacing one message.
     */
    public ReviewForm addFieldError(String field, String errorMessage) {
        if(error == null)
            error = new ErrorDTO().withStatus(500);

        error.setError(true);
        error.addFieldError(field, errorMessage);

        return this;
    }

    @Override
    public void setError(ErrorDTO error) {
        this.error = error;
    }

    public ReviewForm withConfig(ReviewConfigDTO config) {
        this.config = config;
        return this;
    }

    private static ErrorDTO defaultError() { return new ErrorDTO(); }
    private static List<String> defaultAssetUrls() { return new ArrayList<>(); }
    private static List<String> defaultRemovedAssetUrls() { return new ArrayList<>(); }
    private static Map<String, String> defaultFields() { return new HashMap<>(); }
}
