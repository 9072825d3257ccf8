/*
 * Drives the account pages end to end through MockMvc against the full application context:
 * registration, password recovery by a mailed link, password change and extension, account update
 * behind a password confirmation, and withdrawal. Tests create their own customers through
 * CustomerService, with passwords encoded by the application's PasswordEncoder. They sign in by
 * posting to /login and reuse the returned session for later requests. Links sent to customers are
 * read back from the notification service's sent messages. Failures are checked through the error
 * type the controller places in the model's result holder.
 */
package io.lanrara.site;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import io.lanrara.common.auth.domain.RequestAuth;
import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.notification.service.NotifyServiceImpl;
import io.lanrara.common.notification.service.dto.MessageDTO;
import io.lanrara.common.web.response.ResponseHolder;
import io.lanrara.crm.rank.domain.CustomerRankImpl;
import io.lanrara.profile.core.domain.CustomerLoginHistory;

import java.time.LocalDateTime;
import java.util.List;
import java.util.UUID;

import javax.persistence.EntityManager;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.core.service.CustomerService;
import org.dalnovan.profile.web.core.CustomerState;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.transaction.support.TransactionTemplate;

@SpringBootTest(classes = ShopApplication.class)
@AutoConfigureMockMvc
class AccountPagesTest {

    @Autowired
    MockMvc mvc;

    @Autowired
    CustomerService customerService;

    @Autowired
    PasswordEncoder passwordEncoder;

    /**
     * Injected as the concrete class so the test can read the messages recorded through
     * getSentMessages.
     */
    @Autowired
    NotifyServiceImpl notifyService;

    @Autowired
    EntityManager em;

    /**
     * Wraps direct EntityManager writes in their own transaction, because the test methods are not
     * transactional themselves.
     */
    @Autowired
    TransactionTemplate tx;

    // --- job 1: registration ---

    @Test
    void registerSignsInGrantsDefaultRankAndRedirects() throws Exception {
        // Persists a rank flagged as the registration default, then takes the lowest id among all
        // default ranks; the test expects registration to assign that one, which may be an older
        // rank rather than the one just saved.
        Long rankId = tx.execute(s -> {
            CustomerRankImpl rank = new CustomerRankImpl();
            rank.setName("일반");
            rank.setDefaultRegister(true);
            rank.setPeriodMonths(12);
            em.persist(rank);
            return em.createQuery("SELECT MIN(r.id) FROM CustomerRankImpl r WHERE r.defaultRegister = true", Long.class).getSingleResult();
        });
        String name = unique();
        MockHttpSession session = new MockHttpSession();
        // One shared session lets the test check afterwards that registration left the customer
        // signed in.
        mvc.perform(register(name, name + "@shop.test").param("redirectUrl", "/mypage").session(session))
                .andExpect(redirectedUrl("/mypage"));

        Customer customer = customerService.readCustomerByUsername(name);
        assertThat(customer.isActiveUser()).isTrue();
        // The customer stores the rank as the id's text, so an id of 7 is expected as "7".
        assertThat(customer.getCustomerRank()).isEqualTo(rankId.toString());
        // Exactly one login-history row shows that registration recorded a sign-in.
        assertThat(em.createQuery("SELECT h FROM CustomerLoginHistory h WHERE h.customerId = :id", CustomerLoginHistory.class)
                .setParameter("id", customer.getId()).getResultList()).hasSize(1);
        // Reaching the change-password view with this session shows it is authenticated, which the
        // session's customer attribute then confirms.
        mvc.perform(get("/account/password").session(session)).andExpect(view().name("account/changePassword"));
        assertThat(((Customer) session.getAttribute(CustomerState.CUSTOMER_ATTRIBUTE)).isLoggedIn()).isTrue();
    }

