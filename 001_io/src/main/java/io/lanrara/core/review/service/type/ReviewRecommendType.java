package io.lanrara.core.review.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * Stored on the review as its type string; the code names no constant of it.
 */
public class ReviewRecommendType extends EnumType<ReviewRecommendType> {

    public ReviewRecommendType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
