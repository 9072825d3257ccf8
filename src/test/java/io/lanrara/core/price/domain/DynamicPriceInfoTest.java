package io.lanrara.core.price.domain;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.entry;

import java.math.BigDecimal;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import io.lanrara.common.util.type.ModifierType;
import io.lanrara.site.ShopApplication;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(classes = ShopApplication.class)
@Transactional("rcmTransactionManager")
class DynamicPriceInfoTest {

    @PersistenceContext
    EntityManager em;

    DynamicPriceRuleImpl rule(String matchRule) {
        DynamicPriceRuleImpl rule = new DynamicPriceRuleImpl();
        rule.setMatchRule(matchRule);
        return rule;
    }

    @Test
    void theSnapshotKeepsThePricesRulesAndItsModifiersWithTheirRules() {
        DynamicPriceImpl price = new DynamicPriceImpl();
        price.setName("VIP");
        price.setDescription("VIP 고객가");
        DynamicPriceRuleXrefImpl xref = new DynamicPriceRuleXrefImpl();
        xref.setKey("CUSTOMER");
        xref.setDynamicPrice(price);
        xref.setDynamicPriceRule(rule("customer.username == 'vip'"));
        price.getDynamicPriceRuleXrefs().put("CUSTOMER", xref);
        DynamicPriceModifierImpl modifier = new DynamicPriceModifierImpl();
        modifier.setName("VIP 할인");
        modifier.setDynamicPrice(price);
        modifier.setModifierType(ModifierType.SUBTRACTION);
        modifier.setModifierValue(new BigDecimal("1000"));
        DynamicPriceModifierRuleXrefImpl modifierXref = new DynamicPriceModifierRuleXrefImpl();
        modifierXref.setKey("TIME");
        modifierXref.setDynamicPriceModifier(modifier);
        modifierXref.setDynamicPriceModifierRule(rule("time != null"));
        modifier.getDynamicPriceModifierRuleXrefs().put("TIME", modifierXref);
        price.getDynamicPriceModifiers().add(modifier);
        em.persist(price);

        DynamicPriceInfo info = new DynamicPriceInfoImpl().build(price);
        em.persist(info);
        em.flush();
        em.clear();

        DynamicPriceInfoImpl stored = em.find(DynamicPriceInfoImpl.class, info.getId());
        assertThat(stored.getDynamicPriceId()).isEqualTo(price.getId());
        assertThat(stored.getDescription()).isEqualTo("VIP 고객가");
        assertThat(stored.getDynamicPriceRules()).containsOnly(entry("CUSTOMER", "customer.username == 'vip'"));
        assertThat(stored.getDynamicPriceInfoModifiers()).singleElement().satisfies(m -> {
            DynamicPriceInfoModifierImpl copy = (DynamicPriceInfoModifierImpl) m;
            assertThat(copy.getName()).isEqualTo("VIP 할인");
            assertThat(copy.getModifierValue()).isEqualByComparingTo("1000");
            assertThat(copy.getRuleValue()).isEqualTo("TIME=time != null");
        });
    }
}
