/*
 * Base for registration controllers that builds the sign-up form and runs a registration.
 * processRegister first requires an anonymous customer. When identity verification is enabled, it
 * copies verified values from the customer's attributes into the form and rejects personal codes
 * that are already in use. It then delegates to the registration service. Only on success does it
 * log the customer in, record the access and attach the email address to the cart. Expected
 * failures come back as error DTOs rather than exceptions. Other helpers choose the redirect after
 * sign-up, roll a failed customer back to anonymous, and check usernames and email addresses for
 * duplicates.
 */
package io.lanrara.profile.web.controller;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.util.ExceptionUtil;
import io.lanrara.common.util.IpAddressUtil;
import io.lanrara.common.util.RequestUtil;
import io.lanrara.common.util.type.DeviceType;
import io.lanrara.profile.core.service.CustomerPersonalCodeService;
import io.lanrara.profile.core.service.RegisterCustomerService;
import io.lanrara.profile.core.service.dto.CustomerRegisterForm;
import io.lanrara.profile.core.service.dto.CustomerRegisterResultDTO;
import io.lanrara.profile.core.service.dto.EmailAddressCheckResultDTO;
import io.lanrara.profile.core.service.dto.UsernameCheckResultDTO;
import io.lanrara.profile.core.service.exception.CustomerOperationException;
import io.lanrara.profile.core.service.type.CustomerErrorType;
import io.lanrara.profile.web.core.service.CustomerLoginHistoryService;

import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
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

/**
 * Subclasses supply the form view, returned by failSafeAnonymousCustomer, and the success view,
 * used by getRegisterSuccessRedirect when no redirect URL is kept.
 */
public abstract class AbstractRegisterCustomer extends BroadleafAbstractController {
    private static final Logger log = LoggerFactory.getLogger(AbstractRegisterCustomer.class);

    @Resource(name = "blCustomerService")
    protected CustomerService customerService;

    @Resource(name = "blSystemPropertiesService")
    protected SystemPropertiesService systemPropertiesService;

    @Resource(name = "rcmRegisterCustomerService")
    protected RegisterCustomerService registerCustomerService;

    @Resource(name = "rcmCustomerPersonalCodeService")
    protected CustomerPersonalCodeService customerPersonalCodeService;

    @Resource(name = "rcmCustomerLoginHistoryService")
    protected CustomerLoginHistoryService customerLoginHistoryService;

    @Resource(name = "blOrderService")
    protected OrderService orderService;

    @Resource(name = "blLoginService")
    protected LoginService loginService;

    protected abstract String getRegisterView();

    protected abstract String getRegisterSuccessView();

    /**
     * 회원 가입 폼
     */
    protected CustomerRegisterForm register(HttpServletRequest request, CustomerRegisterForm customerRegisterForm) {
        // The redirect URL is set on the form before the form is initialised, with no customer
        // passed as the first argument.
        registerCustomerService.setRedirectUrl(customerRegisterForm);
        registerCustomerService.initialCustomerRegisterForm(null, customerRegisterForm);
        return customerRegisterForm;
    }

    /**
     * 회원 가입
     *
     * @param request
     * @param customer             BroadLeaf Customer
     * @param customerRegisterForm 회원가입 정보
     * @param errors               BindingResult
     */
    protected CustomerRegisterResultDTO processRegister(HttpServletRequest request, Customer customer, CustomerRegisterForm customerRegisterForm, BindingResult errors) {
        CustomerRegisterResultDTO result;

        try {
            log.info("==== Process Register ====");
            // Only an anonymous customer may register; a logged-in customer gets an
            // ALREADY_REGISTERED error DTO, and nothing is registered.
            if (!customer.isAnonymous()) {
                log.info("1. Customer Anonymous Check : " + customer.isAnonymous());
                throw new CustomerOperationException(CustomerErrorType.ALREADY_REGISTERED);
            }

            // Controlled by the use.identity.verification system property, which defaults to
            // false, so by default neither the attribute copy nor the duplicate check runs.
            if (getUseIdentityVerification()) {
                log.info("2. Customer 본인 인증 정보 세팅 : " + customerRegisterForm.toString());
                // [본인인증] 정보 세팅 및 중복 체크
                setIdentityVerification(
                        customerRegisterForm,
                        customer
                );
                // Runs after setIdentityVerification so that the personal code taken from the
                // customer's attributes is included in the check.
                checkDuplicatePersonalCode(customerRegisterForm);

            }

            log.info("4. Customer 가입 진행 : " + customerRegisterForm.toString());
            // The service can report failure through the result's error flag as well as by
            // throwing, so the follow-up steps below are guarded by isError.
            result = registerCustomerService.register(customer, customerRegisterForm, errors);
            // Login, access history and cart handling happen only for a successful registration,
            // in that order, so the history and cart refer to the logged-in customer.
            if (!result.isError()) {
                // Set current customer
                loginService.loginCustomer(customer);

                // 고객 접속 기록
                traceLoginHistory(request, customer);

                // 장바구니 통합
                log.debug("회원 가입:: 로긴 처리 완료");
                mergeCartRegisteredCustomer(customer);
            }
        } catch (CustomerOperationException e) {
            // Only CustomerOperationException becomes an error DTO; any other exception leaves
            // this method.
            result = new CustomerRegisterResultDTO(new ErrorDTO(e));
        }
        return result;
    }

