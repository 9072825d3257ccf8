/*
 * JPA entity for a custom entity, looked up by its URL or by its alias through the two named
 * queries. Both columns are unique, so each query finds at most one entity. Its field names form
 * an ordered list in a side table, and DataRow keys its values by these names.
 */
package io.lanrara.cms.entity.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OrderColumn;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A custom entity (CMS page): served at its URL, addressed by its alias in the form routes. Its rows
 * hold a value for each of its field names.
 */
@Entity
@Table(name = "T_CUSTOM_ENTITY")
@NamedQueries({
        // A DAO looking up by url binds :url to this query, and lookups by alias use the next
        // query with :alias.
        @NamedQuery(name = "RCM_READ_CUSTOM_ENTITY_BY_URL", query = "SELECT ce FROM CustomEntity ce WHERE ce.url = :url"),
        @NamedQuery(name = "RCM_READ_CUSTOM_ENTITY_BY_ALIAS", query = "SELECT ce FROM CustomEntity ce WHERE ce.alias = :alias")
})
@Getter
@Setter
public class CustomEntity {

    @Id
    @IdGenerator(value = "CustomEntity", columnName = "ENTITY_ID")
    protected Long id;

    @Column(name = "NAME")
    protected String name;

    @Column(name = "URL", unique = true)
    protected String url;

    @Column(name = "ALIAS", unique = true)
    protected String alias;

    @Column(name = "TEMPLATE_PATH")
    protected String templatePath;

    // FIELD_ORDER keeps the list order, and CustomEntityDTO copies that order as fieldNames.
    @ElementCollection
    @CollectionTable(name = "T_CUSTOM_ENTITY_FIELD", joinColumns = @JoinColumn(name = "ENTITY_ID"))
    @OrderColumn(name = "FIELD_ORDER")
    @Column(name = "FIELD_NAME")
    protected List<String> fieldNames = new ArrayList<>();
}
