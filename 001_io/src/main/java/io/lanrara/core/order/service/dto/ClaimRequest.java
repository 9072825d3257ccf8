package io.lanrara.core.order.service.dto;

import io.lanrara.core.order.domain.Claim;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A claim request as the claim process handles it: the request and the claim it names.
 */
@Getter
@AllArgsConstructor
public class ClaimRequest implements Serializable {
    protected ClaimRequestDTO claimRequestDTO;
    protected Claim claim;
}
