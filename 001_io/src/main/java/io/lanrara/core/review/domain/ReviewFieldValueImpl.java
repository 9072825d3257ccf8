/*
 * Persists a field value row that must point to its review; it maps nothing beyond its id and that
 * link.
 */
package io.lanrara.core.review.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "T_REVIEW_FIELD_VALUE")
public class ReviewFieldValueImpl implements ReviewFieldValue {

    private static final long serialVersionUID = 1L;

    @Id
    @IdGenerator(value = "ReviewFieldValue", columnName = "FIELD_VALUE_ID")
    protected Long id;

    /**
     * Not optional, so a field value without a review is rejected.
     */
    @ManyToOne(targetEntity = ReviewImpl.class, optional = false)
    @JoinColumn(name = "REVIEW_ID")
    protected Review review;
}