    /**
     * 고객 접속 기록
     */
    protected void traceLoginHistory(HttpServletRequest request, Customer customer) {
        // Any failure while resolving the IP, MAC or device type, or while saving the history, is
        // printed and swallowed, so it never fails the registration.
        try {
            String ipAddress = IpAddressUtil.getClientIp(request);
            String macAddress = IpAddressUtil.getMacAddress();
            DeviceType deviceType = RequestUtil.getCurrentDeviceType(request);
            customerLoginHistoryService.traceLoginHistory(customer, macAddress, ipAddress, deviceType);
        } catch (Exception e) {
            ExceptionUtil.printException(e);
        }
    }

    /**
     * 본인 인증 정보 중복 체크 수행.
     *
     * @throws CustomerOperationException 중복된 본인 인증 정보가 있는 경우
     */
    protected void checkDuplicatePersonalCode(CustomerRegisterForm customerRegisterForm) throws CustomerOperationException {
        // A null or empty code map skips the check entirely.
        if (MapUtils.isNotEmpty(customerRegisterForm.getPersonalCodes())) {
            for (String codeType : customerRegisterForm.getPersonalCodes().keySet()) {
                String value = customerRegisterForm.getPersonalCodes().get(codeType);

                boolean duplicate = customerPersonalCodeService.isDuplicatedPersonalCode(codeType, value);
                log.info("3. Customer 본인 인증 중복 체크 : " + duplicate);
                // The first duplicated code type stops the loop with DUPLICATED_PERSONAL_CODE, so
                // later codes are not checked.
                if (duplicate) throw new CustomerOperationException(CustomerErrorType.DUPLICATED_PERSONAL_CODE);
            }
        }
    }

    /**
     * 회원 가입 완료 후 이동할 View 를 돌려줌.
     * 외부 주소로의 이동은 막고 가입 완료 View 를 사용함.
     */
    protected String getRegisterSuccessRedirect(CustomerRegisterForm customerRegisterForm) {
        String redirectUrl = customerRegisterForm.getRedirectUrl();
        if (StringUtils.isNotBlank(redirectUrl) && (redirectUrl.contains(":") || redirectUrl.replace('\\', '/').startsWith("//"))) {
            redirectUrl = null;
        }
        log.debug("회원 가입:: 완료 redirectUrl is " + redirectUrl);
        // Example: "/mypage" yields "redirect:/mypage", while a blank or dropped URL yields the
        // subclass's success view.
        return StringUtils.isBlank(redirectUrl) ? getRegisterSuccessView() : "redirect:" + redirectUrl;
    }

    /**
     * 가입한 고객의 이메일 주소를 현재 장바구니에 설정함.
     * 가격 계산에 실패하면 기존 장바구니를 지우고 새 장바구니를 생성함.
     *
     * @param customer Broadleaf Customer
     */
    protected void mergeCartRegisteredCustomer(Customer customer) {
        Order cart;
        try {
            cart = CartState.getCart();
            // Only a real cart (not null and not the NullOrderImpl placeholder) that has no email
            // address yet receives the customer's email. An existing address is never overwritten.
            if ((cart != null) && !(cart instanceof NullOrderImpl) && (cart.getEmailAddress() == null)) {
                cart.setEmailAddress(customer.getEmailAddress());
                orderService.save(cart, false);
            }
            log.debug("회원 가입:: 장바구니 통합 완료");
        } catch (PricingException e) {
            // Errors while deleting the old cart are ignored, so a new cart is created even if the
            // deletion fails.
            cart = CartState.getCart();
            try {
                if (cart != null) {
                    orderService.deleteOrder(cart);
                }
            } catch (Exception e1) {
                // ignore exception
            }

            log.debug("회원 가입:: 장바구니 통합 불가 - 새 장바구니 생성 중");
            cart = orderService.createNewCartForCustomer(customer);
            // The new cart is stored in CartState so that later reads in this request see it
            // instead of the deleted one.
            CartState.setCart(cart);
            log.debug("회원 가입:: 장바구니 통합 불가 - 새 장바구니 생성 완료");
        }
    }

