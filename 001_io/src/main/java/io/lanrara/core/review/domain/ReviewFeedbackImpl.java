/*
 * Persists one helpful or not-helpful vote on a review, holding the review link and the vote.
 */
package io.lanrara.core.review.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import javax.persistence.Column;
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
@Table(name = "T_REVIEW_FEEDBACK")
public class ReviewFeedbackImpl implements ReviewFeedback {

    private static final long serialVersionUID = 1L;

    @Id
    @IdGenerator(value = "ReviewFeedback", columnName = "FEEDBACK_ID")
    protected Long id;

    /**
     * Not optional, so feedback cannot be saved without its review.
     */
    @ManyToOne(targetEntity = ReviewImpl.class, optional = false)
    @JoinColumn(name = "REVIEW_ID")
    protected Review review;

    /**
     * A Boolean wrapper, so a row can hold true, false or null.
     */
    @Column(name = "IS_HELPFUL")
    protected Boolean helpful;
}
