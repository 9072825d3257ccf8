/*
 * Rank service working directly on the EntityManager. It finds a site's default sign-up rank and
 * grants ranks as dated history rows, handing each new grant to the reward service. It also reads
 * the rank in force now and bulk-deletes ranks for given customers. Grant and delete run in the
 * rcmTransactionManager transaction. A grant's history is persisted before rewarding, so reward
 * rows can attach to a stored row.
 */
package io.lanrara.crm.rank.service;

import io.lanrara.crm.rank.domain.CustomerRank;
import io.lanrara.crm.rank.domain.CustomerRankHistory;
import io.lanrara.crm.rank.domain.CustomerRankImpl;
import io.lanrara.crm.rank.domain.CustomerRankRewardHistory;
import io.lanrara.profile.core.service.dto.CustomerRankDTO;

import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmCustomerRankService")
public class CustomerRankServiceImpl implements CustomerRankService {

    @PersistenceContext
    protected EntityManager em;

    @Resource(name = "rcmCustomerRankRewardService")
    protected CustomerRankRewardService customerRankRewardService;

    @Override
    public CustomerRank findDefaultRegisterRank(Long siteDiscriminator) {
        // A null site matches ranks that have no site, rather than binding null, because "= NULL"
        // never matches in SQL.
        String site = siteDiscriminator == null ? "r.siteDiscriminator IS NULL" : "r.siteDiscriminator = :site";
        var query = em.createQuery("SELECT r FROM CustomerRankImpl r WHERE r.defaultRegister = true AND " + site + " ORDER BY r.id", CustomerRankImpl.class);
        if (siteDiscriminator != null) {
            query.setParameter("site", siteDiscriminator);
        }
        // With several default ranks the lowest id wins; with none, the result is null.
        List<CustomerRankImpl> ranks = query.setMaxResults(1).getResultList();
        return ranks.isEmpty() ? null : ranks.get(0);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public void grantCustomerRankUsingConfiguredPeriod(Customer customer, CustomerRank customerRank, LocalDateTime from) {
        CustomerRankHistory history = new CustomerRankHistory();
        history.setCustomer(customer);
        history.setCustomerRank(customerRank);
        history.setStartAt(from);
        // For example, periodMonths 6 ends six months after from, on the same day of the month.
        // plusMonths clamps to the month's end, so a start on the 31st plus 1 month lands on the
        // last day of a shorter month.
        history.setEndAt(customerRank.getPeriodMonths() == null ? null : from.plusMonths(customerRank.getPeriodMonths()));
        em.persist(history);
        // Called after persist, so the history is already managed when its rewards are attached.
        customerRankRewardService.rewardCustomerRank(history);
    }

    @Override
    public CustomerRankRewardHistory createCustomerRankRewardHistory(CustomerRankHistory history) {
        CustomerRankRewardHistory rewardHistory = new CustomerRankRewardHistory();
        rewardHistory.setCustomerRankHistory(history);
        // Sets only the child side of the link; the history's list is not touched and nothing is
        // persisted here.
        return rewardHistory;
    }

    @Override
    @Transactional("rcmTransactionManager")
    public CustomerRankHistory save(CustomerRankHistory history) {
        // merge returns a managed instance; callers should keep working with the returned one, not
        // the argument.
        return em.merge(history);
    }

    @Override
    public CustomerRankDTO getCachedCustomerRank(Long customerId) {
        // Uses a half-open window, so a history ending exactly now no longer counts. Among rows in
        // force at once, the highest id wins.
        List<CustomerRankHistory> histories = em.createQuery("SELECT h FROM CustomerRankHistory h WHERE h.customer.id = :customerId"
                        + " AND h.startAt <= :now AND (h.endAt IS NULL OR h.endAt > :now) ORDER BY h.id DESC", CustomerRankHistory.class)
                .setParameter("customerId", customerId)
                .setParameter("now", LocalDateTime.now())
                .setMaxResults(1)
                .getResultList();
        // When no rank is in force the result is an empty DTO, never null.
        return histories.isEmpty() ? new CustomerRankDTO() : new CustomerRankDTO(histories.get(0).getCustomerRank());
    }

    @Override
    @Transactional("rcmTransactionManager")
    public void deleteCustomerRankOnCustomers(List<Long> customerIds) {
        // A bulk delete skips the cascade, so the histories' reward rows go first.
        em.createQuery("DELETE FROM CustomerRankRewardHistory r WHERE r.customerRankHistory.id IN"
                + " (SELECT h.id FROM CustomerRankHistory h WHERE h.customer.id IN :ids)").setParameter("ids", customerIds).executeUpdate();
        // Deletes the histories next, then clears the customers' rank column. Bulk statements
        // bypass the persistence context, so entities already loaded keep their old values.
        em.createQuery("DELETE FROM CustomerRankHistory h WHERE h.customer.id IN :ids").setParameter("ids", customerIds).executeUpdate();
        em.createQuery("UPDATE CustomerImpl c SET c.customerRank = NULL WHERE c.id IN :ids").setParameter("ids", customerIds).executeUpdate();
    }
}
