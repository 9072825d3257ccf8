/*
 * Splits an order's item amount and its shipping cost across the order's payment methods in
 * proportion to each payment's amount. It then splits each fulfillment group item's taxable amount
 * across those same methods. The constructor checks its inputs and takes the seed, shipping and
 * item amounts from the order. It then runs initializeOrderPayments, which filters payments
 * through getAvailableOrderPayments, and after it initializeItemPayments, which reads the per-type
 * maps the first step filled. Truncation residues are pushed onto the last payment type or the
 * last item so the totals add up, and results are read through getters keyed by payment type
 * string or item id.
 */
package io.lanrara.core.order.service;

import io.lanrara.common.util.MoneyUtil;
import io.lanrara.common.util.dto.ModifierValueDTO;
import io.lanrara.common.util.type.ModifierType;
import io.lanrara.core.order.service.dto.ProratedOrderPaymentDTO;
import io.lanrara.core.order.service.dto.ProratedPaymentDTO;
import io.lanrara.core.order.service.dto.ProratedPaymentItemDTO;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.core.order.domain.FulfillmentGroup;
import org.dalnovan.core.order.domain.FulfillmentGroupItem;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.payment.domain.OrderPayment;

/**
 * All computation happens in the constructor. The getters return the internal maps themselves, so
 * a caller that changes one changes this calculator's state.
 */
public class ProratedPaymentCalculator {
    /**
     * 개발에서만 사용할 모드
     */
    protected boolean developmentMode;
    /**
     * 전체 비례율 계산을 위한 기준 금액
     */
    protected Money proratedSeedAmount;
    /**
     * 전체 배송비
     */
    protected Money shippingCost;
    /**
     * 전체 항목 금액
     */
    protected Money totalItemAmount;
    /**
     * 가상결제수단 (예치금, 충전예치금, 적립금... 등) 에서 배송비를 제외할지 여부, 항목금액만을 기준으로 비례율을 계산한다.
     */
    protected boolean excludeInternalPaymentToShippingCost = false;
    /**
     * 주문의 결제수단
     */
    private Map<String, Money> orderPaymentMap = new HashMap<>();
    /**
     * 주문의 결제수단에 대한 비례율
     */
    private Map<String, Money> itemProrates = new HashMap<>();
    /**
     * 주문에 대하여 결제수단 별 항목에 대하여 계산된  비례율
     */
    private Map<Long, Map<String, Money>> orderItemPaymentMap = new HashMap<>();

    /**
     * Per-type order allocation, in the order payments were accepted. A second payment of the same
     * type replaces the first here and in orderPaymentMap, while itemProrates adds the two shares
     * together.
     */
    protected Map<String, ProratedOrderPaymentDTO> orderPayments;

    /**
     * Per-item allocation keyed by fulfillment group item id, in group then item order. Each value
     * holds one entry per payment type that was not cut to zero by the per-item correction.
     */
    protected Map<Long, ProratedPaymentDTO> itemPayments;

    /**
     * @param onlyConfirmedPayment             confirm 된 Payment만을 기준으로 Prorated 금액을 처리한다. false인 경우 모두 처리한다.
     * @param excludeInternalPaymentToShippingCost Shipping cost를 기준으로 프로레이티드 지불금액을 세팅하지 않는다.
     */
    public ProratedPaymentCalculator(Order order, List<OrderPayment> orderPayments, boolean onlyConfirmedPayment, boolean excludeInternalPaymentToShippingCost) {
        // Same as the five-argument form with developmentMode off, so in exclude mode shipping is
        // taken from payment types that are not internal credit.
        this(order, orderPayments, onlyConfirmedPayment, excludeInternalPaymentToShippingCost, false);
    }

