package io.lanrara.core.order.service.dto;

import io.lanrara.core.order.service.ProratedRefundCalculator.ProratedResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;

/**
 * The refund of a claim: its total, its amount per payment type and its split per item.
 */
@Getter
@Setter
public class EstimateRefundDTO implements Serializable {
    protected Money refundTotal = new Money();
    protected Map<String, Money> typedRefundAmounts = new LinkedHashMap<>();
    protected List<ProratedResult> results = new ArrayList<>();
}
