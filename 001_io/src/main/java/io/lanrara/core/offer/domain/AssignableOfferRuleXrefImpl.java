/*
 * Persists one rule cross-reference row in T_ASSIGNABLE_OFFER_RULE_XREF, with a generated id, that
 * must point at one assignable offer.
 */
package io.lanrara.core.offer.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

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
@Table(name = "T_ASSIGNABLE_OFFER_RULE_XREF")
public class AssignableOfferRuleXrefImpl implements AssignableOfferRuleXref {
    private static final long serialVersionUID = 1L;

    @Id
    @IdGenerator(value = "AssignableOfferRuleXref", columnName = "ASSIGNABLE_OFFER_RULE_ID")
    protected Long id;

    /**
     * optional = false, so a row cannot be saved without its assignable offer; many rows may share
     * one offer.
     */
    @ManyToOne(targetEntity = AssignableOfferImpl.class, optional = false)
    @JoinColumn(name = "ASSIGNABLE_OFFER_ID")
    protected AssignableOffer assignableOffer;
}
