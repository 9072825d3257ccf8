// Stand-in for the commerce platform's fulfillment option (org.dalnovan), written from its callers.
package org.dalnovan.core.order.domain;

import java.math.BigDecimal;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "FULFILLMENT_OPTION")
@Getter
@Setter
public class FulfillmentOptionImpl implements FulfillmentOption {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "FULFILLMENT_OPTION_ID")
    protected Long id;

    /** The delivery charge that the order's pricing adds for a group with this option. */
    protected BigDecimal price;
}
