/*
 * Marker type for a review comment; it declares no methods of its own.
 */
package io.lanrara.core.review.domain;

import java.io.Serializable;

public interface ReviewComment extends Serializable {

}
