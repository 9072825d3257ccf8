/*
 * Renders small Thymeleaf templates through the platform's variable-expression dialect to check
 * what the #offer object exposes to pages. The test puts a customer on a thread-bound mock request
 * and creates an offer with an assignable offer mapped to category 5. It renders once before the
 * customer owns the offer. It then assigns the offer, adds a chosen candidate offer on an order,
 * and renders again. All data lives in the class's rolled-back transaction.
 */
package io.lanrara.core.web.expression;

import static io.lanrara.core.offer.service.OfferTestData.assignableOffer;
import static io.lanrara.core.offer.service.OfferTestData.customer;
import static io.lanrara.core.offer.service.OfferTestData.offer;
import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.core.offer.dao.CandidateOfferDao;
import io.lanrara.core.offer.domain.AssignableOfferImpl;
import io.lanrara.core.offer.domain.CandidateOffer;
import io.lanrara.core.offer.service.AssignableOfferService;
import io.lanrara.core.offer.service.type.AssignableOfferMappingType;
import io.lanrara.core.order.domain.CheckoutOrder;
import io.lanrara.site.ShopApplication;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.dalnovan.common.web.expression.VariableExpressionDialect;
import org.dalnovan.core.offer.domain.OfferImpl;
import org.dalnovan.core.order.domain.OrderImpl;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.web.core.CustomerState;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.thymeleaf.context.Context;
import org.thymeleaf.spring5.SpringTemplateEngine;
import org.thymeleaf.templateresolver.StringTemplateResolver;

@SpringBootTest(classes = ShopApplication.class)
@Transactional("rcmTransactionManager")
class OfferVariableExpressionTest {

    @Resource(name = "platformEntityManager")
    PlatformEntityManager em;

    @Resource(name = "blVariableExpressionDialect")
    VariableExpressionDialect dialect;

    @Resource(name = "rcmAssignableOfferService")
    AssignableOfferService assignableOfferService;

    @Resource(name = "rcmCandidateOfferDao")
    CandidateOfferDao candidateOfferDao;

    /**
     * A new engine with a string resolver treats the template argument itself as the template
     * text; the given object is exposed as the order variable.
     */
    String render(String template, Object order) {
        SpringTemplateEngine engine = new SpringTemplateEngine();
        engine.setTemplateResolver(new StringTemplateResolver());
        engine.addDialect(dialect);
        Context context = new Context();
        context.setVariable("order", order);
        return engine.process(template, context);
    }

    @Test
    void templatesReachTheSignedInCustomersOffers() throws Exception {
        CustomerImpl customer = customer(em, "expression");
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setAttribute(CustomerState.CUSTOMER_ATTRIBUTE, customer);
        // The expressions find the signed-in customer through the current request attributes, so
        // the request must be bound to this thread first.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        OfferImpl offer = offer(em, "10%", null);
        AssignableOfferImpl ao = assignableOffer(em, offer, "PAGE", 100, 1, LocalDateTime.now().minusDays(1));
        // Maps the assignable offer to category 5 with mapping type CATEGORY.
        assignableOfferService.createAssignableOfferMappings(Map.of(5L, List.of(ao.getId())), AssignableOfferMappingType.CATEGORY);

        // Before assignment, category 5 yields PAGE, the NONE mapping type finds nothing, and the
        // customer owns 0 offers.
        assertThat(render("[[${#offer.getAssignableOffers(5, 'CATEGORY')[0].code}]] [[${#offer.getAssignableOffers(5, 'NONE').size()}]]"
                + " [[${#offer.ownedCustomerOfferCount}]]", null)).isEqualTo("PAGE 0 0");

        // Assigning the offer makes it show in the customer's offer list and owned count.
        assignableOfferService.assignOfferToCustomerById(customer, ao.getId());
        OrderImpl order = em.save(new OrderImpl(), true);
        CandidateOffer candidate = candidateOfferDao.create();
        candidate.setOrder(order);
        candidate.setOffer(offer);
        candidate.setChosen(true);
        candidateOfferDao.save(candidate);
        // Only getId is stubbed; any other call on the mock returns Mockito's defaults.
        CheckoutOrder checkoutOrder = mock(CheckoutOrder.class);
        when(checkoutOrder.getId()).thenReturn(order.getId());

        // After assignment, the expected values are: downloadable false, first customer offer
        // named 10%, one owned offer, and the candidate shown as chosen.
        assertThat(render("[[${#offer.getAssignableOffers(5, 'CATEGORY')[0].downloadable}]] [[${#offer.customerOffers[0].name}]]"
                + " [[${#offer.ownedCustomerOfferCount}]] [[${#offer.getCandidateOffers(order)[0].chosen}]]", checkoutOrder))
                .isEqualTo("false 10% 1 true");
        // Within the same transaction, the DAO returns the very candidate instance saved above.
        assertThat(candidateOfferDao.findCandidateOffer(order.getId(), offer.getId())).isSameAs(candidate);
        // Unbinds the mock request from the thread.
        RequestContextHolder.resetRequestAttributes();
    }
}
