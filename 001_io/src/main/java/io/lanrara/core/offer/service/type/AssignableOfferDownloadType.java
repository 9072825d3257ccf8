package io.lanrara.core.offer.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * Where an assignable offer can be downloaded from (column assignableOfferDownloadType).
 */
public class AssignableOfferDownloadType extends EnumType<AssignableOfferDownloadType> {

    public static final AssignableOfferDownloadType ALL = new AssignableOfferDownloadType("ALL", "전체");

    protected AssignableOfferDownloadType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
