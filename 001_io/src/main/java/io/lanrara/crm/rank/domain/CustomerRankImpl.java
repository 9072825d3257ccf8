/*
 * Rank entity. Its repeat period is stored as a string, and EnumTypeUtil converts it to and from
 * RepeatPeriodType in the accessors. Those hand-written accessors take the place of the Lombok
 * ones for that field.
 */
package io.lanrara.crm.rank.domain;

import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.util.type.RepeatPeriodType;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "T_CUSTOMER_RANK")
public class CustomerRankImpl implements CustomerRank {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "CUSTOMER_RANK_ID")
    protected Long id;

    protected String name;

    protected Long siteDiscriminator;

    /**
     * findDefaultRegisterRank selects on this flag and takes the lowest id among a site's default
     * ranks.
     */
    protected boolean defaultRegister;

    /**
     * Null means a grant never ends, because the service then leaves the history's endAt null.
     */
    protected Integer periodMonths;

    protected String alias;

    protected String repeatPeriodType;

    /**
     * Inverse side of the association; the xref's customerRank field owns the column, so adding to
     * this list alone writes nothing.
     */
    @OneToMany(mappedBy = "customerRank")
    protected List<CustomerRankRewardXref> customerRankRewardXrefs = new ArrayList<>();

    /**
     * Lombok generates no getter or setter for repeatPeriodType, because methods with those names
     * exist here.
     */
    @Override
    public RepeatPeriodType getRepeatPeriodType() {
        return EnumTypeUtil.getEnumType(RepeatPeriodType.class, repeatPeriodType);
    }

    public void setRepeatPeriodType(RepeatPeriodType repeatPeriodType) {
        this.repeatPeriodType = EnumTypeUtil.getType(repeatPeriodType);
    }
}
