/*
 * Review configuration that exposes only its id, which the cached config copy reads.
 */
package io.lanrara.core.review.domain;

import java.io.Serializable;

public interface ReviewConfig extends Serializable {

    Long getId();
}
