/*
 * Implements the registration steps that subclasses call: preparing a form, registering the
 * current anonymous customer, choosing the page after success, and rolling back after failure.
 * processRegister first checks that the customer is still anonymous. When identity verification is
 * on, it copies verified attributes into the form and rejects duplicate personal codes, then
 * delegates to RegisterCustomerService; only a result without an error leads to login and then to
 * attaching the guest cart. View names come from two static fields through overridable getters.
 */
package org.dalnovan.core.web.controller.authentication;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.profile.core.service.CustomerPersonalCodeService;
import io.lanrara.profile.core.service.RegisterCustomerService;
import io.lanrara.profile.core.service.dto.CustomerRegisterForm;
import io.lanrara.profile.core.service.dto.CustomerRegisterResultDTO;
import io.lanrara.profile.core.service.dto.UsernameCheckResultDTO;
import io.lanrara.profile.core.service.exception.CustomerOperationException;
import io.lanrara.profile.core.service.type.CustomerErrorType;

import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.dalnovan.common.config.service.SystemPropertiesService;
import org.dalnovan.common.web.controller.BroadleafAbstractController;
import org.dalnovan.core.order.domain.NullOrderImpl;
import org.dalnovan.core.order.domain.Order;
import org.dalnovan.core.order.service.OrderService;
import org.dalnovan.core.pricing.service.exception.PricingException;
import org.dalnovan.core.web.order.CartState;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerAttribute;
import org.dalnovan.profile.core.service.CustomerService;
import org.dalnovan.profile.web.core.service.login.LoginService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.BindingResult;

public class BroadleafRegisterController extends BroadleafAbstractController {

    private static final Logger log = LoggerFactory.getLogger(BroadleafRegisterController.class);

    //default success view name
    protected static String registerSuccessView = "authentication/createAccountSuccess";
    //default register view name
    protected static String registerView = "authentication/createAccount";

    @Resource(name = "blCustomerService")
    protected CustomerService customerService;

    @Resource(name = "blSystemPropertiesService")
    protected SystemPropertiesService systemPropertiesService;

    @Resource(name = "rcmRegisterCustomerService")
    protected RegisterCustomerService registerCustomerService;

    @Resource (name = "rcmCustomerPersonalCodeService")
    protected CustomerPersonalCodeService customerPersonalCodeService;

    @Resource (name= "blOrderService")
    protected OrderService orderService;

    @Resource (name = "blLoginService")
    protected LoginService loginService;


    /**
     * Sets the form's redirect URL before initialising it, passing null as the first argument, and
     * returns the same form instance it received.
     */
    protected CustomerRegisterForm register(CustomerRegisterForm customerRegisterForm) {
        registerCustomerService.setRedirectUrl(customerRegisterForm);
        registerCustomerService.initialCustomerRegisterForm(null, customerRegisterForm);
        return customerRegisterForm;
    }

    //실제 등록처리
    protected CustomerRegisterResultDTO processRegister(Customer customer, CustomerRegisterForm customerRegisterForm, BindingResult errors) {
        try {
            //본인인증방식 회원가입
            if(!customer.isAnonymous()) throw new CustomerOperationException(CustomerErrorType.ALREADY_REGISTERED);
            // Skipped unless use.identity.verification is true. Personal codes copied from the
            // customer's attributes are checked next, so the copy has to come first.
            if(getUseIdentityVerification()) {
                setIdentityVerification(customerRegisterForm, customer);
                checkDuplicatePersonalCode(customerRegisterForm);
            }
            CustomerRegisterResultDTO result = registerCustomerService.register(customer, customerRegisterForm, errors);
            // An error result is returned without logging in or touching the cart. Login comes
            // before the cart merge, and a PricingException during the merge is handled inside
            // mergeCartRegisteredCustomer.
            if(!result.isError()) {
                //Login Process
                loginService.loginCustomer(customer);
                log.debug("회원 가입:: 로긴 처리 완료");
                //장바구니 머지
                mergeCartRegisteredCustomer(customer);
            }
            return result;
        } catch (CustomerOperationException e) {
            return new CustomerRegisterResultDTO(new ErrorDTO(e));
        }
    }

    protected void checkDuplicatePersonalCode(CustomerRegisterForm customerRegisterForm) throws CustomerOperationException {
        // A null or empty code map passes without any lookup. Otherwise, the first code type whose
        // value is already in use stops the loop with DUPLICATED_PERSONAL_CODE.
        if(MapUtils.isNotEmpty(customerRegisterForm.getPersonalCodes())) {
            for(String codeType : customerRegisterForm.getPersonalCodes().keySet()) {
                String value = customerRegisterForm.getPersonalCodes().get(codeType);
                boolean duplicate = customerPersonalCodeService.isDuplicatedPersonalCode(codeType, value);
                if(duplicate) throw new CustomerOperationException(CustomerErrorType.DUPLICATED_PERSONAL_CODE);
            }
        }
    }

