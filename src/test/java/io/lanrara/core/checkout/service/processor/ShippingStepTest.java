/*
 * Drives the shipping-info page of the checkout processor. populateCheckoutForm builds one
 * ShippingForm per fulfillment group, filled with a proposed address and the fulfillment options
 * that can serve it. process writes the chosen address and option onto the group and can save the
 * address as the customer's default. Each test gets, in a rolled-back transaction, a registered
 * customer with one default address, one fulfillment option, and a checkout order with a single
 * ship-type group. The result is set to that order and the SHIPPING_INFO page. Tests populate
 * first and then edit the form found in the shared result before calling process.
 */
package io.lanrara.core.checkout.service.processor;

import static org.assertj.core.api.Assertions.assertThat;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import io.lanrara.core.checkout.service.dto.CheckoutPageResult;
import io.lanrara.core.checkout.service.dto.ShippingForm;
import io.lanrara.core.checkout.service.type.CheckoutPageType;
import io.lanrara.core.order.domain.CheckoutOrderImpl;
import io.lanrara.site.ShopApplication;
import org.dalnovan.common.address.domain.AddressImpl;
import org.dalnovan.core.order.domain.FulfillmentGroupImpl;
import org.dalnovan.core.order.domain.FulfillmentOptionImpl;
import org.dalnovan.core.order.service.type.FulfillmentType;
import org.dalnovan.core.order.service.type.OrderStatusType;
import org.dalnovan.profile.core.domain.CustomerAddressImpl;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.web.core.CustomerState;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.BindingResult;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@SpringBootTest(classes = ShopApplication.class)
@Transactional("rcmTransactionManager")
class ShippingStepTest {

    @Resource(name = "rcmCheckoutProcessor")
    CheckoutProcessor processor;

    @PersistenceContext
    EntityManager em;

    MockHttpServletRequest request = new MockHttpServletRequest();
    CustomerImpl customer;
    CheckoutOrderImpl order;
    FulfillmentGroupImpl group;
    FulfillmentOptionImpl option;
    CheckoutPageResult result = new CheckoutPageResult();

    /**
     * Builds an address that is not persisted; it is either attached to the customer address
     * persisted in order() or set on a shipping form.
     */
    AddressImpl address(String line1, String postalCode) {
        AddressImpl address = new AddressImpl();
        address.setAddressLine1(line1);
        address.setPostalCode(postalCode);
        return address;
    }

    @BeforeEach
    void order() {
        customer = new CustomerImpl();
        customer.setUsername("park");
        customer.setRegistered(true);
        em.persist(customer);
        CustomerAddressImpl home = new CustomerAddressImpl();
        home.setCustomer(customer);
        home.setAddress(address("서울 중구 1", "04500"));
        // This is the customer's only address and is marked default, so it is the one a populated
        // form is expected to propose.
        home.setDefaultAddress(true);
        em.persist(home);
        option = new FulfillmentOptionImpl();
        em.persist(option);
        order = new CheckoutOrderImpl();
        order.setCustomer(customer);
        em.persist(order);
        group = new FulfillmentGroupImpl();
        group.setOrder(order);
        // The group type is stored as the string of PHYSICAL_SHIP instead of the enum constant.
        group.setType(FulfillmentType.PHYSICAL_SHIP.getType());
        order.getFulfillmentGroups().add(group);
        em.persist(group);
        request.setAttribute(CustomerState.CUSTOMER_ATTRIBUTE, customer);
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        result.setOrderId(order.getId());
        result.getCheckoutForm().setOrderId(order.getId());
        result.getCheckoutForm().setPage(CheckoutPageType.SHIPPING_INFO);
    }

    @AfterEach
    void reset() {
        RequestContextHolder.resetRequestAttributes();
    }

    /**
     * Each call returns a new binding result over the checkout form; tests that check errors keep
     * the one given to process.
     */
    BindingResult errors() {
        return new BeanPropertyBindingResult(result.getCheckoutForm(), "checkoutForm");
    }

    /**
     * Populating proposes the default address for the single group and lists the one persisted
     * option. Processing an edited form with saveAsDefault copies the address and option onto the
     * group and saves the address under the customer's defaults.
     */
    @Test
    void theShippingStepProposesTheDefaultAddressAndSavesTheChosenOne() {
        processor.getProxy().populateCheckoutForm(request, result, errors());
        // Index 0 is the form for the only fulfillment group.
        ShippingForm form = result.getCheckoutForm().getShippings().get(0);
        assertThat(form.getFulfillmentGroupId()).isEqualTo(group.getId());
        assertThat(form.getAddress().getAddressLine1()).isEqualTo("서울 중구 1");
        assertThat(form.getCapableFulfillmentOptions()).extracting(o -> o.getId()).containsExactly(option.getId());

        form.setAddress(address("부산 해운대 2", "48000"));
        form.setFulfillmentOptionId(option.getId());
        // saveAsDefault asks process to store the new address for the customer in addition to
        // setting it on the group.
        form.setSaveAsDefault(true);
        BindingResult errors = errors();
        processor.getProxy().process(request, result, errors);
        assertThat(errors.hasErrors()).isFalse();
        assertThat(group.getAddress().getAddressLine1()).isEqualTo("부산 해운대 2");
        assertThat(group.getFulfillmentOption()).isEqualTo(option);
        // Exactly one default row must exist afterwards, holding the expected address name, so the
        // new default takes the place of the old one instead of adding a second.
        assertThat(em.createQuery("SELECT ca.addressName FROM CustomerAddressImpl ca WHERE ca.defaultAddress = true AND ca.customer = :c", String.class)
                .setParameter("c", customer).getResultList()).containsExactly("기본 배송지");
    }

    @Test
    void aLastOrderWithoutAddressLeavesTheDefaultAddressProposed() {
        // A submitted earlier order without an address must not displace the default address as
        // the proposal.
        CheckoutOrderImpl last = new CheckoutOrderImpl();
        last.setCustomer(customer);
        last.setStatus(OrderStatusType.SUBMITTED);
        em.persist(last);
        processor.getProxy().populateCheckoutForm(request, result, errors());
        assertThat(result.getCheckoutForm().getShippings().get(0).getAddress().getAddressLine1()).isEqualTo("서울 중구 1");
    }

    @Test
    void aShippingFormWithoutAddressSavesNothing() {
        processor.getProxy().populateCheckoutForm(request, result, errors());
        // A blank first line with a null postal code counts as no address.
        result.getCheckoutForm().getShippings().get(0).setAddress(address(" ", null));
        BindingResult errors = errors();
        processor.getProxy().process(request, result, errors);
        // The error is attached to the first form's address field with the address-required code,
        // and the group's address stays null.
        assertThat(errors.getFieldError("shippings[0].address").getCode()).isEqualTo("global.type.checkout.error.type.address.required");
        assertThat(group.getAddress()).isNull();
    }
}
