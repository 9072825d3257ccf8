// Stand-in for the commerce platform's searchable field entity (org.dalnovan), written from its callers.
package org.dalnovan.core.search.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/** A property of an entity type ({@link FieldEntityType} code) that the search can use. */
@Getter
@Setter
@Entity
@Table(name = "FIELD")
public class FieldImpl implements Field {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "FIELD_ID")
    protected Long id;

    protected String entityType;

    protected String propertyName;
}
