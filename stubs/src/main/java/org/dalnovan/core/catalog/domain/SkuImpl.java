// Stand-in for the commerce platform's SKU entity (org.dalnovan), written from its callers.
package org.dalnovan.core.catalog.domain;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;

@Getter
@Setter
@Entity
@Table(name = "SKU")
public class SkuImpl implements Sku {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "SKU_ID")
    protected Long id;

    @ManyToOne(targetEntity = ProductImpl.class)
    @JoinColumn(name = "PRODUCT_ID")
    protected Product product;

    protected BigDecimal retailPriceAmount;

    protected BigDecimal salePriceAmount;

    protected boolean discountable = true;

    @ElementCollection
    @CollectionTable(name = "SKU_SEARCH_TAG", joinColumns = @JoinColumn(name = "SKU_ID"))
    @Column(name = "SEARCH_TAG")
    protected List<String> searchTags = new ArrayList<>();

    @Override
    public Money getRetailPrice() {
        return retailPriceAmount == null ? null : new Money(retailPriceAmount);
    }

    @Override
    public Money getSalePrice() {
        return salePriceAmount == null ? null : new Money(salePriceAmount);
    }

    @Override
    public Money getPrice() {
        return salePriceAmount != null ? getSalePrice() : getRetailPrice();
    }
}
