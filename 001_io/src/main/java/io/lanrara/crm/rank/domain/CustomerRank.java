package io.lanrara.crm.rank.domain;

import io.lanrara.common.util.type.RepeatPeriodType;

import java.io.Serializable;
import java.util.List;

/**
 * 회원 등급. 가입 기본 등급(defaultRegister)은 가입 시 부여되며, 부여 기간은 periodMonths(개월)임.
 */
public interface CustomerRank extends Serializable {

    Long getId();

    String getName();

    Long getSiteDiscriminator();

    boolean isDefaultRegister();

    Integer getPeriodMonths();

    String getAlias();

    List<CustomerRankRewardXref> getCustomerRankRewardXrefs();

    RepeatPeriodType getRepeatPeriodType();
}
