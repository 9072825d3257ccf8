/*
 * Sets up a customer, a credit reward, a rank linked to that reward through a cross-reference with
 * quantity 2, and a rank reward template that shares the rank's alias. It then grants the same
 * rank twice through the rank service. The assertions read back three effects: the credit balance,
 * the rank histories with their reward histories, and the template history count. Each test runs
 * inside a rcmTransactionManager transaction that the Spring test framework rolls back at the end,
 * so the saved rows do not persist.
 */
package io.lanrara.crm.rank.service;

import static org.assertj.core.api.Assertions.assertThat;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.core.credit.domain.Credit;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.core.credit.service.CreditService;
import io.lanrara.crm.rank.domain.CustomerRankHistory;
import io.lanrara.crm.rank.domain.CustomerRankImpl;
import io.lanrara.crm.rank.domain.CustomerRankRewardXref;
import io.lanrara.crm.reward.domain.RewardImpl;
import io.lanrara.crm.reward.service.type.RewardType;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateImpl;
import io.lanrara.crm.rewardtemplate.service.RewardTemplateService;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateType;
import io.lanrara.site.ShopApplication;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.dalnovan.common.money.Money;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(classes = ShopApplication.class)
@Transactional("rcmTransactionManager")
class CustomerRankRewardServiceTest {

    @Resource(name = "rcmCustomerRankService")
    CustomerRankService customerRankService;

    @Resource(name = "rcmCreditService")
    CreditService creditService;

    @Resource(name = "rcmRewardTemplateService")
    RewardTemplateService rewardTemplateService;

    @Resource(name = "platformEntityManager")
    PlatformEntityManager pem;

    @PersistenceContext
    EntityManager em;

    @Test
    void grantingARankGivesItsRewardsOnceAndItsTemplate() {
        CustomerImpl customer = new CustomerImpl();
        // The nanoTime suffix keeps the username, and the aliases below, distinct from any other
        // rows in the same database.
        customer.setUsername("rank-" + System.nanoTime());
        pem.save(customer, true);
        RewardImpl reward = new RewardImpl();
        reward.setAlias("rank-credit-" + System.nanoTime());
        reward.setRewardType(RewardType.ASSIGN_CREDIT);
        reward.setCreditType(CreditType.CUSTOMER_CREDIT);
        reward.setCreditAmount(new Money(1000));
        pem.save(reward, true);
        CustomerRankImpl rank = new CustomerRankImpl();
        rank.setName("VIP");
        rank.setAlias("vip-" + System.nanoTime());
        pem.save(rank, true);
        CustomerRankRewardXref xref = new CustomerRankRewardXref();
        xref.setCustomerRank(rank);
        xref.setReward(reward);
        // Quantity 2 makes one grant deposit the 1000 reward twice, which is where the expected
        // balance of 2000 comes from.
        xref.setQuantity(2);
        // The saved xref is also added to the rank's own collection. The rank was saved before the
        // xref existed, so the rank object passed to the grant would not otherwise hold it in
        // memory.
        rank.getCustomerRankRewardXrefs().add(pem.save(xref, true));
        RewardTemplateImpl template = new RewardTemplateImpl();
        // The template is tied to the rank only by this shared alias and the CUSTOMER_RANK type.
        template.setAlias(rank.getAlias());
        template.setRewardTemplateType(RewardTemplateType.CUSTOMER_RANK);
        pem.save(template, true);

        customerRankService.grantCustomerRankUsingConfiguredPeriod(customer, rank, LocalDateTime.now());
        customerRankService.grantCustomerRankUsingConfiguredPeriod(customer, rank, LocalDateTime.now());

        // The reward is not repeatable: the second grant gives nothing more.
        assertThat(creditService.getCustomerCredits(customer).stream().map(Credit::getBalance).map(Money::getAmount)
                .reduce(BigDecimal.ZERO, BigDecimal::add)).isEqualByComparingTo("2000");
        // Ordering by id puts the first grant's history first: it holds one reward history, and
        // the second grant's holds none.
        assertThat(em.createQuery("select h from CustomerRankHistory h where h.customer.id = :c order by h.id", CustomerRankHistory.class)
                .setParameter("c", customer.getId()).getResultList())
                .extracting(h -> h.getCustomerRankRewardHistories().size()).containsExactly(1, 0);
        // Unlike the reward, the template is given on both grants, so its history count is 2.
        assertThat(rewardTemplateService.getCountRewardTemplateHistories(customer)).isEqualTo(2);
    }
}
