/*
 * Exercises the reward pipeline in two ways. rewardService.requestRewardProcess gives a reward at
 * once and returns a queue entry id. queue() only adds an entry, which
 * rewardBatchService.rewardQueues or rewardQueueService.processReward handles later. Each test
 * checks the entry's rewarded flag, the customer's credit balance, offers or codes, and the
 * RewardHistory rows written per attempt, read back through the helpers below. Most tests run in a
 * rolled-back test transaction. The two marked NOT_SUPPORTED commit every step, so they mark their
 * failed entries rewarded at the end to keep them out of later batch runs.
 */
package io.lanrara.crm.reward.service;

import static org.assertj.core.api.Assertions.assertThat;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.notification.service.NotifyServiceImpl;
import io.lanrara.core.credit.domain.Credit;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.core.credit.service.CreditService;
import io.lanrara.core.offer.domain.AssignableOfferImpl;
import io.lanrara.core.offer.domain.OfferCodeGeneratorImpl;
import io.lanrara.core.offer.service.CustomerOfferService;
import io.lanrara.core.offer.service.OfferTestData;
import io.lanrara.crm.reward.domain.RewardHistory;
import io.lanrara.crm.reward.domain.RewardImpl;
import io.lanrara.crm.reward.domain.RewardQueue;
import io.lanrara.crm.reward.service.dto.RequestRewardResultDTO;
import io.lanrara.crm.reward.service.dto.RewardQueueContext;
import io.lanrara.crm.reward.service.type.RewardDerivedType;
import io.lanrara.crm.reward.service.type.RewardType;
import io.lanrara.site.ShopApplication;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.dalnovan.common.money.Money;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

@SpringBootTest(classes = ShopApplication.class)
@Transactional("rcmTransactionManager")
class RewardQueueServiceTest {

    @Resource(name = "rcmRewardService")
    RewardService rewardService;

    @Resource(name = "rcmRewardQueueService")
    RewardQueueService rewardQueueService;

    @Resource(name = "rcmRewardBatchService")
    RewardBatchService rewardBatchService;

    @Resource(name = "rcmCreditService")
    CreditService creditService;

    /**
     * Typed as the implementation to reach getSentMessages. The batch test records that list's
     * size beforehand and checks only the messages added after it.
     */
    @Resource(name = "rcmNotifyService")
    NotifyServiceImpl notifyService;

    @Resource(name = "rcmCustomerOfferService")
    CustomerOfferService customerOfferService;

    @Resource(name = "platformEntityManager")
    PlatformEntityManager pem;

    @Resource(name = "rcmTransactionManager")
    PlatformTransactionManager transactionManager;

    @PersistenceContext
    EntityManager em;

    Customer customer;

    @BeforeEach
    void customer() {
        CustomerImpl c = new CustomerImpl();
        c.setUsername("reward-" + System.nanoTime());
        c.setEmailAddress("reward@example.com");
        // Saved through a TransactionTemplate, which joins the test transaction when one is open.
        // In the NOT_SUPPORTED tests it commits on its own, so the batch there sees a committed
        // customer.
        customer = new TransactionTemplate(transactionManager).execute(s -> pem.save(c, true));
    }

    /**
     * A null amount leaves the credit amount null instead of building a Money, which the
     * failing-handler test relies on. maxCount caps how often the reward is given, as the
     * count-limit test shows with 1.
     */
    RewardImpl reward(RewardType type, CreditType creditType, String amount, Integer maxCount) {
        RewardImpl reward = new RewardImpl();
        reward.setAlias("r-" + System.nanoTime());
        reward.setRewardType(type);
        reward.setCreditType(creditType);
        reward.setCreditAmount(amount == null ? null : new Money(amount));
        reward.setMaxRewardCount(maxCount);
        return pem.save(reward, true);
    }

    /**
     * Ordered by id, so list positions follow the order in which attempts were recorded.
     */
    List<RewardHistory> histories() {
        return em.createQuery("select h from RewardHistoryImpl h where h.customer.id = :c order by h.id", RewardHistory.class)
                .setParameter("c", customer.getId()).getResultList();
    }

