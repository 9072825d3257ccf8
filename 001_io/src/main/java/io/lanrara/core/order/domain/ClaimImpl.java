/*
 * Persists a customer's claim on an order as a JPA entity. The claim row holds the number, the
 * order link, the type code and the processed flag. Two eager side tables, keyed by fulfillment
 * group item id, hold the claimed quantities and the stored refund JSON. The claim type is kept as
 * its string code and converted to and from ClaimType in the accessors.
 */
package io.lanrara.core.order.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.core.order.service.type.ClaimType;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MapKeyColumn;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.domain.OrderImpl;

@Getter
@Setter
@Entity
@Table(name = "T_CLAIM")
public class ClaimImpl implements Claim {

    @Id
    @IdGenerator(value = "Claim", columnName = "CLAIM_ID")
    protected Long id;

    @Column(name = "CLAIM_NUMBER", unique = true)
    protected String claimNumber;

    @ManyToOne(targetEntity = OrderImpl.class)
    @JoinColumn(name = "ORDER_ID")
    protected Order order;

    @Column(name = "CLAIM_TYPE")
    protected String claimType;

    /**
     * Loaded eagerly with the claim, because claim estimates read the quantities of every
     * processed claim of the order.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "T_CLAIM_ITEM", joinColumns = @JoinColumn(name = "CLAIM_ID"))
    @MapKeyColumn(name = "FULFILLMENT_GROUP_ITEM_ID")
    @Column(name = "QUANTITY")
    protected Map<Long, Integer> items = new HashMap<>();

    /**
     * Each value is one prorated result serialized with Gson, which the column limits to 4000
     * characters.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "T_CLAIM_REFUND", joinColumns = @JoinColumn(name = "CLAIM_ID"))
    @MapKeyColumn(name = "FULFILLMENT_GROUP_ITEM_ID")
    @Column(name = "REFUND", length = 4000)
    protected Map<Long, String> refunds = new HashMap<>();

    @Column(name = "IS_PROCESSED")
    protected boolean processed;

    @Override
    public ClaimType getClaimType() {
        // Turns the stored code back into its ClaimType through EnumTypeUtil.
        return EnumTypeUtil.getEnumType(ClaimType.class, claimType);
    }

    public void setClaimType(ClaimType claimType) {
        // A null type stores a null code instead of calling getType() on null.
        this.claimType = claimType == null ? null : claimType.getType();
    }
}
