/*
 * Product inquiry subtype stored under discriminator PRODUCT. It adds a link, through the
 * PRODUCT_ID column, to the product the inquiry is about.
 */
package io.lanrara.crm.inquiry.domain;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.core.catalog.domain.Product;
import org.dalnovan.core.catalog.domain.ProductImpl;

@Getter
@Setter
@Entity
@DiscriminatorValue("PRODUCT")
public class ProductInquiryImpl extends InquiryImpl {

    private static final long serialVersionUID = 1L;

    @ManyToOne(targetEntity = ProductImpl.class)
    @JoinColumn(name = "PRODUCT_ID")
    protected Product product;

    public ProductInquiryImpl() {
        // Keeps the inherited inquiryType string equal to the discriminator value, as
        // OrderInquiryImpl does.
        inquiryType = "PRODUCT";
    }
}