    /**
     * @param onlyConfirmedPayment             confirm 된 Payment만을 기준으로 Prorated 금액을 처리한다. false인 경우 모두 처리한다.
     * @param excludeInternalPaymentToShippingCost Shipping cost를 기준으로 프로레이티드 지불금액을 세팅하지 않는다.
     */
    public ProratedPaymentCalculator(Order order, List<OrderPayment> orderPayments, boolean onlyConfirmedPayment, boolean excludeInternalPaymentToShippingCost, boolean developmentMode) {
        // Both inputs are required, and an empty payment list is rejected just like a null one.
        if (order == null) {
            throw new IllegalArgumentException("Order should not null");
        }

        if (CollectionUtils.isEmpty(orderPayments)) {
            throw new IllegalArgumentException("OrderPayments should not null");
        }
        this.developmentMode = developmentMode;
        this.excludeInternalPaymentToShippingCost = excludeInternalPaymentToShippingCost;
        // The seed starts as the order total, and totalItemAmount is that total less shipping:
        // 10,000 with 2,500 shipping gives 7,500. In exclude mode, getAvailableOrderPayments later
        // lowers the seed to the same 7,500.
        proratedSeedAmount = order.getTotal();
        shippingCost = order.getTotalShipping();
        totalItemAmount = order.getTotal().subtract(shippingCost);
        // Order matters: initializeItemPayments reads orderPayments and orderPaymentMap, which
        // only initializeOrderPayments fills.
        initializeOrderPayments(orderPayments, onlyConfirmedPayment);
        initializeItemPayments(order);
    }

