/*
 * JPA entity for one inquiry type node, mapped to T_INQUIRY_TYPE_ITEM with Lombok accessors. Its
 * self-referencing many-to-one link forms the tree. InquiryServiceImpl walks that tree upward,
 * from child to parent, to build a type's display name.
 */
package io.lanrara.crm.inquiry.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.template.SiteMarker;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "T_INQUIRY_TYPE_ITEM")
public class InquiryTypeItemImpl implements InquiryTypeItem, SiteMarker {

    private static final long serialVersionUID = 1L;

    @Id
    @IdGenerator(value = "InquiryTypeItem", columnName = "INQUIRY_TYPE_ITEM_ID")
    protected Long id;

    @Column(name = "NAME")
    protected String name;

    @Column(name = "SITE_MARKER")
    protected Long siteMarker;

    /**
     * Self-join on PARENT_INQUIRY_TYPE_ITEM_ID. A null column makes this item a root, so its
     * display name is just its own name.
     */
    @ManyToOne(targetEntity = InquiryTypeItemImpl.class)
    @JoinColumn(name = "PARENT_INQUIRY_TYPE_ITEM_ID")
    protected InquiryTypeItem parentInquiryTypeItem;
}
