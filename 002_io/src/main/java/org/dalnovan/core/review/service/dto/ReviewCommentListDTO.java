/*
 * Carries either one page of comments for a review, with the review id and paging data, or an
 * error, as a response holder. The constructor used decides which fields are set; the others stay
 * null.
 */
package org.dalnovan.core.review.service.dto;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.web.response.Paging;
import io.lanrara.common.web.response.ResponseHolder;
import io.lanrara.core.review.dto.ReviewCommentDTO;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Comment List Response Holder
 *
 */
public class ReviewCommentListDTO implements ResponseHolder {

    protected List<ReviewCommentDTO> comments;

    protected int commentsCount = 0;

    protected Long reviewId;

    protected Paging paging;

    protected ErrorDTO error;

    public ReviewCommentListDTO(List<ReviewCommentDTO> comments, Long reviewId, Paging paging) {
        this.comments = comments;
        this.reviewId = reviewId;
        this.paging = paging;
    }

    /**
     * Used for failures: comments, review id and paging stay null, so getCommentsCount returns 0.
     */
    public ReviewCommentListDTO(ErrorDTO error) {
        this.error = error;
    }

    public int getCommentsCount() {
        // Counts the list on each call, so the result always matches the current list: null or
        // empty gives 0, three comments give 3.
        return CollectionUtils.isNotEmpty(comments) ? comments.size() : 0;
    }

    /**
     * Lets an error be attached after construction, including to a holder built with comments.
     */
    public void setError(ErrorDTO error) {
        this.error = error;
    }

    public List<ReviewCommentDTO> getComments() {
        return comments;
    }

    public Long getReviewId() {
        return reviewId;
    }

    public Paging getPaging() {
        return paging;
    }

    @Override
    public ErrorDTO getError() {
        return error;
    }
}
