/*
 * Runs one batch pass over pending reward queues. It loads a capped list of queue ids, splits them
 * into pages and fetches each page's queues. Each queue goes to RewardQueueService.processReward,
 * and the ids that succeed are then marked rewarded in one call. A shared static flag lets only
 * one pass run at a time, and a second caller gets an exception instead of waiting. A failure on
 * one queue is logged and does not stop the others.
 */
package io.lanrara.crm.reward.service;

import io.lanrara.crm.reward.domain.RewardQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service(value = "rcmRewardBatchService")
public class RewardBatchServiceImpl implements RewardBatchService {

    private static final Logger log = LoggerFactory.getLogger(RewardBatchServiceImpl.class);

    @Value("${platform.config.crm.reward.queue.size:20}")
    protected Integer defaultPageSize;

    @Value("${platform.config.crm.reward.queue.max.load.count:1000}")
    protected Integer maxCount;

    @Resource(name = "rcmRewardQueueService")
    protected RewardQueueService rewardQueueService;

    /**
     * Static, so every instance of this class shares it; true means no pass is running.
     */
    private static final AtomicBoolean idle = new AtomicBoolean(true);

    @Override
    public void rewardQueues() {
        // compareAndSet flips the flag atomically, so only one of two concurrent callers gets in;
        // the finally below restores it even when a call throws.
        if (idle.compareAndSet(true, false)){
            try {

            // Loads up to maxCount candidate queue ids up front. An empty list skips all work but
            // still resets idle.
            List<Long> ids = rewardQueueService.getTargetRewardQueueIds(maxCount);

            if(CollectionUtils.isNotEmpty(ids)){

                List<Long> succeedList = new ArrayList<>();
                List<Long> failedList = new ArrayList<>();

                // The page count rounds up: 45 ids with a page size of 20 give ceil(2.25) = 3
                // pages.
                int totalPage = (int) Math.ceil(ids.size() / (double) defaultPageSize);
                for (int i=1; i <= totalPage; i++){

                    int startPosition = (i - 1) * defaultPageSize;
                    int endPosition = startPosition + defaultPageSize;

                    // Clamps the last page: for 45 ids, page 3 starts at 40 and its end drops from
                    // 60 to 45.
                    if (endPosition > ids.size()){
                        endPosition = ids.size();
                    }

                    List<Long> targets = ids.subList(startPosition, endPosition);

                    List<RewardQueue> queues = rewardQueueService.getTargetRewardQueues(targets);
                    if (CollectionUtils.isNotEmpty(queues))
                    {
                        // count is compared with the size of the fetched list, not with targets,
                        // so flush is true only for the last queue actually returned in the page.
                        int count = 1;
                        for (RewardQueue queue : queues)
                        {
                            try {
                                if (rewardQueueService.processReward(queue.getId(), count==queues.size())) {
                                    succeedList.add(queue.getId());
                                } else {
                                    failedList.add(queue.getId());
                                }
                            } catch (Exception e) {
                                log.warn("Reward queue " + queue.getId() + " failed", e);
                                failedList.add(queue.getId());
                            }
                            count++;
                        }
                    }
                }

                // update rewarded to true
                rewardQueueService.setRewarded(succeedList);

            }
            } finally {
                idle.set(true);
            }

        } else {
            throw new RuntimeException("Process is not idle. Try it next time.");
        }


    }
}
