package io.lanrara.crm.rewardtemplate.service;

import static org.assertj.core.api.Assertions.assertThat;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.util.StringUtil;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.core.credit.service.CreditService;
import io.lanrara.crm.reward.domain.RewardImpl;
import io.lanrara.crm.reward.service.dto.RewardQueueContext;
import io.lanrara.crm.reward.service.type.RewardType;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateHistory;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateImpl;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateRewardResult;
import io.lanrara.site.ShopApplication;

import java.util.List;

import javax.annotation.Resource;

import org.dalnovan.common.money.Money;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(classes = ShopApplication.class)
@Transactional("rcmTransactionManager")
class RewardTemplateProcessServiceTest {

    @Resource(name = "rcmRewardTemplateProcessService")
    RewardTemplateProcessService processService;

    @Resource(name = "rcmRewardTemplateService")
    RewardTemplateService templateService;

    @Resource(name = "rcmCreditService")
    CreditService creditService;

    @Resource(name = "platformEntityManager")
    PlatformEntityManager pem;

    @Test
    void templateEventGivesItsRewardsAndTheHistoryShowsThemPageByPage() throws Exception {
        CustomerImpl c = new CustomerImpl();
        c.setUsername("template-" + System.nanoTime());
        Customer customer = pem.save(c, true);
        RewardImpl reward = new RewardImpl();
        reward.setName("생일 적립금");
        reward.setRewardType(RewardType.ASSIGN_CREDIT);
        reward.setCreditType(CreditType.CUSTOMER_CREDIT);
        reward.setCreditAmount(new Money(2000));
        RewardTemplateImpl template = new RewardTemplateImpl();
        template.setAlias("birthday-" + System.nanoTime());
        template.getRewards().add(pem.save(reward, false));
        pem.save(template, true);

        for (int i = 0; i < 3; i++) {
            processService.processReward(RewardTemplateEvent.customEvent(template.getAlias(), null, customer, null));
        }

        assertThat(creditService.getCustomerCredits(customer).get(0).getBalance().getAmount()).isEqualByComparingTo("6000");
        assertThat(templateService.getCountRewardTemplateHistories(customer)).isEqualTo(3);
        List<RewardTemplateHistory> page2 = templateService.getRewardTemplateHistories(customer, 2, 2, null);
        assertThat(page2).hasSize(1);
        RewardTemplateRewardResult result = page2.get(0).getRewardTemplateRewardResults().get(0);
        assertThat(result.getRewarded()).isTrue();
        RewardQueueContext context = StringUtil.fromJson(result.getResult(), RewardQueueContext.class);
        assertThat(context.getRewardType()).isEqualTo(RewardType.ASSIGN_CREDIT);
        assertThat(context.getCreditAmount().getAmount()).isEqualByComparingTo("2000");
    }
}