    /**
     * Adds up the balances of all the customer's credits; with no credits the sum is zero.
     */
    BigDecimal balance() {
        return creditService.getCustomerCredits(customer).stream().map(Credit::getBalance).map(Money::getAmount)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    RewardQueue queue(RewardImpl reward, RewardType type) {
        // The start time lies one minute in the past, so the entry is already due when a batch run
        // follows right after.
        RewardQueueContext context = RewardQueueContext.rewardCredit(reward.getId(), reward.getAlias(), "msg",
                reward.getCreditType(), reward.getCreditAmount(), LocalDateTime.now().minusMinutes(1), null, null, 1);
        // The type is set on the context apart from the reward's own, so a queue entry can carry a
        // type such as ORDER_CREDIT.
        context.setRewardType(type);
        // Only queues the entry; its rewarded flag stays false until a batch run or processReward
        // handles it.
        return rewardQueueService.addQueue(customer, RewardDerivedType.SERVICE_API, context);
    }

    @Test
    void requestedCreditRewardIsDepositedAtOnceAndRecorded() {
        RewardImpl reward = reward(RewardType.ASSIGN_CREDIT, CreditType.CUSTOMER_CREDIT, "1500", null);

        // The last argument multiplies the reward: 1500 given twice leaves a balance of 3000,
        // recorded in a single history row.
        RequestRewardResultDTO result = rewardService.requestRewardProcess(RewardDerivedType.SERVICE_API, reward, customer, true, 2);

        assertThat(result.getError()).isNull();
        assertThat(rewardQueueService.findRewardQueueById(result.getResultId()).getRewarded()).isTrue();
        assertThat(balance()).isEqualByComparingTo("3000");
        assertThat(histories()).singleElement().satisfies(h -> assertThat(h.getSuccess()).isTrue());
    }

    @Test
    void batchProcessesWaitingQueueAndMailsUnassignedCredit() {
        RewardImpl reward = reward(RewardType.ASSIGN_CREDIT, CreditType.GIFT_CARD, "5000", null);
        // Only mails sent after this count are checked.
        int mails = notifyService.getSentMessages().size();

        RewardQueue queue = queue(reward, RewardType.ASSIGN_CREDIT);
        assertThat(queue.getRewarded()).isFalse();
        rewardBatchService.rewardQueues();

        assertThat(rewardQueueService.findRewardQueueById(queue.getId()).getRewarded()).isTrue();
        assertThat(notifyService.getSentMessages()).hasSize(mails + 1);
        // A GIFT_CARD credit leads to exactly one new mail, sent with this template alias.
        assertThat(notifyService.getSentMessages().get(mails).getTemplateAlias()).isEqualTo("unassignedCustomerCreditReward");
    }

    @Test
    void couponRewardGivesTheAssignableOfferUnderTheRewardAlias() {
        RewardImpl reward = reward(RewardType.ASSIGN_OFFER, null, null, null);
        // The assignable offer takes the reward's alias as its alias group, which is what the
        // offer lookup below filters on.
        reward.setAssignableOffer(OfferTestData.assignableOffer(pem, OfferTestData.offer(pem, "10%", null), reward.getAlias(), 1, null, null));

        RequestRewardResultDTO result = rewardService.requestRewardProcess(RewardDerivedType.SERVICE_API, reward, customer, true, 2);

        assertThat(result.getError()).isNull();
        // Asking for 2 gives two customer offers: the first under the alias itself, the second
        // under the alias with -1 appended.
        assertThat(customerOfferService.getAvailableCustomerOffers(customer, reward.getAlias(), true, null, true))
                .extracting(o -> o.getAliasGroup()).containsExactlyInAnyOrder(reward.getAlias(), reward.getAlias() + "-1");
        assertThat(histories()).singleElement().satisfies(h -> assertThat(h.getSuccess()).isTrue());
    }

    @Test
    void offerCodeRewardGeneratesACodeForTheCustomer() {
        RewardImpl reward = reward(RewardType.OFFER_CODE, null, null, null);
        OfferCodeGeneratorImpl generator = new OfferCodeGeneratorImpl();
        generator.setAlias(reward.getAlias());
        generator.setOffer(OfferTestData.offer(pem, "3000", null));
        generator.setPrefix("RW");
        generator.setCodeLength(8);
        // The generator takes the reward's alias, which the history table stores as
        // ALIAS_GROUP_KEY.
        reward.setOfferCodeGenerator(pem.save(generator, true));

        RequestRewardResultDTO result = rewardService.requestRewardProcess(RewardDerivedType.SERVICE_API, reward, customer, true, 1);

        assertThat(result.getError()).isNull();
        // Exactly one code is generated for the customer; it starts with the RW prefix and is 8
        // characters long in all, prefix included.
        assertThat(em.createNativeQuery("select OFFER_CODE from T_OFFER_CODE_GENERATOR_HISTORY where CUSTOMER_ID = ?1 and ALIAS_GROUP_KEY = ?2")
                .setParameter(1, customer.getId()).setParameter(2, reward.getAlias()).getResultList())
                .singleElement().asString().startsWith("RW").hasSize(8);
    }

    @Test
    void countLimitStopsFurtherRewardsButClosesTheEntry() {
        // maxCount 1 lets the reward be given a single time.
        RewardImpl reward = reward(RewardType.ASSIGN_CREDIT, CreditType.CUSTOMER_CREDIT, "1000", 1);

        rewardService.requestRewardProcess(RewardDerivedType.SERVICE_API, reward, customer, true, 1);
        RequestRewardResultDTO second = rewardService.requestRewardProcess(RewardDerivedType.SERVICE_API, reward, customer, true, 1);

        assertThat(balance()).isEqualByComparingTo("1000");
        // The refused second request still closes its queue entry, so it is not retried, and its
        // history row names REWARD_COUNT_EXCEEDED.
        assertThat(rewardQueueService.findRewardQueueById(second.getResultId()).getRewarded()).isTrue();
        assertThat(histories().get(1).getResult()).contains("REWARD_COUNT_EXCEEDED");
    }

    @Test
    void unknownTypesAndNonUniversalRequestsAreRefused() {
        RewardImpl reward = reward(RewardType.ORDER_CREDIT, null, null, null);

        // On the SERVICE_API path an ORDER_CREDIT reward is refused with NO_REWARD; through the
        // CUSTOMER_RANK derived type it is refused for not being universal.
        assertThat(rewardService.requestRewardProcess(RewardDerivedType.SERVICE_API, reward, customer, true, 1).getError().getType())
                .isEqualTo("NO_REWARD");
        assertThat(rewardService.requestRewardProcess(RewardDerivedType.CUSTOMER_RANK, reward, customer, true, 1).getError().getType())
                .isEqualTo("REWARD_DERIVED_TYPE_IS_NOT_UNIVERSAL");

        RewardQueue queue = queue(reward, RewardType.ORDER_CREDIT);
        assertThat(rewardQueueService.processReward(queue.getId(), true)).isFalse();
        // Neither refused request wrote a history row. The only row comes from processReward on
        // the queued entry, which returns false and records NO_REWARD.
        assertThat(histories()).singleElement().satisfies(h -> assertThat(h.getResult()).contains("NO_REWARD"));
    }

    @Test
    void failingHandlerLeavesEntryForRetry() {
        // No amount: the credit handler fails on the deposit.
        RewardImpl reward = reward(RewardType.ASSIGN_CREDIT, CreditType.CUSTOMER_CREDIT, null, null);
        RewardQueue queue = queue(reward, RewardType.ASSIGN_CREDIT);

        rewardBatchService.rewardQueues();

        // Flushing and clearing makes the next reads come from the database rather than from
        // entities cached in the persistence context.
        em.flush();
        em.clear();
        assertThat(rewardQueueService.findRewardQueueById(queue.getId()).getRewarded()).isFalse();
        // The failed entry is still among the ids a batch run would pick up, here with a limit of
        // 1000.
        assertThat(rewardQueueService.getTargetRewardQueueIds(1000)).contains(queue.getId());
        assertThat(histories()).singleElement().satisfies(h -> {
            assertThat(h.getSuccess()).isFalse();
            assertThat(h.getResult()).contains("REWARD_PROCESS_FAILED");
        });
    }

    @Test
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    void failedCouponGrantIsRecordedAndLeftForRetryWhileTheBatchGoesOn() {
        // Each batch entry commits on its own here, as in production.
        TransactionTemplate tx = new TransactionTemplate(transactionManager);
        // The reward and its expired offer are built in one transaction, so the link set on the
        // reward is committed together with them.
        RewardImpl coupon = tx.execute(s -> {
            RewardImpl reward = reward(RewardType.ASSIGN_OFFER, null, null, null);
            AssignableOfferImpl offer = OfferTestData.assignableOffer(pem, OfferTestData.offer(pem, "5%", null), reward.getAlias(), 1, null, null);
            // An offer that expired yesterday makes the coupon grant fail with an
            // AssignableOfferException.
            offer.setAvailableUntil(LocalDateTime.now().minusDays(1));
            reward.setAssignableOffer(offer);
            return reward;
        });
        RewardImpl credit = tx.execute(s -> reward(RewardType.ASSIGN_CREDIT, CreditType.CUSTOMER_CREDIT, "700", null));
        RewardQueue failing = queue(coupon, RewardType.ASSIGN_OFFER);
        RewardQueue given = queue(credit, RewardType.ASSIGN_CREDIT);

        rewardBatchService.rewardQueues();

        // The credit entry is given even though the coupon entry in the same run failed.
        assertThat(rewardQueueService.findRewardQueueById(given.getId()).getRewarded()).isTrue();
        // The balance is read inside a transaction of its own, since this test has none open.
        assertThat(tx.<BigDecimal>execute(s -> balance())).isEqualByComparingTo("700");
        assertThat(rewardQueueService.findRewardQueueById(failing.getId()).getRewarded()).isFalse();
        assertThat(histories()).filteredOn(h -> !h.getSuccess()).singleElement()
                .satisfies(h -> assertThat(h.getResult()).contains("REWARD_PROCESS_FAILED", "AssignableOfferException"));
        // These rows are committed, so the failed entry is marked rewarded to keep later batch
        // runs in other tests from picking it up.
        rewardQueueService.setRewarded(List.of(failing.getId()));
    }

    @Test
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    void refusedCreditAndOfferCodeRewardsAreRecordedAndLeftForRetryThroughTheBatchAndAtOnce() {
        TransactionTemplate tx = new TransactionTemplate(transactionManager);
        // A zero amount goes through the batch, and an OFFER_CODE reward without a generator goes
        // through the direct request.
        RewardImpl zeroCredit = tx.execute(s -> reward(RewardType.ASSIGN_CREDIT, CreditType.CUSTOMER_CREDIT, "0", null));
        RewardImpl noGenerator = tx.execute(s -> reward(RewardType.OFFER_CODE, null, null, null));
        RewardQueue queued = queue(zeroCredit, RewardType.ASSIGN_CREDIT);

        rewardBatchService.rewardQueues();
        RequestRewardResultDTO atOnce = rewardService.requestRewardProcess(RewardDerivedType.SERVICE_API, noGenerator, customer, true, 1);

        assertThat(rewardQueueService.findRewardQueueById(queued.getId()).getRewarded()).isFalse();
        // Both refusals leave their entries unrewarded and write one failed history each.
        assertThat(rewardQueueService.findRewardQueueById(atOnce.getResultId()).getRewarded()).isFalse();
        assertThat(histories()).extracting(RewardHistory::getSuccess).containsExactly(false, false);
        // As in the coupon test, both committed entries are closed so they stay out of later batch
        // runs.
        rewardQueueService.setRewarded(List.of(queued.getId(), atOnce.getResultId()));
    }
}
