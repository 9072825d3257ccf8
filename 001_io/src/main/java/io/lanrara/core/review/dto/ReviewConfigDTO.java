package io.lanrara.core.review.dto;

import io.lanrara.core.review.domain.ReviewConfig;

import java.io.Serializable;

import lombok.Getter;

/**
 * A cached copy of a review config.
 */
@Getter
public class ReviewConfigDTO implements Serializable {

    protected Long id;

    public ReviewConfigDTO(ReviewConfig config) {
        this.id = config.getId();
    }
}
