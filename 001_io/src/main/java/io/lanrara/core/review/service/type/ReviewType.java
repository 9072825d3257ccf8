package io.lanrara.core.review.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * Stored on the review as its type string; the code names no constant of it.
 */
public class ReviewType extends EnumType<ReviewType> {

    public ReviewType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