    /**
     * 주문별 사용된 결제수단의 프로레이트된 비례율을 계산한다.
     */
    protected void initializeOrderPayments(List<OrderPayment> orderPayments, boolean onlyConfirmedPayment) {
        Money accumulatedShippingCost = new Money();
        Money accumulatedItemTotal = new Money();
        Map<String, ProratedOrderPaymentDTO> proratedOrderPayments = new LinkedHashMap<>();
        List<ProratedOrderPaymentDTO> orderPaymentList = getAvailableOrderPayments(orderPayments, onlyConfirmedPayment);
        PaymentType lastPaymentType = null;

        // Each accepted payment gets a shipping share and a truncated item share from its
        // proportion. The truncated shares can sum to less than totalItemAmount, which the residue
        // step below repairs.
        for (ProratedOrderPaymentDTO item : orderPaymentList) {
            Money proratedShippingCost = new Money();
            Double proportion = item.getProportion();
            // A negative shipping cost leaves the payment with a zero shipping share and adds
            // nothing to the accumulated shipping.
            if (shippingCost.greaterThanOrEqual(Money.ZERO)) {
                proratedShippingCost = shippingCost.rate(proportion);
                accumulatedShippingCost = accumulatedShippingCost.add(proratedShippingCost);
            }
            item.setProratedShippingCost(proratedShippingCost);


            Money proratedItemAmount = totalItemAmount.rate(proportion).getTruncatedAmount();
            item.setProratedItemAmount(proratedItemAmount);
            accumulatedItemTotal = accumulatedItemTotal.add(proratedItemAmount);
            lastPaymentType = item.getPaymentType();
            proratedOrderPayments.put(lastPaymentType.getType(), item);

            // orderPaymentMap records the share read back from the DTO at this point.
            // initializeItemPayments later treats it as that type's budget across all items.
            orderPaymentMap.put(item.getPaymentType().getType(), item.getProratedItemAmount());
            //해당 결제수단 별로 prorated 되어 있는 금액을 모두 더하여 관리 (전체의 합이 totalItemAmount 이여야한다)
            if (itemProrates.containsKey(item.getPaymentType().getType())) {
                Money oldValue = itemProrates.get(item.getPaymentType().getType());
                itemProrates.put(item.getPaymentType().getType(), oldValue.add(proratedItemAmount));
            } else {
                itemProrates.put(item.getPaymentType().getType(), proratedItemAmount);
            }

        }

        // Only in exclude mode is the shipping residue moved onto the last accepted payment type,
        // raising or lowering its shipping share so the shares add up to shippingCost.
        if (excludeInternalPaymentToShippingCost) {
            if (lastPaymentType != null && !shippingCost.equals(accumulatedShippingCost)) {
                ProratedOrderPaymentDTO dto = proratedOrderPayments.get(lastPaymentType.getType());
                // 배송비 차액은 마지막 결제수단의 shippingCost에 보정한다.
                if (shippingCost.greaterThan(accumulatedShippingCost)) {
                    Money subtracted = shippingCost.subtract(accumulatedShippingCost);
                    dto.setProratedShippingCost(dto.getProratedShippingCost().add(subtracted));
                } else {
                    Money subtracted = accumulatedShippingCost.subtract(shippingCost);
                    dto.setProratedShippingCost(dto.getProratedShippingCost().subtract(subtracted));
                }
            }
        }

        // The item residue always lands on the last payment type. With truncated shares of 3,749
        // and 3,750 out of 7,500, the last type's share rises by 1 to 3,751.
        if (lastPaymentType != null && !totalItemAmount.equals(accumulatedItemTotal)) {
            ProratedOrderPaymentDTO dto = proratedOrderPayments.get(lastPaymentType.getType());
            if (totalItemAmount.greaterThan(accumulatedItemTotal)) {
                Money subtracted = totalItemAmount.subtract(accumulatedItemTotal);
                dto.setProratedItemAmount(dto.getProratedItemAmount().add(subtracted));
            } else {
                Money subtracted = accumulatedItemTotal.subtract(totalItemAmount);
                dto.setProratedItemAmount(dto.getProratedItemAmount().subtract(subtracted));
            }
        }

        // Compares each type's DTO share with itemProrates, the per-type sum of the computed
        // shares. A mismatch, such as from a duplicate type, is recorded as SUBTRACTION when the
        // DTO is larger and ADDITION otherwise. It is then applied through calculateResult to both
        // the DTO's amount and its prorated item amount.
        Map<String, ModifierValueDTO> fixAmounts = new HashMap<>();
        for (Map.Entry<String, ProratedOrderPaymentDTO> entry : proratedOrderPayments.entrySet()) {
            ProratedOrderPaymentDTO value = entry.getValue();
            Money origin = itemProrates.get(entry.getKey());
            if (!value.getProratedItemAmount().equals(origin)) {
                ModifierType modifierType = value.getProratedItemAmount().greaterThan(origin) ? ModifierType.SUBTRACTION : ModifierType.ADDITION;
                Money difference = value.getProratedItemAmount().difference(origin);
                fixAmounts.put(entry.getKey(), new ModifierValueDTO(modifierType, difference.getAmount()));
            }
        }
        if (MapUtils.isNotEmpty(fixAmounts)) {
            for (Map.Entry<String, ModifierValueDTO> entry : fixAmounts.entrySet()) {
                ProratedOrderPaymentDTO targetValue = proratedOrderPayments.get(entry.getKey());
                ModifierValueDTO value = entry.getValue();
                targetValue.setAmount(value.calculateResult(targetValue.getAmount()));
                targetValue.setProratedItemAmount(value.calculateResult(targetValue.getProratedItemAmount()));
                proratedOrderPayments.put(entry.getKey(), targetValue);
            }
        }


        this.orderPayments = proratedOrderPayments;
    }

