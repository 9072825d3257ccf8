package io.lanrara.profile.web.controller;

import io.lanrara.common.auth.domain.RequestAuth;
import io.lanrara.common.auth.service.RequestAuthService;
import io.lanrara.common.auth.service.dto.RequestAuthResultDTO;
import io.lanrara.common.auth.service.exception.RequestAuthErrorType;
import io.lanrara.common.auth.service.exception.RequestAuthException;
import io.lanrara.common.auth.service.type.AuthType;
import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.notification.service.type.NotificationType;
import io.lanrara.common.site.service.type.SiteType;
import io.lanrara.common.util.LocalDateTimeUtil;
import io.lanrara.profile.core.service.CustomerPasswordService;
import io.lanrara.profile.core.service.dto.ForgotPasswordForm;
import io.lanrara.profile.core.service.dto.ForgotPasswordListDTO;
import io.lanrara.profile.core.service.dto.PasswordChangeRequestForm;
import io.lanrara.profile.core.service.dto.PasswordChangeRequestResultDTO;
import io.lanrara.profile.core.service.dto.PasswordChangeResultDTO;
import io.lanrara.profile.core.service.exception.CustomerOperationException;
import io.lanrara.profile.core.service.type.ChangePasswordType;
import io.lanrara.profile.core.service.type.CustomerErrorType;
import io.lanrara.profile.core.service.type.IdentifierType;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.security.util.PasswordChange;
import org.dalnovan.common.web.controller.BroadleafAbstractController;
import org.dalnovan.core.web.controller.account.ResetPasswordForm;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.CustomerService;
import org.dalnovan.profile.web.core.CustomerState;
import org.dalnovan.profile.web.core.service.login.LoginService;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.validation.BindingResult;
import org.springframework.web.servlet.ModelAndView;

/**
 * 로그인 세션 및 사용자({@link org.dalnovan.profile.web.core.CustomerState})
 * 관리를 위해 {@link org.dalnovan.profile.web.core.service.login.LoginService} 사용함.
 * <p>
 * 	- {@link org.dalnovan.profile.web.core.service.login.LoginService#loginAnonymousCustomer(Customer)}
 */
public class AbstractLoginController extends BroadleafAbstractController {

	@Resource(name = "rcmRequestAuthService")
	protected RequestAuthService requestAuthService;

	@Value("${platform.config.site.account.use.two.factor.authentication:false}")
	protected Boolean useTwoFactorAuthentication = false;

	/**
	 * Broadleaf 에서 사용하는 Customer 서비스 인터페이스로 식별자를 이용하여 고객을 조회하기 위한 용도로 사용
	 * <p>
	 * {@link org.dalnovan.profile.core.service.CustomerService#getCustomersByIdentifier(IdentifierType, String)}
	 */
	@Resource(name = "blCustomerService")
	protected CustomerService customerService;

	/**
	 * 로그인 해주는 서비스.
	 */
	@Resource(name = "blLoginService")
	protected LoginService loginService;

	@Resource(name = "rcmCustomerPasswordService")
	protected CustomerPasswordService customerPasswordService;

	protected String getLoginSuccessUrl(HttpServletRequest request, ModelAndView model) {
		return request.getParameter("successUrl");
	}

	/**
	 * 고객의 비밀번호 변경을 위해 고객을 조회함.
	 * 1. 이미 로그인 한(Anonymous가 아닌 경우) 사용자인지 체크함.
	 * 2. Customer 의 아이디(식별자)값을 체크한 후 customer 를 조회함.
	 */
	protected ForgotPasswordListDTO findCustomers(ForgotPasswordForm form) {
		Customer customer = CustomerState.getCustomer();
		ForgotPasswordListDTO dto;
		try {
			/*1. 이미 로그인 한(Anonymous가 아닌 경우) 사용자인지 체크함.*/
			if (!customer.isAnonymous()) throw new CustomerOperationException(CustomerErrorType.CUSTOMER_ALREADY_LOGGED_IN);

			/*2. Customer 의 아이디(식별자)값을 체크함.*/
			IdentifierType identifierType = form.getIdentifierType();
			String identifier = form.getIdentifier();
			if (StringUtils.isBlank(identifier)) throw new CustomerOperationException(CustomerErrorType.IDENTIFIER_NOT_FOUNDED);

			/*3. [Customer 조회] */
			List<Customer> customers = customerService.getCustomersByIdentifier(identifierType, identifier);
			if (CollectionUtils.isEmpty(customers)) throw new CustomerOperationException(CustomerErrorType.CUSTOMER_NOT_FOUNDED);

			/*4. ForgotPasswordDTO 내용 생성 후 반환*/
			dto = customerService.generateForgotPasswordCustomers(customers, true);
		} catch (CustomerOperationException e) {
			dto = new ForgotPasswordListDTO(new ErrorDTO(e));
		}
		return dto;
	}

