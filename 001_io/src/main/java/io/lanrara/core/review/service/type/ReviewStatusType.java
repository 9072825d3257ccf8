package io.lanrara.core.review.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * Stored on the review as its type string; the code names no constant of it.
 */
public class ReviewStatusType extends EnumType<ReviewStatusType> {

    public ReviewStatusType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