    /**
     * 비례율 계산에 사용할 OrderPayment를 필터링하고 각 결제수단의 비례율을 계산한다.
     */
    private List<ProratedOrderPaymentDTO> getAvailableOrderPayments(List<OrderPayment> orderPayments, boolean onlyConfirmedPayment) {
        List<ProratedOrderPaymentDTO> items = new ArrayList<>();

        // Default mode: each active payment with a positive amount gets its proportion as a
        // percentage of the full order total, at 19 digits rounded up. With onlyConfirmedPayment,
        // the payment must also be confirmed.
        if (!excludeInternalPaymentToShippingCost) {
            for (OrderPayment payment : orderPayments) {
                // Inactive payments are skipped, and with onlyConfirmedPayment so is one that is
                // not confirmed.
                if (!payment.isActive() || (onlyConfirmedPayment && !payment.isConfirmed())) {
                    continue;
                }
                Money amount = payment.getAmount();
                if (amount.greaterThan(Money.ZERO)) {
                    Double proportion = amount.getPercentage(proratedSeedAmount, 19, RoundingMode.CEILING);
                    ProratedOrderPaymentDTO item = new ProratedOrderPaymentDTO(payment.getId(), payment.getType(), amount).withProportion(proportion);
                    items.add(item);
                }
            }
        } else {
            // Exclude mode: the seed field drops to the item amount, and initializeItemPayments'
            // per-item rates use it too. Shipping is taken off qualifying payments in list order
            // until used up. With 2,500 shipping and qualifying payments of 2,000 and 6,000, the
            // first becomes 0 and is dropped, and the second becomes 5,500.
            proratedSeedAmount = proratedSeedAmount.subtract(shippingCost);
            Money modifiedShippingCost = shippingCost;
            for (OrderPayment payment : orderPayments) {
                // 배송비를 제외하고 금액처리가능한 결제수단에 대하여 shippingCost를 차감하여 해당 금액으로 비율처리
                if (!payment.isActive() || (onlyConfirmedPayment && !payment.isConfirmed())) continue;

                Money amount = payment.getAmount();

                if (isSubtractShippingCostPaymentType(payment)) {
                    if (modifiedShippingCost.greaterThan(Money.ZERO)) {
                        if (amount.greaterThanOrEqual(modifiedShippingCost)) {
                            amount = amount.subtract(modifiedShippingCost);
                            modifiedShippingCost = Money.ZERO;
                        }
                        // 결제 금액이 배송비보다 적을 경우 0 처리
                        else {
                            modifiedShippingCost = modifiedShippingCost.subtract(amount);
                            amount = Money.ZERO;
                        }
                    }
                }

                // Payments reduced to zero by shipping, or without a positive amount, get no
                // proportion and take no part in any split.
                if (amount.greaterThan(Money.ZERO)) {
                    Double proportion = amount.getPercentage(proratedSeedAmount, 19, RoundingMode.CEILING);
                    ProratedOrderPaymentDTO item = new ProratedOrderPaymentDTO(payment.getId(), payment.getType(), amount).withProportion(proportion);
                    items.add(item);
                }
            }
        }

        return items;
    }

    /**
     * Decides which payments bear shipping in exclude mode. In development mode, any payment at
     * least as large as the whole shipping cost qualifies; otherwise, any payment type that is not
     * internal credit.
     */
    private boolean isSubtractShippingCostPaymentType(OrderPayment payment) {
        if (developmentMode) {
            return payment.getAmount().greaterThanOrEqual(shippingCost);
        } else {
            return !payment.getType().isInternalCredit();
        }
    }

