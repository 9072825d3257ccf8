package io.lanrara.crm.rank.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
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

    protected boolean defaultRegister;

    protected Integer periodMonths;
}
