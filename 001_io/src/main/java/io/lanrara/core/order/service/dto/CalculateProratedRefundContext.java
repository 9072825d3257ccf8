/*
 * Holds the state of one claim's prorated refund: the requested total, the remaining refundable
 * amounts per payment type, and the calculation attached through setCalculated. Callers build up
 * the remaining amounts, attach the calculation, then compare the requested and calculated totals
 * to decide whether the prorated amounts need adjusting and by how much. Methods that read
 * calculated throw NullPointerException until setCalculated has been called. The typed-refund
 * adjusters write straight into the calculation's per-type map, so later checks see those changes.
 */
package io.lanrara.core.order.service.dto;

import io.lanrara.common.workflow.WorkflowException;
import io.lanrara.common.workflow.exception.WorkflowErrorType;
import io.lanrara.core.order.service.type.ClaimType;
import io.lanrara.core.order.service.type.ProratedModifyType;
import io.lanrara.core.setting.workflow.claim.type.ClaimProcessorType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dalnovan.common.money.Money;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CalculateProratedRefundContext {
    private static final Logger log = LoggerFactory.getLogger(CalculateProratedRefundContext.class);

    protected String claimNumber;

    protected ClaimType claimType;

    protected ClaimProcessorType claimProcessorType;

    protected Money requestedRefundTotal;

    protected boolean exchangeClaim;

    protected Money remainTotal = new Money();

    protected Map<String, Money> remainAmounts = new HashMap<>();

    /**
     * Filled lazily by getDifferencesOnRemainAmounts and kept from then on.
     */
    protected Map<String, Money> paymentTypeDifferences;

    protected CalculatedProratedRefundTotal calculated;

    public CalculateProratedRefundContext(String claimNumber, ClaimType claimType, ClaimProcessorType claimProcessorType, Money requestedRefundTotal, boolean exchangeClaim) {
        this.claimNumber = claimNumber;
        this.claimType = claimType;
        this.claimProcessorType = claimProcessorType;
        this.requestedRefundTotal = requestedRefundTotal;
        this.exchangeClaim = exchangeClaim;
    }

    /**
     * True whenever the two totals differ, in either direction.
     */
    public boolean isNotEnoughRefundTotal() {
        return !requestedRefundTotal.equals(calculated.getCalculatedRefundTotal());
    }

    /**
     * Equal totals also yield OVER, so check isNotEnoughRefundTotal first.
     */
    public ProratedModifyType getProratedModifyType() {
        if (requestedRefundTotal.greaterThan(calculated.getCalculatedRefundTotal())) {
            return ProratedModifyType.UNDER;
        }
        return ProratedModifyType.OVER;
    }

    /**
     * Always subtracts the smaller total from the larger. For example, requested 10000 and
     * calculated 9998 gives UNDER and a difference of 2.
     */
    public Money getDifference() {
        if (getProratedModifyType().equals(ProratedModifyType.UNDER)) {
            return requestedRefundTotal.subtract(calculated.getCalculatedRefundTotal());
        }
        return calculated.getCalculatedRefundTotal().subtract(requestedRefundTotal);
    }

    /**
     * A CANCEL claim always qualifies. A RETURN claim qualifies at RETURN_REQUEST, or at
     * RETURN_SUBMIT when it is not an exchange. A null claimType throws NullPointerException.
     */
    public boolean canCalculate() {
        if (claimType.equals(ClaimType.CANCEL)) {
            return true;
        } else if (claimType.equals(ClaimType.RETURN)) {
            if (claimProcessorType.equals(ClaimProcessorType.RETURN_REQUEST)) {
                return true;
            } else if (claimProcessorType.equals(ClaimProcessorType.RETURN_SUBMIT) && exchangeClaim == false) {
                return true;
            }
        }
        return false;
    }

    /**
     * The total grows by every amount, including the first one for a new type.
     */
    public void addRemainAmount(String type, Money amount) {
        if (remainAmounts.containsKey(type)) {
            remainAmounts.put(type, remainAmounts.get(type).add(amount));
        } else {
            remainAmounts.put(type, amount);
        }
        remainTotal = remainTotal.add(amount);
    }

    /**
     * The per-type check applies only to types already tracked; for an unknown type only
     * remainTotal is reduced.
     */
    public void subtractRemainAmount(String type, Money amount) throws WorkflowException {
        if (remainAmounts.containsKey(type)) {
            if (remainAmounts.get(type).lessThan(amount)) {
                throw new WorkflowException(WorkflowErrorType.FAILED_SET_REFUND_AMOUNT);
            }
            remainAmounts.put(type, remainAmounts.get(type).subtract(amount));
        }
        remainTotal = remainTotal.subtract(amount);
    }


    /**
     * Only claims for which canCalculate is true are checked, and a remaining total equal to the
     * requested total passes.
     */
    public void validateRemainAmounts() throws WorkflowException {
        if (canCalculate() && remainTotal.lessThan(requestedRefundTotal)) {
            log.warn("RemainTotal is " + remainTotal.getAmount() + ", totalAmount(to refund) is " + requestedRefundTotal);
            throw new WorkflowException(WorkflowErrorType.FAILED_COVERED_TOTAL_REFUND_AMOUNT);
        }
    }

    public List<ProratedResult> getProratedResults() {
        return new ArrayList<>(calculated.getResults().values());
    }

    public boolean isEnoughRemainTotal(String type) {
        // The comparison is strict, so equal amounts give false. A type missing from either map
        // throws NullPointerException.
        return getCalculated().getTotalTypedRefundAmounts().get(type).lessThan(getRemainAmounts().get(type));
    }


    /**
     * Changes only the per-type map; the calculation's calculatedRefundTotal stays as it was. The
     * type must already be present.
     */
    public void addTypedRefundAmount(String type, Money amount) {
        getCalculated().getTotalTypedRefundAmounts().put(type, getCalculated().getTotalTypedRefundAmounts().get(type).add(amount));
    }

    public void subtractTypedRefundAmount(String type, Money amount) {
        getCalculated().getTotalTypedRefundAmounts().put(type, getCalculated().getTotalTypedRefundAmounts().get(type).subtract(amount));
    }

    /**
     * Computed on the first call only, so later changes to remaining or typed amounts are not
     * reflected. A type with a typed refund but no remaining entry throws NullPointerException.
     */
    public Map<String, Money> getDifferencesOnRemainAmounts() {
        if (paymentTypeDifferences == null) {
            paymentTypeDifferences = new HashMap<>();
            for (Map.Entry<String, Money> entry : getCalculated().getTotalTypedRefundAmounts().entrySet()) {
                // Only types whose refund exceeds what remains are recorded. For example, a typed
                // refund of 5050 against 5000 remaining stores 50.
                if (remainAmounts.get(entry.getKey()).lessThan(entry.getValue())) {
                    String type = entry.getKey();
                    Money subtracted = entry.getValue().subtract(remainAmounts.get(entry.getKey()));
                    // An excess above 100 for any single type stops the calculation with a
                    // RuntimeException.
                    if (subtracted.greaterThan(new Money(100))) {
                        throw new RuntimeException("결제수단 별 오차가 100 원을 넘습니다.");
                    }
                    paymentTypeDifferences.put(type, subtracted);
                }
            }
        }
        return paymentTypeDifferences;
    }

    public String getClaimNumber() {
        return claimNumber;
    }

    public ClaimType getClaimType() {
        return claimType;
    }

    public ClaimProcessorType getClaimProcessorType() {
        return claimProcessorType;
    }

    public Money getRequestedRefundTotal() {
        return requestedRefundTotal;
    }

    public boolean isExchangeClaim() {
        return exchangeClaim;
    }

    public Money getRemainTotal() {
        return remainTotal;
    }

    public Map<String, Money> getRemainAmounts() {
        return remainAmounts;
    }

    public CalculatedProratedRefundTotal getCalculated() {
        return calculated;
    }

    public void setCalculated(final CalculatedProratedRefundTotal calculated) {
        this.calculated = calculated;
    }
}