    /**
     * 주문 아이템이 갖고 있는 결제수단의 프로레이트된 지불금액을 계산한다.
     */
    private void initializeItemPayments(Order order) {
        Map<Long, ProratedPaymentDTO> itemPayments = new LinkedHashMap<>();
        Long lastFgiId = null;
        PaymentType lastPaymentType = null;
        Map<String, Money> totalProratedAmounts = new HashMap<>();
        // One-based counters, compared with the list sizes, mark the last item of the last group,
        // which absorbs each type's remainder.
        int fgLoop = 0;
        for (FulfillmentGroup fg : order.getFulfillmentGroups()) {
            fgLoop++;
            int fgiLoop = 0;
            for (FulfillmentGroupItem fgi : fg.getFulfillmentGroupItems()) {
                Money accumulatedItemTotal = new Money();
                fgiLoop++;
                boolean lastItem =
                        (order.getFulfillmentGroups().size() == fgLoop) &&
                                (fg.getFulfillmentGroupItems().size() == fgiLoop);
                Money totalItemTaxableAmount = fgi.getTotalItemTaxableAmount();
                // The item's rate against the seed is stored on the DTO. The per-type amounts
                // below use the payment proportion instead.
                Double rate = totalItemTaxableAmount.getPercentage(proratedSeedAmount, 19, RoundingMode.CEILING);
                ProratedPaymentDTO dto = new ProratedPaymentDTO(fgi.getId(), fgi.getTotalItemAmount(), totalItemTaxableAmount, rate);
                lastFgiId = fgi.getId();
                for (Map.Entry<String, ProratedOrderPaymentDTO> entry : orderPayments.entrySet()) {
                    PaymentType type = PaymentType.getInstance(PaymentType.class, entry.getKey());
                    ProratedOrderPaymentDTO payment = entry.getValue();
                    Double proportion = payment.getProportion();
                    Money proratedItemAmount;
                    // The last item takes, per type, the type's budget in orderPaymentMap minus
                    // what earlier items took, so a 5,000 budget with 4,997 already allocated
                    // leaves 3. Other items get their taxable amount times the payment proportion,
                    // truncated.
                    if (lastItem) {
                        Money previousCalculatedAmount = totalProratedAmounts.get(type.getType());
                        Money totalAmount = orderPaymentMap.get(type.getType());
                        proratedItemAmount = previousCalculatedAmount == null ? totalAmount : totalAmount.subtract(previousCalculatedAmount);
                    } else {
                        proratedItemAmount = dto.getTotalItemTaxableAmount().rate(proportion).getTruncatedAmount();
                    }


                    ProratedPaymentItemDTO itemDTO = new ProratedPaymentItemDTO(payment.getPaymentType(), payment.getOrderPaymentId(), proratedItemAmount, proportion);

                    //해당 아이템 주문에 대하여 결제수단 별로 prorated 되어 있는 금액을 모두 더하여 관리 (전체의 합이 totalItemAmount 이여야한다)
                    Money amount;
                    // Adds to an existing entry for this item id and type, which only happens when
                    // the same item id appears again; otherwise it starts a new entry. The map
                    // thus holds per-item, per-type totals.
                    if (orderItemPaymentMap.containsKey(lastFgiId) && orderItemPaymentMap.get(lastFgiId).containsKey(type.getType())) {
                        amount = orderItemPaymentMap.get(lastFgiId).get(type.getType());
                        amount = amount.add(proratedItemAmount);
                    } else {
                        amount = proratedItemAmount;

                    }
                    // 결제 타입의 총합을 기록한다.
                    if (orderItemPaymentMap.containsKey(lastFgiId)) {
                        orderItemPaymentMap.get(lastFgiId).put(type.getType(), amount);

                    } else {
                        Map<String, Money> orderItemPayment = new HashMap<>();
                        orderItemPayment.put(type.getType(), amount);
                        orderItemPaymentMap.put(lastFgiId, orderItemPayment);
                    }

                    // totalProratedAmounts is the per-type running total that the last item
                    // subtracts from its budget.
                    if (totalProratedAmounts.containsKey(type.getType())) {
                        totalProratedAmounts.put(type.getType(), totalProratedAmounts.get(type.getType()).add(amount));
                    } else {
                        totalProratedAmounts.put(type.getType(), amount);
                    }


                    accumulatedItemTotal = accumulatedItemTotal.add(proratedItemAmount);
                    lastPaymentType = type;

                    dto.addPayment(itemDTO);
                }
                // put을 처리하기 전 처리할 사항
                if (!fgi.getTotalItemTaxableAmount().equals(accumulatedItemTotal)){
                    Money singularity = MoneyUtil.getSingularityAmount(totalItemAmount);
                    int loopsize = 0;
                    while (!fgi.getTotalItemTaxableAmount().equals(accumulatedItemTotal) && loopsize++ <=10){
                        for (String paymentType : orderPayments.keySet()) {
                            // Direction is re-evaluated for each type, so a pass that reaches the
                            // target stops at the check just after.
                            ModifierType modifierType = fgi.getTotalItemTaxableAmount().greaterThan(accumulatedItemTotal) ? ModifierType.ADDITION : ModifierType.SUBTRACTION;
                            if (fgi.getTotalItemTaxableAmount().equals(accumulatedItemTotal)){
                                break;
                            }
                            if (dto.getPayments().containsKey(paymentType)){
                                ProratedPaymentItemDTO value = dto.getPayments().get(paymentType);
                                Money proratedValue = value.getAmount();
                                if (modifierType.equals(ModifierType.SUBTRACTION)){
                                    proratedValue = proratedValue.subtract(singularity);
                                    value.setAmount(proratedValue);
                                    accumulatedItemTotal = accumulatedItemTotal.subtract(singularity);
                                    totalProratedAmounts.put(paymentType, totalProratedAmounts.get(paymentType).subtract(singularity));
                                    if (proratedValue.equals(Money.ZERO)){
                                        dto.getPayments().remove(paymentType);
                                    }
                                    else {
                                        dto.getPayments().put(paymentType,value);
                                    }

                                }
                                else {
                                    if (orderPaymentMap.get(paymentType).greaterThan(proratedValue)){
                                        proratedValue = proratedValue.add(singularity);
                                        value.setAmount(proratedValue);
                                        accumulatedItemTotal = accumulatedItemTotal.add(singularity);
                                        dto.getPayments().put(paymentType,value);
                                        totalProratedAmounts.put(paymentType, totalProratedAmounts.get(paymentType).add(singularity));
                                    }

                                }
                            }
                        }
                    }
                }
                itemPayments.put(lastFgiId, dto);
            }
        }
        this.itemPayments = itemPayments;
    }