    @Test
    void registerRefusesDuplicatesAndForeignRedirects() throws Exception {
        String name = unique();
        // A redirect target starting with backslashes is not followed; the success view is
        // rendered instead.
        mvc.perform(register(name, name + "@shop.test").param("redirectUrl", "\\\\other.test"))
                .andExpect(view().name("authentication/createAccountSuccess"));

        // Reusing the name with a fresh address fails on the name and re-renders the form; the
        // next call swaps them and fails on the address.
        assertError(mvc.perform(register(name, unique() + "@shop.test")).andExpect(view().name("authentication/createAccount")).andReturn(),
                "DUPLICATED_USER_NAME");
        assertError(mvc.perform(register(unique(), name + "@shop.test")).andReturn(), "DUPLICATED_EMAIL_ADDRESS");
        // The availability checks answer JSON whose error flag is true for a taken name and false
        // for an unused address.
        mvc.perform(get("/register/username").param("username", name)).andExpect(jsonPath("$.error.error").value(true));
        mvc.perform(get("/register/email").param("emailAddress", unique() + "@shop.test")).andExpect(jsonPath("$.error.error").value(false));
        assertError(mvc.perform(register(unique(), unique() + "@shop.test").param("passwordConfirm", "other")).andReturn(), "PASSWORD_MISMATCH");
    }

    @Test
    void registerWithIdentityVerificationRefusesDuplicatePersonalCode() throws Exception {
        String code = unique();
        // Set as a JVM-wide system property, so it is cleared in finally to keep later tests from
        // running with verification on.
        System.setProperty("use.identity.verification", "true");
        try {
            // No email is sent here; the personal code comes from the session, and a second
            // account with the same code is refused.
            mvc.perform(register(unique(), null).session(verifiedSession(code))).andExpect(view().name("authentication/createAccountSuccess"));
            assertError(mvc.perform(register(unique(), null).session(verifiedSession(code))).andReturn(), "DUPLICATED_PERSONAL_CODE");
        } finally {
            System.clearProperty("use.identity.verification");
        }
    }

    // --- job 2: forgot password, reset by link ---

    @Test
    void forgotPasswordSendsLinkThatSignsInAndResetsPassword() throws Exception {
        Customer customer = customer();
        mvc.perform(post("/login/forgot-password").param("identifierType", "emailAddress").param("identifier", customer.getEmailAddress()))
                .andExpect(jsonPath("$.customers[0].customerId").value(customer.getId()));
        // The response echoes the supplied target, yet lastMessageUrl asserts the mail went to the
        // customer's own address.
        mvc.perform(post("/login/password-change-url").param("customerId", customer.getId().toString())
                        .param("notificationType", "EMAIL").param("target", "someone@else.test"))
                .andExpect(jsonPath("$.target").value("someone@else.test"));
        String url = lastMessageUrl(customer.getEmailAddress());

        MockHttpSession session = new MockHttpSession();
        // Opening the link fills the reset form with that customer's username, and the following
        // reset posts rely on the same session.
        mvc.perform(get(url).session(session)).andExpect(view().name("authentication/resetPassword"))
                .andExpect(model().attribute("resetPasswordForm", org.hamcrest.Matchers.hasProperty("username", org.hamcrest.Matchers.is(customer.getUsername()))));
        assertError(mvc.perform(post("/login/reset-password").session(session).param("password", "new1").param("passwordConfirm", "new2"))
                .andReturn(), "PASSWORD_MISMATCH");
        mvc.perform(post("/login/reset-password").session(session).param("password", "new1").param("passwordConfirm", "new1"))
                .andExpect(view().name("authentication/resetPasswordSuccess"));
        // A login with the new password that redirects to / proves the reset was stored.
        mvc.perform(post("/login").param("username", customer.getUsername()).param("password", "new1")).andExpect(redirectedUrl("/"));
    }

