package io.lanrara.core.review.dto;

import java.io.Serializable;

/**
 * An element of a review's comment list; the code reads none of its members.
 */
public class ReviewCommentDTO implements Serializable {
}
