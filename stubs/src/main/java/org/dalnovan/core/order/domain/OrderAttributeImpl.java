// Stand-in for the commerce platform's order attribute (org.dalnovan), written from its callers.
package org.dalnovan.core.order.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "ORDER_ATTRIBUTE")
@Getter
@Setter
public class OrderAttributeImpl implements OrderAttribute {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ORDER_ATTRIBUTE_ID")
    protected Long id;

    protected String name;

    @Lob
    @Column(name = "ATTRIBUTE_VALUE")
    protected String value;

    @ManyToOne(targetEntity = OrderImpl.class)
    @JoinColumn(name = "ORDER_ID")
    protected Order order;
}