    @Test
    void passwordChangeLinkRefusedWhenExpiredOrUnknownOrWithoutSignIn() throws Exception {
        Customer customer = customer();
        mvc.perform(post("/login/password-change-url").param("customerId", customer.getId().toString()).param("notificationType", "EMAIL"));
        String url = lastMessageUrl(customer.getEmailAddress());
        // The link's last path segment is the value stored as encodedUrl.
        String code = StringUtils.substringAfterLast(url, "/");
        // Backdating touchedDate by 31 minutes makes the link count as expired, so opening it must
        // fail with TIME_UP.
        tx.executeWithoutResult(s -> em.createQuery("UPDATE RequestAuth a SET a.touchedDate = :at WHERE a.encodedUrl = :code")
                .setParameter("at", LocalDateTime.now().minusMinutes(31)).setParameter("code", code).executeUpdate());

        assertError(mvc.perform(get(url)).andReturn(), "TIME_UP");
        assertError(mvc.perform(get("/login/password-change/unknown")).andReturn(), "NO_REQUEST_AUTH");
        // A reset without a session that was opened by a link is refused.
        assertError(mvc.perform(post("/login/reset-password").param("password", "x").param("passwordConfirm", "x")).andReturn(),
                "CUSTOMER_NEED_LOGGED_IN");
    }

    // --- job 3: change password, extend ---

    @Test
    void changePasswordChecksCurrentPasswordAndExtends() throws Exception {
        Customer customer = customer();
        // Customers made by the customer() helper have the password pw1.
        MockHttpSession session = signIn(customer.getUsername(), "pw1");
        assertError(mvc.perform(changePassword(session, "wrong", "pw2")).andExpect(view().name("account/changePassword")).andReturn(),
                "WRONG_PASSWORD");
        mvc.perform(changePassword(session, "pw1", "pw2")).andExpect(view().name("account/changePasswordSuccess"));
        // signIn fails the test unless the login redirects to /, so this proves pw2 is now in
        // effect.
        signIn(customer.getUsername(), "pw2");

        // Extend answers true with a signed-in session and false without one.
        mvc.perform(post("/account/password/extend").session(session).accept(MediaType.APPLICATION_JSON)).andExpect(jsonPath("$.result").value(true));
        mvc.perform(post("/account/password/extend").accept(MediaType.APPLICATION_JSON)).andExpect(jsonPath("$.result").value(false));
        assertError(mvc.perform(changePassword(new MockHttpSession(), "pw1", "pw2")).andReturn(), "CUSTOMER_NEED_LOGGED_IN");
    }

    // --- job 4: update account ---

    @Test
    void updateAccountBehindPasswordConfirmation() throws Exception {
        Customer customer = customer();
        Customer other = customer();
        MockHttpSession session = signIn(customer.getUsername(), "pw1");
        // Without arriving from the confirm page, the update form first redirects there.
        mvc.perform(get("/account/customer").session(session)).andExpect(redirectedUrl("/account/customer/confirm"));
        // A Referer naming the confirm page is what lets the request through to the form.
        mvc.perform(get("/account/customer").session(session).header("Referer", "http://localhost/account/customer/confirm"))
                .andExpect(view().name("account/updateAccount"))
                .andExpect(model().attribute("customerUpdateForm", org.hamcrest.Matchers.hasProperty("username", org.hamcrest.Matchers.is(customer.getUsername()))));

        // Posting the customer's own address is accepted; another customer's address is refused as
        // a duplicate below.
        mvc.perform(post("/account/customer").session(session).param("firstName", "길동").param("emailAddress", customer.getEmailAddress())
                .param("agreements", "TERMS")).andExpect(view().name("account/updateAccountSuccess"));
        assertThat(customerService.readCustomerByUsername(customer.getUsername()).getFirstName()).isEqualTo("길동");
        assertError(mvc.perform(post("/account/customer").session(session).param("emailAddress", other.getEmailAddress())).andReturn(),
                "DUPLICATED_EMAIL_ADDRESS");
        // Without a session, the update redirects to the login page.
        mvc.perform(post("/account/customer").param("firstName", "x")).andExpect(redirectedUrl("/login"));
    }

    // --- job 5: withdrawal ---