    /**
     * Reconciles an accumulated item total against totalItemAmount using itemPayments. A shortfall
     * is added to lastPaymentType's payment on item lastFgiId. An excess is subtracted there if
     * that payment can bear it; otherwise it is spread over all items' payments in steps.
     */
    private void adjustDifferentialTotalItemAmount(Money accumulatedItemTotal, Long lastFgiId, PaymentType lastPaymentType) {

        // 항목별 할당위 주문결제수단에 할당해야하는 금액이 일치하지 않는다면 아래의 로직에 의해서 보정처리가 이루어진다.
        if (!totalItemAmount.equals(accumulatedItemTotal)) {
            Map<String, ProratedPaymentItemDTO> payments = itemPayments.get(lastFgiId).getPayments();
            ProratedPaymentItemDTO payment = payments.get(lastPaymentType.getType());
            if (totalItemAmount.greaterThan(accumulatedItemTotal)) {
                Money subtracted = totalItemAmount.subtract(accumulatedItemTotal);
                payment.setAmount(payment.getAmount().add(subtracted));
            } else {
                Money subtracted = accumulatedItemTotal.subtract(totalItemAmount);
                if (!payment.getAmount().greaterThanOrEqual(subtracted)){
                    // The step size follows the gap: a gap under 10 steps by 1, under 100 by 10,
                    // otherwise by 100. With a gap of 250 the steps are 100, 100 and then 50,
                    // because a step larger than the remaining gap is cut down to it.
                    int loopCount = 1;
                    Money subtractAmount = new Money(1);
                    int subtractedValue = subtracted.getAmount().intValue();
                    if (subtractedValue/100 == 0){
                        if (subtractedValue/10 != 0){
                            subtractAmount = new Money(10);
                        }
                    }
                    else{
                        subtractAmount = new Money(100);

                    }
                    adjust:
                    while(!subtracted.isZero() || loopCount < 10 ){
                        for (Map.Entry<Long, ProratedPaymentDTO> entry : itemPayments.entrySet()) {
                            for (Map.Entry<String, ProratedPaymentItemDTO> entryValue : entry.getValue().getPayments().entrySet()) {
                                if (subtracted.isZero()){
                                    break adjust;
                                }
                                if (!subtracted.greaterThan(subtractAmount)){
                                    subtractAmount = subtracted;
                                }
                                entryValue.getValue().setAmount(entryValue.getValue().getAmount().subtract(subtractAmount));
                                subtracted = subtracted.subtract(subtractAmount);
                            }
                        }
                        loopCount++;
                    }
                    if (!subtracted.isZero()){
                        throw new RuntimeException(String.format("ItemTotalAmount is incorrect. ItemTotalAmount: %s, AccumulatedItemAmount: %s",totalItemAmount.getAmount(),accumulatedItemTotal.getAmount()));
                    }
                }
                else {
                    payment.setAmount(payment.getAmount().subtract(subtracted));
                }
            }
        }
        // Sums orderItemPaymentMap per payment type. For each type in orderPaymentMap whose summed
        // item amount differs from its budget, it records the direction (ADDITION when the budget
        // is larger) and the size of the gap.
        Map<String, Money> compareValueMap = new HashMap<>();
        Money tempItemTotal = new Money();
        for (Map.Entry<Long, Map<String, Money>> itemEntry : orderItemPaymentMap.entrySet()) {
            for (Map.Entry<String, Money> itemValueEntry : itemEntry.getValue().entrySet()) {
                Money itemValue;
                if (compareValueMap.containsKey(itemValueEntry.getKey())) {
                    itemValue = (compareValueMap.get(itemValueEntry.getKey()).add(itemValueEntry.getValue()));
                } else {
                    itemValue = itemValueEntry.getValue();
                }
                compareValueMap.put(itemValueEntry.getKey(), itemValue);
                tempItemTotal = tempItemTotal.add(itemValue);
            }

        }

        Map<String, ModifierValueDTO> values = new HashMap<>();
        for (Map.Entry<String, Money> entry : orderPaymentMap.entrySet()) {
            String type = entry.getKey();
            Money amount = entry.getValue();
            if (!compareValueMap.get(type).equals(amount)) {
                Money itemAmount = compareValueMap.get(type);
                ModifierType modifierType = amount.greaterThan(itemAmount) ? ModifierType.ADDITION : ModifierType.SUBTRACTION;
                ModifierValueDTO modifierValue = new ModifierValueDTO(modifierType, amount.difference(compareValueMap.get(type)).getAmount());
                values.put(type, modifierValue);
            }
        }
        if (MapUtils.isNotEmpty(values)) {
            for (Map.Entry entry : values.entrySet()) {

            }
        }

    }

