/*
 * Saves four entities through PlatformEntityManager and checks two behaviours. First, @IdGenerator
 * fills the id from a named sequence kept in T_ID_GENERATOR and stores it under the column the
 * annotation names. Second, QueryHelper.addAvailableDateTimePredicate, given a reference time,
 * keeps only rows whose availability window contains that time. The test class is @Transactional,
 * so the rows are rolled back afterwards.
 */
package io.lanrara.common.jpa.query;

import static org.assertj.core.api.Assertions.assertThat;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.template.AvailableDatetime;
import io.lanrara.site.ShopApplication;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(classes = ShopApplication.class)
@Transactional("rcmTransactionManager")
public class QueryHelperTest {

    @Resource(name = "platformEntityManager")
    PlatformEntityManager em;

    @Test
    void generatedIdsUnderTheNamedColumnAndOnlyAvailableRowsReadBack() {
        LocalDateTime now = LocalDateTime.now();
        // Window covers now on both sides: expected to be available.
        SampleAvailableEntity current = em.save(new SampleAvailableEntity("current", now.minusDays(1), now.plusDays(1)), true);
        // Window ended an hour ago: expected to be filtered out.
        SampleAvailableEntity expired = em.save(new SampleAvailableEntity("expired", now.minusDays(2), now.minusHours(1)), true);
        // No bounds at all: the test expects a row with both dates null to count as available.
        SampleAvailableEntity open = em.save(new SampleAvailableEntity("open", null, null), true);
        // Starts an hour from now with no end: a future start excludes the row even though the end
        // is open.
        SampleAvailableEntity upcoming = em.save(new SampleAvailableEntity("upcoming", now.plusHours(1), null), true);

        assertThat(List.of(current.getId(), expired.getId(), open.getId(), upcoming.getId())).doesNotContainNull().doesNotHaveDuplicates();
        // Reading SAMPLE_ID by name shows the generated id is stored under the columnName given in
        // @IdGenerator.
        List<?> ids = em.createNativeQuery("select SAMPLE_ID from T_SAMPLE_AVAILABLE").getResultList();
        assertThat(ids).hasSize(4);
        // The generator row is keyed by the annotation's value, and its next_val must be at least
        // the last id handed out.
        Object nextValue = em.createNativeQuery("select next_val from T_ID_GENERATOR where sequence_name = 'SampleAvailable'").getSingleResult();
        assertThat(((Number) nextValue).longValue()).isGreaterThanOrEqualTo(upcoming.getId());

        CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<SampleAvailableEntity> criteria = builder.createQuery(SampleAvailableEntity.class);
        Root<SampleAvailableEntity> root = criteria.from(SampleAvailableEntity.class);
        // The helper appends its predicates to the list passed in and returns it, so the caller
        // can add more conditions before building the where clause.
        List<Predicate> predicates = QueryHelper.addAvailableDateTimePredicate(builder, root, now, new ArrayList<>());
        criteria.select(root).where(predicates.toArray(new Predicate[0]));

        // Sorting makes the check independent of the order the database returns rows in.
        List<String> available = em.createQuery(criteria).getResultList().stream().map(e -> e.name).sorted().collect(Collectors.toList());
        assertThat(available).containsExactly("current", "open");
    }
}

@Entity
@Table(name = "T_SAMPLE_AVAILABLE")
class SampleAvailableEntity implements AvailableDatetime {

    /**
     * The id is assigned from the "SampleAvailable" sequence when the entity is saved, not by the
     * database.
     */
    @Id
    @IdGenerator(value = "SampleAvailable", columnName = "SAMPLE_ID")
    protected Long id;

    @Column(name = "NAME")
    protected String name;

    @Column(name = "AVAILABLE_AT")
    protected LocalDateTime availableAt;

    @Column(name = "AVAILABLE_UNTIL")
    protected LocalDateTime availableUntil;

    /**
     * No-argument constructor for JPA to instantiate rows it reads back.
     */
    protected SampleAvailableEntity() {
    }

    SampleAvailableEntity(String name, LocalDateTime availableAt, LocalDateTime availableUntil) {
        this.name = name;
        this.availableAt = availableAt;
        this.availableUntil = availableUntil;
    }

    Long getId() {
        return id;
    }

    public LocalDateTime getAvailableAt() {
        return availableAt;
    }

    public void setAvailableAt(LocalDateTime availableAt) {
        this.availableAt = availableAt;
    }

    public LocalDateTime getAvailableUntil() {
        return availableUntil;
    }

    public void setAvailableUntil(LocalDateTime availableUntil) {
        this.availableUntil = availableUntil;
    }
}