	/**
	 * Anonymous Customer 가 비밀번호 변경을 위해 account 확인을 위한 메서드
	 * <p>
	 * 1. Customer ID 로 Customer 를 조회
	 * 2. NotificationType 을 통해 인증 대상(target)을 설정함. EMAIL(email address) or SMS(phoneNumber)
	 * 3. RequestAuth 생성
	 */
	protected PasswordChangeRequestResultDTO requestPasswordChangeUrl(PasswordChangeRequestForm form) {
		PasswordChangeRequestResultDTO dto = new PasswordChangeRequestResultDTO(form.getCustomerId(), form.getTarget(),
				form.getNotificationType() == null ? null : form.getNotificationType().getType());
		try {
			/*1. Customer ID 로 Customer 를 조회*/
			Long customerId = form.getCustomerId();
			if (customerId == null) throw new CustomerOperationException(CustomerErrorType.CUSTOMER_ID_NOT_FOUNDED); // [예외처리]
			Customer customer = customerService.readCustomerById(customerId);
			if (customer == null) throw new CustomerOperationException(CustomerErrorType.CUSTOMER_ID_NOT_FOUNDED); // [예외처리]

			/*2. NotificationType 을 통해 인증 대상(target)을 설정함. EMAIL(email address) or SMS(phoneNumber)*/
			NotificationType type = form.getNotificationType();
			String target = getRequestPasswordChangeUrlTarget(type, customer);

			/*3. RequestAuth 생성*/
			RequestAuth requestAuth = requestAuthService.requestPasswordChangeUrl(SiteType.FRONT, customer.getUsername(), target, type);
			if (requestAuth == null) throw new CustomerOperationException(CustomerErrorType.REQUEST_AUTH_NOT_FOUNDED); // [예외처리]
		} catch (CustomerOperationException e) {
			dto = new PasswordChangeRequestResultDTO(new ErrorDTO(e));
		}
		return dto;
	}

	private String getRequestPasswordChangeUrlTarget(NotificationType type, Customer customer) {
		if (NotificationType.SMS.equals(type)) {
			return customer.getPhoneNumber();
		} else if (NotificationType.EMAIL.equals(type)) {
			return customer.getEmailAddress();
		}
		return null;
	}

	/**
	 * 비밀번호 변경 URL 을 검증한 후 해당 Customer 를 로그인 시켜줌.
	 */
	protected RequestAuthResultDTO processPasswordChangeUrl(String encodedUrl) {
		/*1. RequestAuth 조회 */
		RequestAuth requestAuth = requestAuthService.findRequestAuthByUrl(SiteType.FRONT, AuthType.FIND_CUSTOMER, encodedUrl);
		RequestAuthResultDTO dto;
		try {
			/*1.1 RequestAuth 를 찾았는지 체크. [예외처리]*/
			if (requestAuth == null) throw new RequestAuthException(RequestAuthErrorType.NO_REQUEST_AUTH);

			/*1.2 유효 시간이 만료되었는지 체크. [예외처리]*/
			boolean timeUp = LocalDateTimeUtil.hasElapsed(requestAuth.getTouchedDate(), requestAuthService.getTimeToUseEncodedUrl());
			if (timeUp) throw new RequestAuthException(RequestAuthErrorType.TIME_UP);

			/*2.3 Customer 가 존재하는지 체크. [예외처리]*/
			Customer customer = customerService.readCustomerByUsername(requestAuth.getUserName());
			if (customer == null || !customer.isActive()) throw new RequestAuthException(RequestAuthErrorType.NO_CUSTOMER);

			/*2.4 Customer 로그인 시켜줌.*/
			loginService.loginAnonymousCustomer(customer);

			dto = new RequestAuthResultDTO();
			dto.setSuccess(true);
			dto.setCustomerId(customer.getId());
		} catch (RequestAuthException e) {
			dto = new RequestAuthResultDTO(new ErrorDTO(e));
		}
		return dto;
	}

	/**
	 * 고객 비밀번호 재설정 요청을 처리함.
	 */
	protected PasswordChangeResultDTO processResetPassword(ResetPasswordForm resetPasswordForm, Customer customer, BindingResult errors) {
		String newPassword = resetPasswordForm.getPassword();
		String newPasswordConfirm = resetPasswordForm.getPasswordConfirm();

		PasswordChange pc = new PasswordChange(customer.getUsername(), null, newPassword, newPasswordConfirm);
		return customerPasswordService.changePassword(ChangePasswordType.RESET, CustomerState.getCustomer(), pc, errors);
	}

	protected ResetPasswordForm initResetPasswordForm(String username, String token) {
		ResetPasswordForm resetPasswordForm = new ResetPasswordForm();
		resetPasswordForm.setToken(token);
		resetPasswordForm.setUsername(username);
		return resetPasswordForm;
	}
}
