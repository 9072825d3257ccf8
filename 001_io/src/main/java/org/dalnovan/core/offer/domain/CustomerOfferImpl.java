/*
 * Maps a customer's assignment of an assignable offer to T_CUSTOMER_OFFER_XREF as a JPA entity
 * with joined inheritance, so subclasses keep their own columns in joined tables. Besides the
 * required customer and offer links, it stores forced, active and archived flags, an availability
 * window, an alias group key, a marketing message, a catalog id and a creation time. Setters come
 * from Lombok's class-level @Setter and getters from field-level @Getter. Equality rests on the id
 * once both sides have one, and on the customer and offer pair otherwise.
 */
package org.dalnovan.core.offer.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.IndexField;
import io.lanrara.core.offer.domain.AssignableOffer;
import io.lanrara.core.offer.domain.AssignableOfferImpl;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.BooleanUtils;
import org.dalnovan.common.presentation.AdminPresentation;
import org.dalnovan.common.presentation.AdminPresentationToOneLookup;
import org.dalnovan.common.presentation.override.AdminPresentationMergeEntry;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverride;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverrides;
import org.dalnovan.common.presentation.override.PropertyType;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;

@Setter
@Entity
@Table(name = "T_CUSTOMER_OFFER_XREF",
		indexes = @Index(name = "INDEX_CUSTOMER_OFFER_XREF_CUSTOMER_ID_OFFER_ID",
				columnList = "CUSTOMER_ID,ASSIGNABLE_OFFER_ID"))
@Inheritance(strategy = InheritanceType.JOINED)
@NamedQueries({
		// Bulk JPQL update that writes the given active value to every row whose id is in the
		// list. Per JPA, entities already loaded in the persistence context keep their old value
		// until they are refreshed.
		@NamedQuery(name = "RCM_TOGGLE_ACTIVE_CUSTOMER_OFFERS",
				query = "UPDATE org.dalnovan.core.offer.domain.CustomerOffer co " +
						"SET  co.active = :IS_ACTIVE  " +
						"WHERE co.id in (:ID_VALUES) ")
})
@AdminPresentationMergeOverrides({
		// Admin display overrides make active read-only and prominent. The grid orders active,
		// availableAt and availableUntil at 2000, 3000 and 4000, after the offer column at 100.
		@AdminPresentationMergeOverride(name = "active",
				mergeEntries = {
						@AdminPresentationMergeEntry(propertyType = PropertyType.AdminPresentation.READONLY, overrideValue = "true"),
						@AdminPresentationMergeEntry(propertyType = PropertyType.AdminPresentation.PROMINENT, overrideValue = "true"),
						@AdminPresentationMergeEntry(propertyType = PropertyType.AdminPresentation.GRIDORDER, intOverrideValue = 2000)
				}
		),
		@AdminPresentationMergeOverride(name = "availableAt",
				mergeEntries = {
						@AdminPresentationMergeEntry(propertyType = PropertyType.AdminPresentation.PROMINENT, overrideValue = "true"),
						@AdminPresentationMergeEntry(propertyType = PropertyType.AdminPresentation.GRIDORDER, intOverrideValue = 3000)
				}
		),
		@AdminPresentationMergeOverride(name = "availableUntil",
				mergeEntries = {
						@AdminPresentationMergeEntry(propertyType = PropertyType.AdminPresentation.PROMINENT, overrideValue = "true"),
						@AdminPresentationMergeEntry(propertyType = PropertyType.AdminPresentation.GRIDORDER, intOverrideValue = 4000)
				}
		)
})
public class CustomerOfferImpl implements CustomerOffer {
	public static final long serialVersionUID = 1L;

	@Id
	@Description(name = "ID", comment = "시퀀스 ID")
	@IdGenerator(value = "CustomerOffer", columnName = "CUSTOMER_OFFER_ID")
	@Getter
	protected Long id;

	// Required link (optional = false), indexed for lookups; the admin lookup shows the customer's
	// username.
	@Getter
	@ManyToOne(targetEntity = CustomerImpl.class, optional = false)
	@JoinColumn(name = "CUSTOMER_ID")
	@IndexField
	@AdminPresentation(friendlyName = "CustomerImpl")
	@AdminPresentationToOneLookup(lookupDisplayProperty = "username")
	protected Customer customer;

	@Getter
	@ManyToOne(targetEntity = AssignableOfferImpl.class, optional = false)
	@JoinColumn(name = "ASSIGNABLE_OFFER_ID")
	@IndexField
	@AdminPresentation(friendlyName = "AssignableOfferImpl", gridOrder = 100, prominent = true, order = 100)
	@AdminPresentationToOneLookup
	protected AssignableOffer assignableOffer;

	@Column(name = "MARKETING_MESSAGE")
	@Description(name = "마케팅 메시지")
	@Getter
	@Setter
	protected String marketingMessage;

	// May be null in storage; isForced reads null as false.
	@Column(name = "FORCED")
	@Description(name = "강제 적용 여부")
	@Getter
	protected Boolean forced;

	// New instances start active; the named toggle query changes this flag in bulk.
	@Column(name = "IS_ACTIVE")
	@Getter
	protected boolean active = true;

	// Nullable column with no getter here; the explicit setter below takes a primitive, so values
	// set through it are never null.
	@Column(name = "IS_ARCHIVED")
	protected Boolean archived;

	@Column(name = "ALIAS_GROUP_KEY")
	@Getter
	protected String aliasGroup;

	@Column(name = "AVAILABLE_AT")
	@Getter
	protected LocalDateTime availableAt;

	@Column(name = "AVAILABLE_UNTIL")
	@Getter
	protected LocalDateTime availableUntil;

	// Set to the current time when a new instance is constructed.
	@Column(name = "DATE_CREATED")
	protected LocalDateTime dateCreated = LocalDateTime.now();

	@Column(name = "CATALOG_ID")
	protected Long catalogId;

	@Override
	public void setArchived(boolean archived) {
		this.archived = archived;
	}

	@Override
	public int hashCode() {
		// Combines only customer and assignableOffer and leaves out id. With both null the result
		// is 31 * (31 * 1 + 0) + 0 = 961.
		final int prime = 31;
		int result = 1;
		result =
				prime * result + ((customer == null) ? 0 : customer.hashCode());
		result = prime * result + ((assignableOffer == null) ? 0 : assignableOffer.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}
		// Accepts any CustomerOfferImpl, so a base and a subclass instance compare the same both ways.
		if (!(obj instanceof CustomerOfferImpl)) {
			return false;
		}
		CustomerOfferImpl other = (CustomerOfferImpl) obj;
		// Ids decide only when both are set. If either is null, the customer and offer pair
		// decides, so an unsaved instance equals a saved one that has the same pair.
		if (id != null && other.id != null) {
			return id.equals(other.id);
		}
		if (customer == null) {
			if (other.customer != null) {
				return false;
			}
		} else if (!customer.equals(other.customer)) {
			return false;
		}

		if (assignableOffer == null) {
			if (other.assignableOffer != null) {
				return false;
			}
		} else if (!assignableOffer.equals(other.assignableOffer)) {
			return false;
		}
		return true;
	}

	@Override
	public Boolean isForced() {
		// Declared to return Boolean, but a null forced column yields false, so the result is
		// never null.
		return BooleanUtils.toBooleanDefaultIfNull(forced, false);
	}
}
