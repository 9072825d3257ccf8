/*
 * Persists a review configuration and maps only its generated id; reviews reference it through
 * their config link.
 */
package io.lanrara.core.review.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "T_REVIEW_CONFIG")
public class ReviewConfigImpl implements ReviewConfig {

    private static final long serialVersionUID = 1L;

    @Id
    @IdGenerator(value = "ReviewConfig", columnName = "REVIEW_CONFIG_ID")
    protected Long id;
}
