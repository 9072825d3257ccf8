/*
 * Checks that a customer notification of type UPCOMING_BIRTHDAY, sent through the extension
 * manager's proxy, credits the customer with the rewards of the template stored under
 * BirthDayRewardExtensionHandler.BIRTH_DAY_REWARD_ALIAS. One TransactionTemplate commits the
 * template, its 3000 credit reward and a new customer before the handler runs, and another reads
 * the balance back afterwards.
 */
package io.lanrara.crm.reward.service.extension;

import static org.assertj.core.api.Assertions.assertThat;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.core.credit.service.CreditService;
import io.lanrara.crm.reward.domain.RewardImpl;
import io.lanrara.crm.reward.service.type.RewardType;
import io.lanrara.crm.rewardtemplate.domain.RewardTemplateImpl;
import io.lanrara.profile.core.service.extension.CustomerNotificationExtensionManager;
import io.lanrara.site.ShopApplication;

import java.math.BigDecimal;

import javax.annotation.Resource;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.money.Money;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.core.service.type.CustomerNotificationType;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

// Not in a test transaction: the handler gives the reward in a transaction of its own, which sees committed rows only.
@SpringBootTest(classes = ShopApplication.class)
class BirthDayRewardExtensionHandlerTest {

    @Resource(name = "rcmCustomerNotificationExtensionManager")
    CustomerNotificationExtensionManager extensionManager;

    @Resource(name = "rcmCreditService")
    CreditService creditService;

    @Resource(name = "rcmTransactionManager")
    PlatformTransactionManager transactionManager;

    @Resource(name = "platformEntityManager")
    PlatformEntityManager pem;

    @Test
    void upcomingBirthdayGivesTheBirthdayTemplate() {
        TransactionTemplate tx = new TransactionTemplate(transactionManager);
        // Reward, template and customer are committed together, so the handler's own transaction
        // can find them.
        Customer customer = tx.execute(s -> {
            RewardImpl reward = new RewardImpl();
            reward.setRewardType(RewardType.ASSIGN_CREDIT);
            reward.setCreditType(CreditType.CUSTOMER_CREDIT);
            reward.setCreditAmount(new Money(3000));
            RewardTemplateImpl template = new RewardTemplateImpl();
            template.setAlias(BirthDayRewardExtensionHandler.BIRTH_DAY_REWARD_ALIAS);
            // The template's rewards list holds the saved reward, which is the credit the customer
            // is expected to receive.
            template.getRewards().add(pem.save(reward, false));
            pem.save(template, false);
            CustomerImpl c = new CustomerImpl();
            c.setUsername("birthday-" + System.nanoTime());
            return pem.save(c, true);
        });
        ExtensionResultHolder<Customer> erh = new ExtensionResultHolder<>();
        // The customer travels to the handler through the context map under the key customer.
        erh.getContextMap().put("customer", customer);

        // HANDLED_CONTINUE is the status expected from the proxy once the reward has been given.
        assertThat(extensionManager.getProxy().postCustomerNotify(CustomerNotificationType.UPCOMING_BIRTHDAY, erh))
                .isEqualTo(ExtensionResultStatusType.HANDLED_CONTINUE);
        // The customer is new, so its first credit is the birthday one, holding 3000.
        BigDecimal balance = tx.execute(s -> creditService.getCustomerCredits(customer).get(0).getBalance().getAmount());
        assertThat(balance).isEqualByComparingTo("3000");
    }
}
