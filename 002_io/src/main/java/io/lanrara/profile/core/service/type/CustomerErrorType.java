/*
 * Fixed set of fourteen account errors, each usable wherever an ErrorType is expected, for example
 * by CustomerOperationException. Each holds a type code, a Korean description, a message key and a
 * numeric HTTP status. The statuses group as follows: the three duplicates give 409 CONFLICT, a
 * missing customer or customer id gives 404, a missing login gives 401, and every other constant
 * gives 400.
 */
package io.lanrara.profile.core.service.type;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.exception.error.ErrorType;

import org.springframework.http.HttpStatus;

public class CustomerErrorType extends EnumType<CustomerErrorType> implements ErrorType {

    public static final CustomerErrorType CUSTOMER_ALREADY_LOGGED_IN = new CustomerErrorType("CUSTOMER_ALREADY_LOGGED_IN", "이미 로그인한 고객입니다.", "already.logged.in", HttpStatus.BAD_REQUEST);
    public static final CustomerErrorType IDENTIFIER_NOT_FOUNDED = new CustomerErrorType("IDENTIFIER_NOT_FOUNDED", "아이디(식별자)를 입력해 주세요.", "identifier.not.founded", HttpStatus.BAD_REQUEST);
    public static final CustomerErrorType CUSTOMER_NOT_FOUNDED = new CustomerErrorType("CUSTOMER_NOT_FOUNDED", "고객 정보를 찾을 수 없습니다.", "customer.not.founded", HttpStatus.NOT_FOUND);
    public static final CustomerErrorType CUSTOMER_ID_NOT_FOUNDED = new CustomerErrorType("CUSTOMER_ID_NOT_FOUNDED", "고객 번호를 찾을 수 없습니다.", "customer.id.not.founded", HttpStatus.NOT_FOUND);
    public static final CustomerErrorType REQUEST_AUTH_NOT_FOUNDED = new CustomerErrorType("REQUEST_AUTH_NOT_FOUNDED", "인증 요청을 만들 수 없습니다.", "request.auth.not.founded", HttpStatus.BAD_REQUEST);
    public static final CustomerErrorType ALREADY_REGISTERED = new CustomerErrorType("ALREADY_REGISTERED", "이미 가입한 고객입니다.", "already.registered", HttpStatus.BAD_REQUEST);
    public static final CustomerErrorType DUPLICATED_PERSONAL_CODE = new CustomerErrorType("DUPLICATED_PERSONAL_CODE", "이미 가입된 본인 인증 정보입니다.", "duplicated.personal.code", HttpStatus.CONFLICT);
    public static final CustomerErrorType DUPLICATED_USER_NAME = new CustomerErrorType("DUPLICATED_USER_NAME", "이미 사용 중인 아이디입니다.", "duplicated.user.name", HttpStatus.CONFLICT);
    public static final CustomerErrorType DUPLICATED_EMAIL_ADDRESS = new CustomerErrorType("DUPLICATED_EMAIL_ADDRESS", "이미 사용 중인 이메일 주소입니다.", "duplicated.email.address", HttpStatus.CONFLICT);
    public static final CustomerErrorType CUSTOMER_NEED_LOGGED_IN = new CustomerErrorType("CUSTOMER_NEED_LOGGED_IN", "로그인이 필요합니다.", "need.logged.in", HttpStatus.UNAUTHORIZED);
    public static final CustomerErrorType USERNAME_REQUIRED = new CustomerErrorType("USERNAME_REQUIRED", "아이디를 입력해 주세요.", "username.required", HttpStatus.BAD_REQUEST);
    public static final CustomerErrorType PASSWORD_REQUIRED = new CustomerErrorType("PASSWORD_REQUIRED", "비밀번호를 입력해 주세요.", "password.required", HttpStatus.BAD_REQUEST);
    public static final CustomerErrorType PASSWORD_MISMATCH = new CustomerErrorType("PASSWORD_MISMATCH", "비밀번호 확인이 일치하지 않습니다.", "password.mismatch", HttpStatus.BAD_REQUEST);
    public static final CustomerErrorType WRONG_PASSWORD = new CustomerErrorType("WRONG_PASSWORD", "현재 비밀번호가 맞지 않습니다.", "wrong.password", HttpStatus.BAD_REQUEST);

    /**
     * Numeric HTTP status, set once by the constructor and returned by getStatus.
     */
    protected int status;

    /**
     * Passes type as both the base constructor's second and third arguments, together with the
     * description and message key. The status is kept only as its int code, so a null httpStatus
     * fails here with a NullPointerException. For example, DUPLICATED_USER_NAME stores
     * HttpStatus.CONFLICT.value(), which is 409.
     */
    public CustomerErrorType(String type, String description, String messageKey, HttpStatus httpStatus) {
        super(100, type, type, description, messageKey);
        this.status = httpStatus.value();
    }

    @Override
    protected String getPrefix() {
        return "platform.message.site.account.error.";
    }

    @Override
    public int getStatus() {
        return status;
    }
}