    @Test
    void withdrawClosesAccountAfterReason() throws Exception {
        Customer customer = customer();
        MockHttpSession session = signIn(customer.getUsername(), "pw1");
        // A blank reason fails validation on the reason field and re-renders the form.
        mvc.perform(post("/account/withdraw").session(session).param("reason", " "))
                .andExpect(view().name("account/withdraw")).andExpect(model().attributeHasFieldErrors("customerWithdrawalForm", "reason"));
        mvc.perform(post("/account/withdraw").session(session).param("reason", "서비스 불만")).andExpect(redirectedUrl("/"));

        assertThat(customerService.readCustomerByUsername(customer.getUsername()).isActiveUser()).isFalse();
        // The withdrawn account can no longer sign in; the login fails with an error redirect.
        mvc.perform(post("/login").param("username", customer.getUsername()).param("password", "pw1")).andExpect(redirectedUrl("/login?error"));
        // Without a session, the withdraw view is rendered with an error message instead of
        // redirecting.
        mvc.perform(post("/account/withdraw").param("reason", "x")).andExpect(view().name("account/withdraw"))
                .andExpect(model().attribute("errorMsg", "로그인이 필요합니다."));
    }

    // --- helpers ---

    private static String unique() {
        // A "u" followed by eight characters of a random UUID, for example u3f9a1c2e, serves as
        // both username and address prefix so runs do not collide.
        return "u" + UUID.randomUUID().toString().substring(0, 8);
    }

    private MockHttpServletRequestBuilder register(String username, String email) {
        MockHttpServletRequestBuilder request = post("/register").param("username", username)
                .param("password", "pw1").param("passwordConfirm", "pw1");
        // A null email leaves the parameter out, as the identity-verification test needs.
        return email == null ? request : request.param("emailAddress", email);
    }

    private MockHttpServletRequestBuilder changePassword(MockHttpSession session, String current, String next) {
        return post("/account/password").session(session).param("currentPassword", current)
                .param("newPassword", next).param("newPasswordConfirm", next);
    }

    /**
     * Puts an anonymous customer carrying a CI-type personal code into a new session; the
     * duplicate check in that test shows registration reads the code from there.
     */
    private MockHttpSession verifiedSession(String code) {
        CustomerImpl anonymous = new CustomerImpl();
        anonymous.setAnonymous(true);
        anonymous.setCustomerAttribute("personalCodeType", "CI");
        anonymous.setCustomerAttribute("personalCodeValue", code);
        MockHttpSession session = new MockHttpSession();
        session.setAttribute(CustomerState.CUSTOMER_ATTRIBUTE, anonymous);
        return session;
    }

    /**
     * Saves a registered customer with pw1 encoded the way the login check expects, without going
     * through the registration page.
     */
    private Customer customer() {
        CustomerImpl customer = new CustomerImpl();
        customer.setUsername(unique());
        customer.setEmailAddress(customer.getUsername() + "@shop.test");
        customer.setPassword(passwordEncoder.encode("pw1"));
        customer.setRegistered(true);
        return customerService.saveCustomer(customer);
    }

    /**
     * Fails the test unless the login redirects to /, then returns the session created by the
     * login request so that later requests run signed in.
     */
    private MockHttpSession signIn(String username, String password) throws Exception {
        MvcResult result = mvc.perform(post("/login").param("username", username).param("password", password))
                .andExpect(redirectedUrl("/")).andReturn();
        return (MockHttpSession) result.getRequest().getSession();
    }

    private String lastMessageUrl(String address) {
        List<MessageDTO> messages = notifyService.getSentMessages();
        // Takes the most recent message, which throws if nothing has been sent.
        MessageDTO message = messages.get(messages.size() - 1);
        assertThat(message.getRecipients().get(0).getAddress()).isEqualTo(address);
        // The link is read from the message's model under "url".
        return (String) message.getModelMap().get("url");
    }

    private static void assertError(MvcResult result, String type) {
        // Works only for view responses, whose model carries a ResponseHolder under "result"; JSON
        // responses have no such model.
        ErrorDTO error = ((ResponseHolder) result.getModelAndView().getModel().get("result")).getError();
        assertThat(error.getType()).isEqualTo(type);
    }
}
