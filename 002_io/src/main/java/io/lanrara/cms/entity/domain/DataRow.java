/*
 * JPA entity for one data row of a custom entity. It maps field names to values in a side table
 * and lists the SubEntity comments that point at it. The two named queries count an entity's rows
 * and list them newest id first, which gives the pages shown in CustomEntityDTO.
 */
package io.lanrara.cms.entity.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MapKeyColumn;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A data row of a custom entity: one value per field name. Its comments go with it.
 */
@Entity
@Table(name = "T_CUSTOM_ENTITY_DATA_ROW")
@NamedQueries({
        // Both queries bind the CustomEntity itself as :customEntity, not its id.
        @NamedQuery(name = "RCM_COUNT_CUSTOM_ENTITY_DATA_ROWS", query = "SELECT COUNT(dr) FROM DataRow dr WHERE dr.customEntity = :customEntity"),
        @NamedQuery(name = "RCM_READ_CUSTOM_ENTITY_DATA_ROWS", query = "SELECT dr FROM DataRow dr WHERE dr.customEntity = :customEntity ORDER BY dr.id DESC")
})
@Getter
@Setter
public class DataRow {

    @Id
    @IdGenerator(value = "DataRow", columnName = "DATA_ROW_ID")
    protected Long id;

    // A row cannot be saved without its custom entity.
    @ManyToOne(optional = false)
    @JoinColumn(name = "ENTITY_ID")
    protected CustomEntity customEntity;

    // Each field name appears once per row, and the column holds values of up to 4000 characters.
    @ElementCollection
    @CollectionTable(name = "T_CUSTOM_ENTITY_FIELD_VALUE", joinColumns = @JoinColumn(name = "DATA_ROW_ID"))
    @MapKeyColumn(name = "FIELD_NAME")
    @Column(name = "FIELD_VALUE", length = 4000)
    protected Map<String, String> fieldValues = new LinkedHashMap<>();

    // Only REMOVE cascades: deleting a row deletes its comments, but a new comment must be saved
    // on its own. This list is the inverse side, so a comment is attached by setting
    // SubEntity.dataRow.
    @OneToMany(mappedBy = "dataRow", cascade = CascadeType.REMOVE)
    @OrderBy("id")
    protected List<SubEntity> subEntities = new ArrayList<>();
}
