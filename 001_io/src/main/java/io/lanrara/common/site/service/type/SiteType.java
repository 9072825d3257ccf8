/*
 * Site constants; only FRONT is declared, with a type code and a display name.
 */
package io.lanrara.common.site.service.type;

import io.lanrara.common.enumeration.EnumType;

public class SiteType extends EnumType<SiteType> {

    public static final SiteType FRONT = new SiteType("FRONT", "프론트");

    public SiteType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
