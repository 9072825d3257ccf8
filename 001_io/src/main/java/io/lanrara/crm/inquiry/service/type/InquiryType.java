/*
 * Lists three kinds of inquiry, common, order and product, as EnumType constants. Each constant
 * also names a domain entity class by its fully qualified name.
 */
package io.lanrara.crm.inquiry.service.type;

import io.lanrara.common.enumeration.EnumType;

public class InquiryType extends EnumType<InquiryType> {

    public static final InquiryType COMMON  = new InquiryType(10, "COMMON", "Common", "일반 문의",
                                                              "global.type.inquiry.type.common",
                                                              "io.lanrara.crm.inquiry.domain.InquiryImpl");
    public static final InquiryType ORDER   = new InquiryType(20, "ORDER", "Order", "주문 문의",
                                                              "global.type.inquiry.type.order",
                                                              "io.lanrara.crm.inquiry.domain.OrderInquiryImpl");
    public static final InquiryType PRODUCT = new InquiryType(30, "PRODUCT", "Product", "상품 문의",
                                                              "global.type.inquiry.type.product",
                                                              "io.lanrara.crm.inquiry.domain.ProductInquiryImpl");

    /**
     * Held as plain text, so renaming or moving those entity classes is not caught by the compiler
     * and must be mirrored here.
     */
    protected String ceilingEntityClassName;

    /**
     * The first argument goes to EnumType; the constants pass 10, 20 and 30 there.
     */
    public InquiryType(int order, String type, String friendlyType, String description, String messageKey, String
            ceilingEntityClassName) {
        super(order, type, friendlyType, description, messageKey);
        this.ceilingEntityClassName = ceilingEntityClassName;
    }

    public String getCeilingEntityClassName() {
        return ceilingEntityClassName;
    }
}
