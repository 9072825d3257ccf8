/*
 * Persists a code generator for one required offer, named by a unique alias, with an optional
 * prefix and total code length.
 */
package io.lanrara.core.offer.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.core.offer.domain.Offer;
import org.dalnovan.core.offer.domain.OfferImpl;

@Getter
@Setter
@Entity
@Table(name = "T_OFFER_CODE_GENERATOR")
public class OfferCodeGeneratorImpl implements OfferCodeGenerator {
    private static final long serialVersionUID = 1L;

    @Id
    @IdGenerator(value = "OfferCodeGenerator", columnName = "OFFER_CODE_GENERATOR_ID")
    protected Long id;

    /**
     * Unique, so two generators cannot share an alias.
     */
    @Column(name = "ALIAS", unique = true)
    protected String alias;

    @ManyToOne(targetEntity = OfferImpl.class, optional = false)
    @JoinColumn(name = "OFFER_ID")
    protected Offer offer;

    @Column(name = "PREFIX")
    protected String prefix;

    /**
     * Total length, prefix included; null makes OfferCodeGeneratorServiceImpl use 12. Example: a
     * 3-character prefix and length 10 give 7 random characters.
     */
    @Column(name = "CODE_LENGTH")
    protected Integer codeLength;
}
