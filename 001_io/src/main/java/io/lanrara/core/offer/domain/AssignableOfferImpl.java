/*
 * Persists an assignable offer to T_ASSIGNABLE_OFFER and links it to one required Offer. Display
 * fields such as the name, marketing message, image and priority sit beside the availability
 * window and the download settings.
 */
package io.lanrara.core.offer.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;

import java.time.LocalDateTime;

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
@Table(name = "T_ASSIGNABLE_OFFER")
public class AssignableOfferImpl implements AssignableOffer {
    private static final long serialVersionUID = 1L;

    @Id
    @IdGenerator(value = "AssignableOffer", columnName = "ASSIGNABLE_OFFER_ID")
    protected Long id;

    @Column(name = "NAME")
    protected String name;

    @Column(name = "CODE")
    protected String code;

    @Column(name = "MARKETING_MESSAGE")
    protected String marketingMessage;

    @Column(name = "IMAGE_URL")
    protected String imageUrl;

    /**
     * New offers default to priority 100.
     */
    @Column(name = "PRIORITY")
    protected Integer priority = 100;

    @Column(name = "FORCED")
    protected Boolean forced;

    @Column(name = "IS_ACTIVE")
    protected Boolean active;

    @Column(name = "AVAILABLE_AT")
    protected LocalDateTime availableAt;

    @Column(name = "AVAILABLE_UNTIL")
    protected LocalDateTime availableUntil;

    /**
     * The download type is kept as a plain string; this class does no enum conversion for it.
     */
    @Column(name = "DOWNLOAD_TYPE")
    protected String assignableOfferDownloadType;

    @Column(name = "MAX_DOWNLOAD_COUNT")
    protected Integer maxDownloadCount;

    @ManyToOne(targetEntity = OfferImpl.class, optional = false)
    @JoinColumn(name = "OFFER_ID")
    protected Offer offer;

    /**
     * Written by hand because for a Boolean field Lombok generates getForced, not the isForced
     * that the interface declares.
     */
    @Override
    public Boolean isForced() {
        return forced;
    }
}
