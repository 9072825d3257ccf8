package io.lanrara.common.jpa.query;

import java.time.LocalDateTime;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Predicate;

public class QueryHelper {

    /**
     * Adds the availability window of an AvailableDatetime entity: availableAt and availableUntil
     * each null or on the right side of {@code now} (both ends included). Returns the same list.
     */
    public static List<Predicate> addAvailableDateTimePredicate(CriteriaBuilder builder, Root<?> root, LocalDateTime now,
                                                               List<Predicate> predicates) {
        Path<LocalDateTime> availableAt = root.get("availableAt");
        Path<LocalDateTime> availableUntil = root.get("availableUntil");
        predicates.add(builder.or(builder.isNull(availableAt), builder.lessThanOrEqualTo(availableAt, now)));
        predicates.add(builder.or(builder.isNull(availableUntil), builder.greaterThanOrEqualTo(availableUntil, now)));
        return predicates;
    }
}