    /**
     * 회원 가입에 실패한 경우 Customer 를 Anonymous Customer 로 되돌림.
     * (Response View Name 을 돌려주는 Helper Method)
     */
    protected String failSafeAnonymousCustomer(Customer customer) {
        try {
            // If the rollback fails, the error is printed and logged as a warning, and the form
            // view is still returned.
            customerService.makeAnonymousCustomer(customer);
            log.debug("Customer 를 Anonymous 로 롤백");
        } catch (Exception e) {
            ExceptionUtil.printStackTrace(e);
            log.warn("Fatal Error!! 회원 가입 실패 후 Anonymous Customer 롤백 실패");
        }
        return getRegisterView();
    }

    /**
     * <code>org.dalnovan.profile.core.domain.CustomerAttribute</code> 에 저장된 본인 인증 정보를 회원가입 폼에 세팅함.
     */
    protected void setIdentityVerification(CustomerRegisterForm customerRegisterForm, Customer customer) {
        // Without attributes the form is left as submitted. Each value is copied only when its
        // attribute key ("name", "phoneNumber", "birthDay", "gender") is present.
        if (customer.getCustomerAttributes() != null) {
            Map<String, CustomerAttribute> attrs = customer.getCustomerAttributes();

            // 고객 이름
            if (attrs.get("name") != null) {
                customerRegisterForm.setFirstName(attrs.get("name").getValue());
            }

            // 고객 휴대폰 번호
            if (attrs.get("phoneNumber") != null) {
                customerRegisterForm.setPhoneNumber(attrs.get("phoneNumber").getValue());
            }

            // 생년월일
            if (attrs.get("birthDay") != null) {
                customerRegisterForm.setBirthDay(attrs.get("birthDay").getValue());
            }

            // 성별
            if (attrs.get("gender") != null) {
                customerRegisterForm.setGender(attrs.get("gender").getValue());
            }

            // 본인 인증 정보 Type,Value
            if (attrs.get("personalCodeType") != null && attrs.get("personalCodeValue") != null) {
                // A personal code is added only when both its type and its value attributes exist;
                // either one alone is ignored.
                customerRegisterForm.addPersonalCode(
                        attrs.get("personalCodeType").getValue(),
                        attrs.get("personalCodeValue").getValue()
                );
            }
        }
    }

    /**
     * 본인 인증 기능 사용 여부를 체크함.
     */
    protected Boolean getUseIdentityVerification() {
        return systemPropertiesService.resolveBooleanSystemProperty("use.identity.verification", false);
    }

    protected UsernameCheckResultDTO getCheckDuplicateUsername(String username) {
        // A duplicate gives a DTO carrying only an ErrorDTO built from DUPLICATED_USER_NAME's
        // translated type and status. Otherwise the DTO carries the checked username.
        Boolean duplicated = customerService.isDuplicatedUsername(username);
        if (duplicated) {
            return new UsernameCheckResultDTO(new ErrorDTO(
                    CustomerErrorType.DUPLICATED_USER_NAME.getTranslatedType(),
                    CustomerErrorType.DUPLICATED_USER_NAME.getStatus()
            ));
        }
        return new UsernameCheckResultDTO(username);
    }

    protected EmailAddressCheckResultDTO getCheckDuplicateEmailAddress(String emailAddress) {
        // Works the same way as the username check, using DUPLICATED_EMAIL_ADDRESS and returning
        // the checked address when it is not taken.
        Boolean duplicated = customerService.isDuplicatedEmailAddress(emailAddress);
        if (duplicated) {
            return new EmailAddressCheckResultDTO(new ErrorDTO(
                    CustomerErrorType.DUPLICATED_EMAIL_ADDRESS.getTranslatedType(),
                    CustomerErrorType.DUPLICATED_EMAIL_ADDRESS.getStatus()
            ));
        }
        return new EmailAddressCheckResultDTO(emailAddress);
    }
}
