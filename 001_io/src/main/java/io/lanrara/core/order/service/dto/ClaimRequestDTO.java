/*
 * Carries a claim request into the claim process; performClaimProcess replaces orderNumber with
 * the claim's own order number.
 */
package io.lanrara.core.order.service.dto;

import io.lanrara.core.setting.workflow.claim.type.ClaimProcessorType;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ClaimRequestDTO implements Serializable {
    protected String claimNumber;
    protected String claimType;
    protected ClaimProcessorType claimProcessorType;
    protected String orderNumber;
}
