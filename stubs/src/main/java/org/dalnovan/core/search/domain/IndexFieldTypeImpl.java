// Stand-in for the commerce platform's indexed field type entity (org.dalnovan), written from its callers.
package org.dalnovan.core.search.domain;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.core.search.domain.solr.FieldType;

/** One type an indexed field is indexed as (a {@link FieldType} code). */
@Getter
@Setter
@Entity
@Table(name = "INDEX_FIELD_TYPE")
public class IndexFieldTypeImpl implements IndexFieldType {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    protected Long id;

    @ManyToOne(targetEntity = IndexFieldImpl.class, optional = false)
    @JoinColumn(name = "INDEX_FIELD_ID")
    protected IndexField indexField;

    protected String fieldType;

    @Override
    public FieldType getFieldType() {
        return FieldType.getInstance(fieldType);
    }
}
