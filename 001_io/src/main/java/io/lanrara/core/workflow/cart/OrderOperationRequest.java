package io.lanrara.core.workflow.cart;

import java.io.Serializable;

/**
 * The seed of the cart processors; no activity of the tree reads it yet.
 */
public class OrderOperationRequest implements Serializable {
}
