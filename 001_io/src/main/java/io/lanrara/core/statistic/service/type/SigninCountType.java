package io.lanrara.core.statistic.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * How the sign-in and sign-up counts of CustomerStatisticService are grouped.
 */
public class SigninCountType extends EnumType<SigninCountType> {

    public SigninCountType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
