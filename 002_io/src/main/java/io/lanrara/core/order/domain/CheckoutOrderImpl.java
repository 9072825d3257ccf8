package io.lanrara.core.order.domain;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.dalnovan.core.order.domain.OrderImpl;

@Entity
@Table(name = "T_CHECKOUT_ORDER")
public class CheckoutOrderImpl extends OrderImpl implements CheckoutOrder {
}
