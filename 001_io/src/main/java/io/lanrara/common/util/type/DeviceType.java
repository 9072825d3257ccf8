/*
 * Device constants that RequestUtil.getCurrentDeviceType picks from the User-Agent: MOBILE on a
 * mobile marker, PC otherwise.
 */
package io.lanrara.common.util.type;

import io.lanrara.common.enumeration.EnumType;

public class DeviceType extends EnumType<DeviceType> {

    public static final DeviceType PC = new DeviceType("PC", "PC");
    public static final DeviceType MOBILE = new DeviceType("MOBILE", "모바일");

    public DeviceType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
