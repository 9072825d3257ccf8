/*
 * Tests the rcmDynamicPriceFilter, which builds a request's pricing considerations: whether
 * dynamic pricing applies and which active dynamic prices match the customer. Before each test, a
 * customer named vip is saved and put on a mock request. Three prices are saved too: one whose
 * customer rule matches vip, one that matches another name, and one with no rule and an end date
 * in the past. Probe, a handler on the filter's extension manager, records the considerations map
 * and can force the skip decision; its state and the filter's setting are reset after each test,
 * and the class-level transaction rolls all rows back.
 */
package io.lanrara.core.price;

import static org.assertj.core.api.Assertions.assertThat;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import io.lanrara.common.extension.RegisterExtensionHandler;
import io.lanrara.common.util.type.ModifierType;
import io.lanrara.core.price.domain.DynamicPriceImpl;
import io.lanrara.core.price.domain.DynamicPriceModifierImpl;
import io.lanrara.core.price.domain.DynamicPriceModifierRuleXrefImpl;
import io.lanrara.core.price.domain.DynamicPriceRuleImpl;
import io.lanrara.core.price.domain.DynamicPriceRuleXrefImpl;
import io.lanrara.core.price.service.dto.DynamicPriceDTO;
import io.lanrara.core.price.service.extension.DynamicPriceFilterExtensionHandler;
import io.lanrara.site.ShopApplication;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.web.core.CustomerState;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(classes = ShopApplication.class)
@AutoConfigureMockMvc
@Transactional("rcmTransactionManager")
class DynamicPriceFilterTest {

    @Resource(name = "rcmDynamicPriceFilter")
    DynamicPriceFilter filter;

    @Resource
    MockMvc mockMvc;

    @PersistenceContext
    EntityManager em;

    /**
     * Fresh for each test under JUnit's default lifecycle; the request holds this same customer
     * object, so changing it later changes what the filter sees.
     */
    CustomerImpl customer = new CustomerImpl();
    MockHttpServletRequest request = new MockHttpServletRequest();

    DynamicPriceRuleImpl rule(String matchRule) {
        DynamicPriceRuleImpl rule = new DynamicPriceRuleImpl();
        rule.setMatchRule(matchRule);
        return rule;
    }

    /**
     * Builds one active price with a CUSTOMER rule and one modifier subtracting 1000, guarded by a
     * TIME rule; a null rule string is stored as is, and only the price is persisted directly.
     */
    void price(String name, String customerRule, String modifierRule, LocalDateTime until) {
        DynamicPriceImpl price = new DynamicPriceImpl();
        price.setName(name);
        price.setActive(true);
        price.setAvailableUntil(until);
        DynamicPriceRuleXrefImpl xref = new DynamicPriceRuleXrefImpl();
        xref.setKey("CUSTOMER");
        xref.setDynamicPrice(price);
        xref.setDynamicPriceRule(rule(customerRule));
        price.getDynamicPriceRuleXrefs().put("CUSTOMER", xref);
        DynamicPriceModifierImpl modifier = new DynamicPriceModifierImpl();
        modifier.setName(name + " 할인");
        modifier.setDynamicPrice(price);
        modifier.setModifierType(ModifierType.SUBTRACTION);
        modifier.setModifierValue(new BigDecimal("1000"));
        DynamicPriceModifierRuleXrefImpl modifierXref = new DynamicPriceModifierRuleXrefImpl();
        modifierXref.setKey("TIME");
        modifierXref.setDynamicPriceModifier(modifier);
        modifierXref.setDynamicPriceModifierRule(rule(modifierRule));
        modifier.getDynamicPriceModifierRuleXrefs().put("TIME", modifierXref);
        price.getDynamicPriceModifiers().add(modifier);
        em.persist(price);
    }

    @BeforeEach
    void prices() {
        customer.setUsername("vip");
        em.persist(customer);
        request.setAttribute(CustomerState.CUSTOMER_ATTRIBUTE, customer);
        // Only this price names the vip customer; its modifier rule requires time to be non-null.
        price("VIP", "customer.username == 'vip'", "time != null", null);
        price("Other", "customer.username == 'other'", null, null);
        price("Over", null, null, LocalDateTime.now().minusDays(1));
        // Turned on last, so Probe acts only during these tests.
        Probe.enabled = true;
    }

