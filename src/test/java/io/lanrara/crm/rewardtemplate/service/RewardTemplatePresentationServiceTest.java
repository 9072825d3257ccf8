/*
 * Grants a CUSTOM reward template that holds a credit reward and a coupon reward to a registered
 * customer through RewardTemplateProcessService.processReward. It then reads the result back
 * through RewardTemplatePresentationService, both whole and paged. The whole view and the first
 * page both hold the one grant, with its results in the template's reward order. A second page is
 * empty, and a customer that was never saved yields an error instead of data.
 */
package io.lanrara.crm.rewardtemplate.service;

import static org.assertj.core.api.Assertions.assertThat;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.core.offer.service.OfferTestData;
import io.lanrara.crm.reward.domain.RewardImpl;
import io.lanrara.crm.reward.service.type.RewardType;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateImpl;
import io.lanrara.crm.rewardtemplate.service.dto.PagedRewardInfoDTO;
import io.lanrara.crm.rewardtemplate.service.dto.RewardResultDTO;
import io.lanrara.crm.rewardtemplate.service.dto.RewardResultOfferDTO;
import io.lanrara.crm.rewardtemplate.service.dto.RewardTemplatePresentationDTO;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateType;
import io.lanrara.site.ShopApplication;

import javax.annotation.Resource;

import org.dalnovan.common.money.Money;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(classes = ShopApplication.class)
@Transactional("rcmTransactionManager")
class RewardTemplatePresentationServiceTest {

    @Resource(name = "rcmRewardTemplatePresentationService")
    RewardTemplatePresentationService presentationService;

    @Resource(name = "rcmRewardTemplateProcessService")
    RewardTemplateProcessService processService;

    @Resource(name = "platformEntityManager")
    PlatformEntityManager pem;

    @Test
    void historyShowsTheCreditAndTheCouponOfATemplate() throws Exception {
        CustomerImpl customer = new CustomerImpl();
        customer.setUsername("history-" + System.nanoTime());
        customer.setRegistered(true);
        pem.save(customer, true);
        RewardImpl credit = new RewardImpl();
        // The credit result is shown under this reward name.
        credit.setName("적립금");
        credit.setRewardType(RewardType.ASSIGN_CREDIT);
        credit.setCreditType(CreditType.CUSTOMER_CREDIT);
        credit.setCreditAmount(new Money(1000));
        RewardImpl coupon = new RewardImpl();
        coupon.setRewardType(RewardType.ASSIGN_OFFER);
        // The coupon reward has no name of its own; its result carries the offer name passed here,
        // as the assertion below expects.
        coupon.setAssignableOffer(OfferTestData.assignableOffer(pem, OfferTestData.offer(pem, "10% 쿠폰", null), "H-" + System.nanoTime(), 1, null, null));
        RewardTemplateImpl template = new RewardTemplateImpl();
        template.setAlias("welcome-" + System.nanoTime());
        template.setRewardTemplateType(RewardTemplateType.CUSTOM);
        template.getRewards().add(pem.save(credit, false));
        template.getRewards().add(pem.save(coupon, false));
        pem.save(template, true);
        // The custom event names the template by its alias and carries the customer it is given
        // to.
        processService.processReward(RewardTemplateEvent.customEvent(template.getAlias(), null, customer, null));

        RewardTemplatePresentationDTO all = presentationService.getRewardTemplatePresentationDTO(customer);
        PagedRewardInfoDTO page = presentationService.getPagedRewardInfoDTO(customer, 1, 10, null);

        assertThat(all.getError()).isNull();
        // One grant of the template counts as one entry, whatever the number of rewards in it.
        assertThat(all.getTotalCount()).isEqualTo(1);
        assertThat(all.getRewards()).singleElement().satisfies(info -> assertThat(info.getRewardResults())
                .extracting(RewardResultDTO::getName).containsExactly("적립금", "10% 쿠폰"));
        // The second result on the first page is the coupon, cast to its offer result type; a
        // freshly given coupon is reported usable.
        assertThat(((RewardResultOfferDTO) page.getRewards().get(0).getRewardResults().get(1)).getUsable()).isTrue();
        // Page numbers start at 1: with one entry and a page size of 10, page 2 is empty.
        assertThat(presentationService.getPagedRewardInfoDTO(customer, 2, 10, null).getRewards()).isEmpty();
        // A customer that was never saved gets NO_CUSTOMER_OR_NULL_CUSTOMER.
        assertThat(presentationService.getPagedRewardInfoDTO(new CustomerImpl(), 1, 10, null).getError().getType())
                .isEqualTo("NO_CUSTOMER_OR_NULL_CUSTOMER");
    }
}
