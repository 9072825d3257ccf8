/*
 * JPA entity for one comment on a data row. It holds the foreign key, so DataRow.subEntities only
 * mirrors it. A comment cannot be saved without its row, and its content column holds up to 4000
 * characters.
 */
package io.lanrara.cms.entity.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A comment on a data row.
 */
@Entity
@Table(name = "T_CUSTOM_ENTITY_SUB_ENTITY")
@Getter
@Setter
public class SubEntity {

    @Id
    @IdGenerator(value = "SubEntity", columnName = "SUB_ENTITY_ID")
    protected Long id;

    @ManyToOne(optional = false)
    @JoinColumn(name = "DATA_ROW_ID")
    protected DataRow dataRow;

    @Column(name = "CONTENT", length = 4000)
    protected String content;
}
