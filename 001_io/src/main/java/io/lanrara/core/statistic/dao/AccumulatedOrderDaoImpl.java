/*
 * Computes a customer's fulfillment-item figures with one JPQL aggregate over
 * FulfillmentGroupItemImpl joined to its group. Every statistic method goes through sum(), which
 * filters by the customer of the group's order and by the status list of the detail type,
 * optionally from a start time. The version code, the per-period map, the total and the order
 * count are all read from that single result row. The two create methods only instantiate the
 * domain implementations.
 */
package io.lanrara.core.statistic.dao;

import io.lanrara.core.order.service.type.FulfillmentGroupItemDetailType;
import io.lanrara.core.statistic.service.dto.SimpleStatisticResultDTO;
import io.lanrara.profile.core.domain.AccumulatedOrder;
import io.lanrara.profile.core.domain.AccumulatedOrderConfirm;
import io.lanrara.profile.core.domain.AccumulatedOrderConfirmImpl;
import io.lanrara.profile.core.domain.AccumulatedOrderImpl;
import io.lanrara.profile.core.service.type.AccumulatedPeriodType;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import org.dalnovan.core.order.service.type.FulfillmentGroupStatusType;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Repository;

@Repository("rcmAccumulatedOrderDao")
public class AccumulatedOrderDaoImpl implements AccumulatedOrderDao {

    /**
     * This is the shared FROM/WHERE tail, so every query built on it must bind :customer and
     * :statuses.
     */
    protected static final String ITEMS = " FROM FulfillmentGroupItemImpl i JOIN i.fulfillmentGroup fg"
            + " WHERE fg.order.customer = :customer AND i.status IN :statuses";

    @PersistenceContext
    protected EntityManager em;

    @Override
    public String getAccumulatedOrderVersionCode(Customer customer) {
        SimpleStatisticResultDTO fulfilled = getAccumulatedOrderTotal(customer, FulfillmentGroupItemDetailType.FULFILLED);
        SimpleStatisticResultDTO completed = getAccumulatedOrderTotal(customer, FulfillmentGroupItemDetailType.COMPLETED);
        // For example, 3 fulfilled items worth 12000.50 and 1 completed item worth 5000.00 give
        // "3-12000.5-1-5000". Stripping trailing zeros keeps the code stable when the same amount
        // comes back with another scale, and toPlainString turns 5E+3 back into 5000.
        return fulfilled.getItemCount() + "-" + fulfilled.getAmount().stripTrailingZeros().toPlainString()
                + "-" + completed.getItemCount() + "-" + completed.getAmount().stripTrailingZeros().toPlainString();
    }

    @Override
    public Map<AccumulatedPeriodType, SimpleStatisticResultDTO> calculateAccumulatedOrder(Customer customer, FulfillmentGroupItemDetailType detailType) {
        Map<AccumulatedPeriodType, SimpleStatisticResultDTO> result = new LinkedHashMap<>();
        // The LinkedHashMap keeps the order 3, 6, 12 months. Each window counts back from now, so
        // the longer windows include the items of the shorter ones.
        for (AccumulatedPeriodType periodType : List.of(AccumulatedPeriodType.MONTH_3, AccumulatedPeriodType.MONTH_6, AccumulatedPeriodType.MONTH_12)) {
            result.put(periodType, sum(customer, detailType, LocalDateTime.now().minusMonths(periodType.getMonths())));
        }
        return result;
    }

    @Override
    public SimpleStatisticResultDTO getAccumulatedOrderTotal(Customer customer, FulfillmentGroupItemDetailType detailType) {
        return sum(customer, detailType, null);
    }

    @Override
    public int getAccumulatedOrderCount(Customer customer, FulfillmentGroupStatusType statusType) {
        // Only COMPLETED selects the completed items; every other status, null included, counts
        // the fulfilled items.
        FulfillmentGroupItemDetailType detailType = FulfillmentGroupStatusType.COMPLETED.equals(statusType)
                ? FulfillmentGroupItemDetailType.COMPLETED : FulfillmentGroupItemDetailType.FULFILLED;
        // getCount is the number of distinct orders, not the number of items.
        return sum(customer, detailType, null).getCount();
    }

    @Override
    public AccumulatedOrder createAccumulatedOrder() {
        return new AccumulatedOrderImpl();
    }

    @Override
    public AccumulatedOrderConfirm createAccumulatedOrderConfirm() {
        return new AccumulatedOrderConfirmImpl();
    }

    /**
     * Sums the items of the detail type whose group changed status at or after the given time (any time when null).
     */
    protected SimpleStatisticResultDTO sum(Customer customer, FulfillmentGroupItemDetailType detailType, LocalDateTime since) {
        // COUNT(DISTINCT fg.order) counts orders, while COUNT(i) counts items. The statuses are
        // bound as their type strings, and the since clause is appended only when a start time is
        // given.
        TypedQuery<Object[]> query = em.createQuery("SELECT SUM(i.totalItemAmount), COUNT(DISTINCT fg.order), COUNT(i)" + ITEMS
                + (since == null ? "" : " AND fg.statusChangedDate >= :since"), Object[].class)
                .setParameter("customer", customer)
                .setParameter("statuses", detailType.getStatusTypes().stream().map(FulfillmentGroupStatusType::getType).collect(Collectors.toList()));
        // The parameter is bound only when the clause exists, because JPA rejects a parameter the
        // query does not contain.
        if (since != null) {
            query.setParameter("since", since);
        }
        // An aggregate query without GROUP BY returns exactly one row, even when no item matches.
        Object[] row = query.getSingleResult();
        // SUM over no rows is null, so the amount falls back to zero; the counts come back as 0
        // and are converted through Number.
        BigDecimal amount = row[0] == null ? BigDecimal.ZERO : (BigDecimal) row[0];
        return new SimpleStatisticResultDTO(amount, ((Number) row[1]).intValue(), ((Number) row[2]).intValue());
    }
}
