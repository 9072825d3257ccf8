/*
 * Marker type for a review inspection; it declares no methods of its own.
 */
package io.lanrara.core.review.domain;

import java.io.Serializable;

public interface ReviewInspection extends Serializable {

}
