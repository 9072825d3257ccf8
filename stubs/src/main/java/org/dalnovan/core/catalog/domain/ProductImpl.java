// Stand-in for the commerce platform's product entity (org.dalnovan), written from its callers.
package org.dalnovan.core.catalog.domain;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;

@Getter
@Setter
@Entity
@Table(name = "PRODUCT")
public class ProductImpl implements Product {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "PRODUCT_ID")
    protected Long id;

    protected String name;

    @ManyToOne(targetEntity = CategoryImpl.class)
    @JoinColumn(name = "DEFAULT_CATEGORY_ID")
    protected Category category;

    @OneToOne(targetEntity = SkuImpl.class, cascade = CascadeType.ALL)
    @JoinColumn(name = "DEFAULT_SKU_ID")
    protected Sku defaultSku;

    @OneToMany(mappedBy = "product", targetEntity = SkuImpl.class)
    protected List<Sku> additionalSkus = new ArrayList<>();

    @OneToMany(mappedBy = "product", targetEntity = CategoryProductXrefImpl.class)
    @OrderBy("displayOrder")
    protected List<CategoryProductXref> allParentCategoryXrefs = new ArrayList<>();

    @Override
    public Money getSalePrice() {
        return defaultSku == null ? null : defaultSku.getSalePrice();
    }

    @Override
    public Money getRetailPrice() {
        return defaultSku == null ? null : defaultSku.getRetailPrice();
    }
}
