package io.lanrara.crm.rank.service;

import io.lanrara.crm.rank.domain.CustomerRank;
import io.lanrara.crm.rank.domain.CustomerRankHistory;
import io.lanrara.crm.rank.domain.CustomerRankRewardHistory;
import io.lanrara.profile.core.service.dto.CustomerRankDTO;

import java.time.LocalDateTime;
import java.util.List;

import org.dalnovan.profile.core.domain.Customer;

public interface CustomerRankService {

    /**
     * 사이트의 가입 기본 등급. 없으면 null.
     */
    CustomerRank findDefaultRegisterRank(Long siteDiscriminator);

    /**
     * from 부터 등급에 설정된 기간 동안 등급을 부여함.
     */
    void grantCustomerRankUsingConfiguredPeriod(Customer customer, CustomerRank customerRank, LocalDateTime from);

    /**
     * 등급 이력에 붙일 새 혜택 이력(아직 저장 전).
     */
    CustomerRankRewardHistory createCustomerRankRewardHistory(CustomerRankHistory history);

    CustomerRankHistory save(CustomerRankHistory history);

    /**
     * 고객의 현재 등급. 없으면 빈 DTO.
     */
    CustomerRankDTO getCachedCustomerRank(Long customerId);

    /**
     * 고객들의 등급을 모두 지움: 등급 이력과 고객에 붙은 등급.
     */
    void deleteCustomerRankOnCustomers(List<Long> customerIds);
}
