package io.lanrara.core.workflow.checkout;

import java.io.Serializable;

/**
 * The seed of the checkout processor; no activity of the tree reads it yet.
 */
public class CheckoutSeed implements Serializable {
}