    @AfterEach
    void reset() {
        Probe.enabled = false;
        Probe.skip = null;
        Probe.seen = null;
        // The filter bean is shared across tests, so a setting changed by one test must go back to
        // false for the next.
        ReflectionTestUtils.setField(filter, "useCustomerDiscountable", false);
    }

    @SuppressWarnings("unchecked")
    List<DynamicPriceDTO> prices(Map<?, ?> considerations) {
        return (List<DynamicPriceDTO>) considerations.get("AVAILABLE_DYNAMIC_PRICES");
    }

    @Test
    void eachRequestThroughTheFilterChainGetsTheMatchingDynamicPrices() throws Exception {
        // A real request through MockMvc runs the filter chain, and Probe captures the
        // considerations it built, including the very same customer object.
        mockMvc.perform(MockMvcRequestBuilders.get("/").requestAttr(CustomerState.CUSTOMER_ATTRIBUTE, customer));
        assertThat(Probe.seen.get("customer")).isSameAs(customer);
        Map<?, ?> considerations = filter.getPricingConsiderations(request);
        assertThat(considerations.get("HAS_DYNAMIC_PRICING")).isEqualTo(true);
        // Other needs a different username and Over ended yesterday; only VIP is expected, with
        // its modifier named after it.
        assertThat(prices(considerations)).extracting(DynamicPriceDTO::getDynamicPriceName).containsExactly("VIP");
        assertThat(prices(considerations).get(0).getModifiers()).extracting(m -> m.getName()).containsExactly("VIP 할인");
    }

    @Test
    void aHandlerThatHandlesWithTrueSkipsDynamicPricing() {
        Probe.skip = true;
        // With Probe answering skip = true, the map holds only the HAS_DYNAMIC_PRICING flag, set
        // to false.
        Map<?, ?> considerations = filter.getPricingConsiderations(request);
        assertThat(considerations.size()).isEqualTo(1);
        assertThat(considerations.get("HAS_DYNAMIC_PRICING")).isEqualTo(false);
    }

    @Test
    void aNonDiscountableCustomerGetsNoDynamicPriceWhenTheSettingIsOn() {
        customer.setDiscountable(false);
        // With the setting off, the non-discountable customer still gets dynamic pricing;
        // switching it on sets the flag false and leaves no price list.
        assertThat(filter.getPricingConsiderations(request).get("HAS_DYNAMIC_PRICING")).isEqualTo(true);
        ReflectionTestUtils.setField(filter, "useCustomerDiscountable", true);
        Map<?, ?> considerations = filter.getPricingConsiderations(request);
        assertThat(considerations.get("HAS_DYNAMIC_PRICING")).isEqualTo(false);
        assertThat(considerations.get("AVAILABLE_DYNAMIC_PRICES")).isNull();
    }

    @Test
    void noMatchingRuleMeansNoDynamicPricing() {
        // The request holds this same customer object, so renaming it makes the vip rule fail and
        // no price match.
        customer.setUsername("nobody");
        Map<?, ?> considerations = filter.getPricingConsiderations(request);
        assertThat(considerations.get("HAS_DYNAMIC_PRICING")).isEqualTo(false);
    }
}

// Records the considerations of the requests and, when asked, skips dynamic pricing.
@RegisterExtensionHandler(manager = "rcmDynamicPriceFilterExtensionManager", priority = 0)
class Probe implements DynamicPriceFilterExtensionHandler {

    /**
     * Static so the tests can reach the state without a reference to the registered handler;
     * enabled is false outside these tests.
     */
    static boolean enabled;
    static Boolean skip;
    static HashMap<String, Object> seen;

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public ExtensionResultStatusType checkSkippingDynamicPriceProcess(javax.servlet.ServletRequest request, ExtensionResultHolder<Boolean> erh) {
        // A null skip keeps the handler out of the decision; otherwise its value becomes the
        // result.
        if (skip == null) {
            return ExtensionResultStatusType.NOT_HANDLED;
        }
        erh.setResult(skip);
        return ExtensionResultStatusType.HANDLED;
    }

    @Override
    public ExtensionResultStatusType overridePricingConsiderationParameters(ExtensionResultHolder<HashMap<String, Object>> erh) {
        // Keeps a reference to the map, leaves it unchanged and returns NOT_HANDLED.
        seen = erh.getResult();
        return ExtensionResultStatusType.NOT_HANDLED;
    }
}
