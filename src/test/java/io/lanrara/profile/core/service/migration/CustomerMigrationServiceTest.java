/*
 * Tests the run that adjusts all registered customers, with the rank handler and the reward
 * handler switched on through their private flags. Setup creates one rank and 102 customers, each
 * holding the rank and a rank history, the first of them unregistered. Each test then runs
 * adjustAllRegisteredCustomers and counts what remains with JPQL. The flags are set by reflection
 * on shared beans and reset after every test. One test commits its data and so removes it all
 * itself in a finally block; another checks how logged migration results for one customer id are
 * overwritten.
 */
package io.lanrara.profile.core.service.migration;

import static org.junit.jupiter.api.Assertions.*;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.core.offer.domain.AssignableOfferImpl;
import io.lanrara.core.offer.service.CustomerOfferService;
import io.lanrara.core.offer.service.OfferTestData;
import io.lanrara.core.order.domain.OrderOfferInfoXrefImpl;
import io.lanrara.crm.rank.domain.CustomerRankHistory;
import io.lanrara.crm.rank.domain.CustomerRankImpl;
import io.lanrara.crm.rank.service.CustomerRankService;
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

import org.dalnovan.core.offer.domain.CustomerOfferImpl;
import org.dalnovan.core.offer.domain.OfferImpl;
import org.dalnovan.core.order.domain.OrderImpl;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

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

    @Resource(name = "rcmCustomerRankService")
    CustomerRankService customerRankService;

    @Resource(name = "rcmCustomerOfferService")
    CustomerOfferService customerOfferService;

    @Resource(name = "platformEntityManager")
    PlatformEntityManager pem;

    @Resource(name = "rcmTransactionManager")
    PlatformTransactionManager transactionManager;

    @PersistenceContext
    EntityManager em;

    /**
     * Built per test on the rcm transaction manager; it joins the test transaction where one is
     * open and commits otherwise.
     */
    TransactionTemplate tx;

    CustomerRankImpl rank;

    /**
     * Ends up as the history of the last customer created, the 101st registered one, whom the
     * committed test gives a rank reward history and a coupon.
     */
    CustomerRankHistory lastHistory;

    @BeforeEach
    void setUp() {
        tx = new TransactionTemplate(transactionManager);
        // In the transactional tests this joins the test transaction and is rolled back; in the
        // NOT_SUPPORTED test it commits, hence the cleanup there.
        tx.executeWithoutResult(s -> {
            rank = new CustomerRankImpl();
            rank.setName("GOLD");
            em.persist(rank);
            // 101 registered customers make two pages of 100; one guest stays out of the run
            for (int i = 0; i <= 101; i++) {
                CustomerImpl customer = new CustomerImpl();
                customer.setUsername("migration" + i);
                // Only i = 0 stays unregistered, so 101 of the 102 customers take part in the run.
                customer.setRegistered(i > 0);
                // The rank is recorded on the customer by its id as a string, alongside the
                // history row persisted below.
                customer.addCustomerRank(String.valueOf(rank.getId()));
                em.persist(customer);
                lastHistory = new CustomerRankHistory();
                lastHistory.setCustomer(customer);
                lastHistory.setCustomerRank(rank);
                lastHistory.setStartAt(LocalDateTime.now());
                em.persist(lastHistory);
            }
        });
    }

    @AfterEach
    void disable() {
        // The handlers are shared beans, so each flag is switched back off to keep one test's
        // setting from reaching the next.
        ReflectionTestUtils.setField(rankHandler, "useMigrationCustomerRank", false);
        ReflectionTestUtils.setField(rewardHandler, "useCustomerReward", false);
    }

    @Test
    void runTakesTheRanksOfEveryRegisteredCustomer() {
        ReflectionTestUtils.setField(rankHandler, "useMigrationCustomerRank", true);
        service.adjustAllRegisteredCustomers();
        // Each of the 101 registered customers loses its rank history and its rank, so one history
        // and one ranked customer remain.
        assertEquals(1L, count("select count(h) from CustomerRankHistory h"));
        assertEquals(1L, count("select count(c) from CustomerImpl c where c.customerRank is not null"));
        // That remaining history is the unregistered customer's.
        assertEquals(1L, count("select count(h) from CustomerRankHistory h where h.customer.registered = false"));
    }

    @Test
    void disabledRankHandlerKeepsTheRanks() {
        // With the flag left off, no rank history is removed and all 102 stay.
        service.adjustAllRegisteredCustomers();
        assertEquals(102L, count("select count(h) from CustomerRankHistory h"));
    }

    @Test
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    void bothHandlersResetTheRanksOfAllPagesAndEmptyTheHistoriesOfRankTemplatesOnly() throws Exception {
        // Committed, as in production: each step of the run works in a transaction of its own.
        RewardTemplateImpl rankTemplate = tx.execute(s -> template(RewardTemplateType.CUSTOMER_RANK));
        RewardTemplateImpl customTemplate = tx.execute(s -> template(RewardTemplateType.CUSTOM));
        // lastHistory is detached once setUp's transaction has committed, so it is merged into
        // this one before a rank reward history is made from it.
        tx.executeWithoutResult(s -> em.persist(customerRankService.createCustomerRankRewardHistory(em.merge(lastHistory))));
        // An unused coupon, and an order offer that no coupon gave.
        AssignableOfferImpl ao = tx.execute(s -> OfferTestData.assignableOffer(pem, OfferTestData.offer(pem, "o", null), "MIG" + System.nanoTime(), 100, null, null));
        // Assigned to the last registered customer and left unused.
        Long unused = customerOfferService.assignOfferToCustomer(lastHistory.getCustomer().getId(), ao, null, "msg", null, null).getId();
        // An order offer cross-reference with an order but nothing else set, committed so the run
        // sees it.
        OrderOfferInfoXrefImpl info = tx.execute(s -> {
            OrderOfferInfoXrefImpl xref = new OrderOfferInfoXrefImpl();
            xref.setOrder(pem.save(new OrderImpl(), false));
            return pem.save(xref, true);
        });
        ReflectionTestUtils.setField(rankHandler, "useMigrationCustomerRank", true);
        ReflectionTestUtils.setField(rewardHandler, "useCustomerReward", true);

        try {
            service.adjustAllRegisteredCustomers();

            // Every registered migration customer loses its rank; only the guest keeps one.
            assertEquals(1L, count("select count(c) from CustomerImpl c where c.username like 'migration%' and c.customerRank is not null"));
            // The rank reward history made above is removed along with the ranks.
            assertEquals(0L, count("select count(r) from CustomerRankRewardHistory r where r.customerRankHistory.customer.username like 'migration%'"));
            // Histories are cleared only for the CUSTOMER_RANK template; the CUSTOM template keeps
            // its one history for migration1.
            assertEquals(0L, histories(rankTemplate));
            assertEquals(1L, histories(customTemplate));
            // The unused coupon is kept but archived.
            assertEquals(1L, count("select count(o) from CustomerOfferImpl o where o.id = " + unused + " and o.archived = true"));
        } finally {
            // Everything committed above is removed here, dependants before what they point to, so
            // a failed assertion still leaves the database as before.
            tx.executeWithoutResult(s -> {
                em.remove(em.find(CustomerOfferImpl.class, unused));
                em.remove(em.find(OrderOfferInfoXrefImpl.class, info.getId()));
                em.remove(em.find(OrderImpl.class, info.getOrder().getId()));
                em.remove(em.find(AssignableOfferImpl.class, ao.getId()));
                em.remove(em.find(OfferImpl.class, ao.getOffer().getId()));
                em.remove(em.find(RewardTemplateImpl.class, rankTemplate.getId()));
                em.remove(em.find(RewardTemplateImpl.class, customTemplate.getId()));
                em.createQuery("delete from CustomerRankRewardHistory r where r.customerRankHistory.id = :id").setParameter("id", lastHistory.getId())
                        .executeUpdate();
                // The flush writes the queued removals before the bulk deletes that follow, which
                // run straight against the database and skip the persistence context.
                em.flush();
                em.createQuery("delete from CustomerRankHistory h where h.customerRank.id = :id").setParameter("id", rank.getId()).executeUpdate();
                em.createQuery("delete from CustomerImpl c where c.username like 'migration%'").executeUpdate();
                // The rank goes last, after every history that refers to it.
                em.remove(em.find(CustomerRankImpl.class, rank.getId()));
            });
        }
    }

    /**
     * Counts one template's histories by its id.
     */
    long histories(RewardTemplateImpl template) {
        return em.createQuery("select count(h) from RewardTemplateHistoryImpl h where h.rewardTemplate.id = :id", Long.class)
                .setParameter("id", template.getId()).getSingleResult();
    }

    RewardTemplateImpl template(RewardTemplateType type) {
        RewardTemplateImpl template = new RewardTemplateImpl();
        // The alias joins the type's string form with nanoTime to stay unique.
        template.setAlias(type.getType() + System.nanoTime());
        template.setRewardTemplateType(type);
        RewardTemplateHistoryImpl history = new RewardTemplateHistoryImpl();
        history.setRewardTemplate(template);
        // Each template gets one history for migration1, a registered customer from setUp.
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
        // Results are kept per customer id and key. The second log for id 7 replaces the rank
        // entry in place with SILVER and kept, and leaves the reward entry alone, so two entries
        // remain with the rank entry first.
        assertEquals(2, result.getCustomerMigrationResultData().size());
        assertEquals("SILVER", result.getCustomerMigrationResultData().get(0).getMigrationData());
        assertEquals("kept", result.getCustomerMigrationResultData().get(0).getMigrationResult());
    }

    /**
     * Runs a JPQL count and returns its single Long.
     */
    long count(String jpql) {
        return em.createQuery(jpql, Long.class).getSingleResult();
    }
}