    public boolean isDevelopmentMode() {
        return developmentMode;
    }

    public Money getProratedSeedAmount() {
        return proratedSeedAmount;
    }

    public Money getShippingCost() {
        return shippingCost;
    }

    public Money getTotalItemAmount() {
        return totalItemAmount;
    }

    public boolean isExcludeInternalPaymentToShippingCost() {
        return excludeInternalPaymentToShippingCost;
    }

    public Map<String, Money> getOrderPaymentMap() {
        return orderPaymentMap;
    }

    public Map<String, Money> getItemProrates() {
        return itemProrates;
    }

    public Map<Long, Map<String, Money>> getOrderItemPaymentMap() {
        return orderItemPaymentMap;
    }

    public Map<String, ProratedOrderPaymentDTO> getOrderPayments() {
        return orderPayments;
    }

    public Map<Long, ProratedPaymentDTO> getItemPayments() {
        return itemPayments;
    }

    /**
     * Holder of a payment id, type string and amount, set only through the constructor and read
     * through getters.
     */
    public static class OrderPaymentItemDTO {
        protected Long orderPaymentId;
        protected String type;
        protected Money amount;

        public OrderPaymentItemDTO(Long orderPaymentId, String type, Money amount) {
            this.orderPaymentId = orderPaymentId;
            this.type = type;
            this.amount = amount;
        }

        public Long getOrderPaymentId() {
            return orderPaymentId;
        }

        public String getType() {
            return type;
        }

        public Money getAmount() {
            return amount;
        }

    }

}
