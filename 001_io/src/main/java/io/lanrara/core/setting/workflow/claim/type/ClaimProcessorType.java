/*
 * Names two claim workflow processors, return request and return submit, as typed constants with
 * display labels.
 */
package io.lanrara.core.setting.workflow.claim.type;

import io.lanrara.common.enumeration.EnumType;

public class ClaimProcessorType extends EnumType<ClaimProcessorType> {
    public static final ClaimProcessorType RETURN_REQUEST = new ClaimProcessorType("RETURN_REQUEST", "반품 요청");
    public static final ClaimProcessorType RETURN_SUBMIT = new ClaimProcessorType("RETURN_SUBMIT", "반품 확정");

    public ClaimProcessorType(String type, String friendlyType) {
        super(type, friendlyType);
    }
}
