/*
 * Order inquiry subtype stored under discriminator ORDER. The constructor sets the inherited
 * inquiryType field to the same value.
 */
package io.lanrara.crm.inquiry.domain;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("ORDER")
public class OrderInquiryImpl extends InquiryImpl {

    private static final long serialVersionUID = 1L;

    public OrderInquiryImpl() {
        inquiryType = "ORDER";
    }
}
