/*
 * Lets a request continue only for a logged-in customer whose GET request came from the password
 * confirmation page. Anonymous customers are redirected to the login page. Any other GET request
 * is redirected to the confirmation page. Non-GET requests from logged-in customers, such as a
 * submitted form, are passed down the chain.
 */
package io.lanrara.common.security.filter;

import io.lanrara.common.util.RequestUtil;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.web.core.CustomerState;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * 회원의 비밀번호 확인 절차가 필요한 경우 처리하는 필터
 */
public class PasswordVerificationFilter extends OncePerRequestFilter {
	private final static String PASSWORD_CONFIRM_URL = "/account/customer/confirm";
	private final static String LOGIN_URL = "/login";


	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
		throws ServletException, IOException {

		// 비로그인(anonymous) 체크
		Customer customer = CustomerState.getCustomer();

		// The anonymous check comes first, so an anonymous GET goes to login rather than to the
		// confirmation page.
		if (customer.isAnonymous()) {
			response.sendRedirect(LOGIN_URL);
		} else if (request.getMethod().equals("GET")
			&& (StringUtils.isBlank(RequestUtil.getRefererUrl(request)) || !StringUtils.equals(
			RequestUtil.getRefererUrl(request), PASSWORD_CONFIRM_URL))
		) {
			// 비밀번호 확인 페이지를 거치지 않은 GET 요청은 확인 페이지로 이동
			response.sendRedirect(PASSWORD_CONFIRM_URL);
		} else {
			// Reached for any non-GET method, or for a GET whose referer equals the confirmation
			// URL exactly, for example a GET arriving from "/account/customer/confirm".
			filterChain.doFilter(request, response);
		}
		
	}
}
