/*
 * Bean exposing a type item's id and name without its parent link.
 */
package io.lanrara.crm.inquiry.service.dto;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class InquiryTypeItemDTO {

    protected Long   id;
    protected String name;
}
