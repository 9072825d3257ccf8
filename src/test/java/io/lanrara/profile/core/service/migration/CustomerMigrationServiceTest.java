package io.lanrara.profile.core.service.migration;

import static org.junit.jupiter.api.Assertions.*;

import io.lanrara.crm.rank.domain.CustomerRankHistory;
import io.lanrara.crm.rank.domain.CustomerRankImpl;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateHistoryImpl;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateImpl;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateType;
import io.lanrara.profile.core.domain.CustomerMigrationResultImpl;
import io.lanrara.profile.core.service.migration.dto.MigrationResultContext;
import io.lanrara.profile.core.service.migration.extension.CustomerRankMigrationExtensionHandler;
import io.lanrara.profile.core.service.migration.extension.CustomerRewardMigrationExtensionHandler;
import io.lanrara.site.ShopApplication;

import java.time.LocalDateTime;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.dalnovan.profile.core.domain.CustomerImpl;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(classes = ShopApplication.class)
@Transactional("rcmTransactionManager")
class CustomerMigrationServiceTest {

    @Resource(name = "rcmCustomerMigrationServiceImpl")
    CustomerMigrationService service;

    @Resource(name = "rcmCustomerMigrationResultService")
    CustomerMigrationResultService resultService;

    @Autowired
    CustomerRankMigrationExtensionHandler rankHandler;

    @Autowired
    CustomerRewardMigrationExtensionHandler rewardHandler;

    @PersistenceContext
    EntityManager em;

    @BeforeEach
    void setUp() {
        CustomerRankImpl rank = new CustomerRankImpl();
        rank.setName("GOLD");
        em.persist(rank);
        // 101 registered customers make two pages of 100; one guest stays out of the run
        for (int i = 0; i <= 101; i++) {
            CustomerImpl customer = new CustomerImpl();
            customer.setUsername("migration" + i);
            customer.setRegistered(i > 0);
            customer.addCustomerRank(String.valueOf(rank.getId()));
            em.persist(customer);
            CustomerRankHistory history = new CustomerRankHistory();
            history.setCustomer(customer);
            history.setCustomerRank(rank);
            history.setStartAt(LocalDateTime.now());
            em.persist(history);
        }
    }

    @AfterEach
    void disable() {
        ReflectionTestUtils.setField(rankHandler, "useMigrationCustomerRank", false);
        ReflectionTestUtils.setField(rewardHandler, "useCustomerReward", false);
    }

    @Test
    void runTakesTheRanksOfEveryRegisteredCustomer() {
        ReflectionTestUtils.setField(rankHandler, "useMigrationCustomerRank", true);
        service.adjustAllRegisteredCustomers();
        assertEquals(1L, count("select count(h) from CustomerRankHistory h"));
        assertEquals(1L, count("select count(c) from CustomerImpl c where c.customerRank is not null"));
        assertEquals(1L, count("select count(h) from CustomerRankHistory h where h.customer.registered = false"));
    }

    @Test
    void disabledRankHandlerKeepsTheRanks() {
        service.adjustAllRegisteredCustomers();
        assertEquals(102L, count("select count(h) from CustomerRankHistory h"));
    }

    @Test
    void rewardHandlerEmptiesTheHistoriesOfRankTemplatesOnly() {
        RewardTemplateImpl rankTemplate = template(RewardTemplateType.CUSTOMER_RANK);
        RewardTemplateImpl customTemplate = template(RewardTemplateType.CUSTOM);
        ReflectionTestUtils.setField(rewardHandler, "useCustomerReward", true);

        service.adjustAllRegisteredCustomers();

        assertEquals(0L, histories(rankTemplate));
        assertEquals(1L, histories(customTemplate));
    }

    long histories(RewardTemplateImpl template) {
        return em.createQuery("select count(h) from RewardTemplateHistoryImpl h where h.rewardTemplate.id = :id", Long.class)
                .setParameter("id", template.getId()).getSingleResult();
    }

    RewardTemplateImpl template(RewardTemplateType type) {
        RewardTemplateImpl template = new RewardTemplateImpl();
        template.setAlias(type.getType() + System.nanoTime());
        template.setRewardTemplateType(type);
        RewardTemplateHistoryImpl history = new RewardTemplateHistoryImpl();
        history.setRewardTemplate(template);
        history.setCustomer(em.createQuery("select c from CustomerImpl c where c.username = 'migration1'", CustomerImpl.class).getSingleResult());
        template.getRewardTemplateHistories().add(history);
        em.persist(template);
        return template;
    }

    @Test
    void loggedResultIsOverwrittenUnderTheSameKey() {
        MigrationResultContext first = new MigrationResultContext();
        first.addResult(7L, "rank", "GOLD", "removed");
        first.addResult(7L, "reward", "3", "archived");
        resultService.logResult(first);
        MigrationResultContext second = new MigrationResultContext();
        second.addResult(7L, "rank", "SILVER", "kept");
        resultService.logResult(second);

        CustomerMigrationResultImpl result = em.createQuery("select r from CustomerMigrationResultImpl r where r.customerId = 7",
                CustomerMigrationResultImpl.class).getSingleResult();
        assertEquals(2, result.getCustomerMigrationResultData().size());
        assertEquals("SILVER", result.getCustomerMigrationResultData().get(0).getMigrationData());
        assertEquals("kept", result.getCustomerMigrationResultData().get(0).getMigrationResult());
    }

    long count(String jpql) {
        return em.createQuery(jpql, Long.class).getSingleResult();
    }
}
