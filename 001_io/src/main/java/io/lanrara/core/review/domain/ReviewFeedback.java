/*
 * Marker type for review feedback; it declares no methods of its own.
 */
package io.lanrara.core.review.domain;

import java.io.Serializable;

public interface ReviewFeedback extends Serializable {

}
