// Stand-in for the commerce platform's category entity (org.dalnovan), written from its callers.
package org.dalnovan.core.catalog.domain;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "CATEGORY")
public class CategoryImpl implements Category {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "CATEGORY_ID")
    protected Long id;

    protected String label;

    /** No sort orders are kept for categories. */
    @Override
    public List<?> getSortTypes() {
        return List.of();
    }
}
