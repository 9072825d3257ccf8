/*
 * Persists the links between a mapped product or category id and an assignable offer in one table,
 * with subclasses told apart by the MAPPING_TYPE discriminator. Each rebuild stamps all of its
 * rows with one creation time, held in the embedded Created value. The named queries read the
 * mappings of one mapped id, or delete every row older than a given time, which leaves the newest
 * version in place.
 */
package io.lanrara.core.offer.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Embeddable;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "T_ASSIGNABLE_OFFER_MAPPING")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "MAPPING_TYPE")
@NamedQueries({
        // The read queries name a subclass, so each one only sees rows of that subclass's
        // discriminator. The delete queries use a strict less-than, so rows whose time equals
        // LATEST_MAPPING_AT survive; a version written with one shared time is kept whole while
        // every earlier version goes.
        @NamedQuery(name = "BC_READ_ASSIGNABLE_PRODUCT_MAPPING",
                query = "SELECT m FROM AssignableOfferProductMapping m WHERE m.mappedId = :ID"),
        @NamedQuery(name = "BC_READ_ASSIGNABLE_CATEGORY_MAPPING",
                query = "SELECT m FROM AssignableOfferCategoryMapping m WHERE m.mappedId = :ID"),
        @NamedQuery(name = "BC_DELETE_ASSIGNABLE_PRODUCT_MAPPING",
                query = "DELETE FROM AssignableOfferProductMapping m WHERE m.created.createdAt < :LATEST_MAPPING_AT"),
        @NamedQuery(name = "BC_DELETE_ASSIGNABLE_CATEGORY_MAPPING",
                query = "DELETE FROM AssignableOfferCategoryMapping m WHERE m.created.createdAt < :LATEST_MAPPING_AT")
})
public class AssignableOfferMappingImpl implements AssignableOfferMapping {
    private static final long serialVersionUID = 1L;

    @Id
    @IdGenerator(value = "AssignableOfferMapping", columnName = "MAPPING_ID")
    protected Long id;

    @Column(name = "MAPPED_ID")
    protected Long mappedId;

    @Column(name = "ASSIGNABLE_OFFER_ID")
    protected Long assignableOfferId;

    @Column(name = "ASSIGNABLE_OFFER_MAPPING_TYPE")
    protected String assignableOfferMappingType;

    // Initialised here so getCreatedAt and setCreatedAt never meet a null Created on a new
    // instance.
    @Embedded
    protected Created created = new Created();

    @Override
    public LocalDateTime getCreatedAt() {
        return created.getCreatedAt();
    }

    @Override
    public void setCreatedAt(LocalDateTime createdAt) {
        created.setCreatedAt(createdAt);
    }

    @Getter
    @Setter
    @Embeddable
    public static class Created {
        @Column(name = "DATE_CREATED")
        protected LocalDateTime createdAt = LocalDateTime.now();
    }
}
