package io.lanrara.core.checkout.service.dto;

/**
 * A part of the checkout form; its prefix names its fields in the binding result.
 */
public interface CheckoutInfoForm {

    String getFormPrefix();

    void setFormPrefix(String formPrefix);
}
