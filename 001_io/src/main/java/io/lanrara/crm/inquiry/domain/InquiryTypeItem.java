/*
 * Read-only node of the inquiry type tree. The service's display-name walk treats a null parent as
 * the root.
 */
package io.lanrara.crm.inquiry.domain;

import io.lanrara.common.jpa.domain.template.EssentialEntity;

/**
 * 1:1 문의 유형 (분류 트리)
 */
public interface InquiryTypeItem extends EssentialEntity {

    String getName();

    InquiryTypeItem getParentInquiryTypeItem();
}
