// Stand-in for the commerce platform's indexed field entity (org.dalnovan), written from its callers.
package org.dalnovan.core.search.domain;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "INDEX_FIELD")
public class IndexFieldImpl implements IndexField {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "INDEX_FIELD_ID")
    protected Long id;

    @ManyToOne(targetEntity = FieldImpl.class, optional = false)
    @JoinColumn(name = "FIELD_ID")
    protected Field field;

    @OneToMany(mappedBy = "indexField", targetEntity = IndexFieldTypeImpl.class)
    protected List<IndexFieldType> fieldTypes = new ArrayList<>();
}