    //protected custom redirect check
    protected String getRegisterSuccessRedirect(CustomerRegisterForm customerRegisterForm) {
        String redirectUrl = customerRegisterForm.getRedirectUrl();
        if(StringUtils.isNotBlank(redirectUrl) && (redirectUrl.contains(":") || isNetworkPathReference(redirectUrl))){
            redirectUrl = null;
        }
        log.debug("회원 가입:: 완료 redirectUrl is " + redirectUrl);
        return StringUtils.isBlank(redirectUrl) ? getRegisterSuccessView() : "redirect:"+redirectUrl;

    }

    //browsers read "//host", "/\host" and "\\host" as a reference to another host
    private static boolean isNetworkPathReference(String url) {
        // Tabs, newlines and carriage returns are removed, outer whitespace is trimmed, and
        // backslashes become slashes before the check. So "/\host/x" becomes "//host/x" and "
        // \t//host" becomes "//host", both true, while "/account" stays false.
        String path = url.replaceAll("[\\t\\n\\r]", "").trim().replace('\\', '/');
        return path.startsWith("//");
    }

    protected void mergeCartRegisteredCustomer(Customer customer) {
        try {
            Order cart = CartState.getCart();
            //장바구니 머지 처리
            if(cart != null && !(cart instanceof NullOrderImpl) && cart.getEmailAddress() == null) {
                cart.setEmailAddress(customer.getEmailAddress());
                orderService.save(cart, false);
            }
            log.debug("회원 가입:: 장바구니 통합 완료");
        } catch (PricingException e) {
            // After a PricingException, the cart is read again and deleted, with any delete
            // failure ignored. A new cart for the customer then replaces it in CartState.
            Order cart = CartState.getCart();
            try {
                if (cart != null) orderService.deleteOrder(cart);
            } catch (Exception ex) {}
            log.debug("회원 가입:: 장바구니 통합 불가 - 새 장바구니 생성 중");
            cart = orderService.createNewCartForCustomer(customer);
            CartState.setCart(cart);
            log.debug("회원 가입:: 장바구니 통합 불가 - 새 장바구니 생성 완료");
        }
    }

    //회원 등록 실패시 백업용
    protected String failSafeAnonymousCustomer(Customer customer) {
        // Any exception from the rollback is only printed and logged as a warning, and the
        // registration view name is returned either way.
        try {
            customerService.makeAnonymousCustomer(customer);
            log.debug("Customer 를 Anonymous 로 롤백");
        } catch (Exception e) {
            e.printStackTrace();
            log.warn("Fatal Error!! 회원 가입 실패 후 Anonymous Customer 롤백 실패");
        }
        return getRegisterView();
    }
    //default success view name
    protected String getRegisterSuccessView() {
        return registerSuccessView;
    }

    //registration view
    protected String getRegisterView() {
        return registerView;
    }

    /**
     * MCI 정보 세팅
     * @param customerRegisterForm
     */
    protected void setIdentityVerification(CustomerRegisterForm customerRegisterForm, Customer customer) {
        // Each attribute is copied only when present, and a personal code is added only when both
        // its type and value attributes exist. A customer with no attribute map leaves the form
        // unchanged.
        if(customer.getCustomerAttributes() != null) {
            Map<String, CustomerAttribute> attrs = customer.getCustomerAttributes();
            if(attrs.get("name") != null) customerRegisterForm.setFirstName(attrs.get("name").getValue());
            if(attrs.get("phoneNumber") != null) customerRegisterForm.setPhoneNumber(attrs.get("phoneNumber").getValue());
            if(attrs.get("birthDay") != null) customerRegisterForm.setBirthDay(attrs.get("birthDay").getValue());
            if(attrs.get("gender") != null) customerRegisterForm.setGender(attrs.get("gender").getValue());

            if(attrs.get("personalCodeType") != null && attrs.get("personalCodeValue") != null) {
                customerRegisterForm.addPersonalCode(attrs.get("personalCodeType").getValue(),
                        attrs.get("personalCodeValue").getValue());
            }
        }
    }

    /**
     * 본인인증 회원 가입 적용 여부
     */
    protected Boolean getUseIdentityVerification() {
        return systemPropertiesService.resolveBooleanSystemProperty("use.identity.verification", false);
    }

    /**
     * Checks whether the username is already taken.
     */
    protected UsernameCheckResultDTO getCheckDuplicateUsername(String username) {
        // A duplicate yields an error DTO built from DUPLICATED_USER_NAME's translated text and
        // status; otherwise the DTO carries the username.
        Boolean duplicated = customerService.isDuplicatedUsername(username);
        if(duplicated) return new UsernameCheckResultDTO(new ErrorDTO(CustomerErrorType.DUPLICATED_USER_NAME.getTranslatedType(), CustomerErrorType.DUPLICATED_USER_NAME.getStatus()));
        return new UsernameCheckResultDTO(username);
    }

}
