/*
 * Reward queue DAO over the platform entity manager. Selecting and marking entries is done by
 * named queries. The three query methods link up through id lists: first the due ids, then the
 * entries for those ids, then an update of the same ids.
 */
package io.lanrara.crm.reward.dao;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.crm.reward.domain.RewardQueue;
import io.lanrara.crm.reward.domain.RewardQueueImpl;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;
import javax.persistence.Query;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Repository;

@Repository("rcmRewardQueueDao")
public class RewardQueueDaoImpl implements RewardQueueDao {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public RewardQueue create() {
        return em.create(RewardQueue.class);
    }

    @Override
    public RewardQueue save(RewardQueue queue, boolean flush) {
        return em.save(queue, flush);
    }

    @Override
    public RewardQueue findRewardQueueById(Long id) {
        // A null id returns null without a lookup.
        return id == null ? null : em.find(RewardQueueImpl.class, id);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Long> getTargetRewardQueueIds(Integer maxCount) {
        Query query = em.createNamedQuery("RCM_REWARD_QUEUE_TARGET_IDS");
        // Whether an entry is due is judged against this JVM's clock at the time of the call.
        query.setParameter("NOW", LocalDateTime.now());
        // A null maxCount leaves the number of ids returned unbounded.
        if (maxCount != null) {
            query.setMaxResults(maxCount);
        }
        return query.getResultList();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<RewardQueue> getTargetRewardQueues(List<Long> ids) {
        // Null or empty ids return an empty list without running a query, which avoids an empty IN
        // list.
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        return em.createNamedQuery("RCM_REWARD_QUEUES_BY_IDS").setParameter("ID_VALUES", ids).getResultList();
    }

    @Override
    public void setRewarded(List<Long> ids) {
        // Null or empty ids do nothing; otherwise a single update statement covers all of them.
        if (CollectionUtils.isNotEmpty(ids)) {
            em.createNamedQuery("RCM_REWARD_QUEUES_SET_REWARDED").setParameter("ID_VALUES", ids).executeUpdate();
        }
    }
}
