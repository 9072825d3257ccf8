/*
 * Defines the three errors of a request-auth lookup, each with a Korean message, a short message
 * key and an HTTP status. The constructor passes the code as both type and friendly type.
 */
package io.lanrara.common.auth.service.exception;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.exception.error.ErrorType;

import org.springframework.http.HttpStatus;

public class RequestAuthErrorType extends EnumType<RequestAuthErrorType> implements ErrorType {

    public static final RequestAuthErrorType NO_REQUEST_AUTH = new RequestAuthErrorType("NO_REQUEST_AUTH", "인증 요청을 찾을 수 없습니다.", "no.request.auth", HttpStatus.NOT_FOUND);
    public static final RequestAuthErrorType TIME_UP = new RequestAuthErrorType("TIME_UP", "인증 유효 시간이 지났습니다.", "time.up", HttpStatus.BAD_REQUEST);
    public static final RequestAuthErrorType NO_CUSTOMER = new RequestAuthErrorType("NO_CUSTOMER", "고객 정보를 찾을 수 없습니다.", "no.customer", HttpStatus.NOT_FOUND);

    protected int status;

    public RequestAuthErrorType(String type, String description, String messageKey, HttpStatus httpStatus) {
        // The HttpStatus is stored as its number, for example 400 for TIME_UP.
        super(100, type, type, description, messageKey);
        this.status = httpStatus.value();
    }

    /**
     * The prefix comes before the short keys, such as no.request.auth.
     */
    @Override
    protected String getPrefix() {
        return "platform.message.request.auth.error.";
    }

    @Override
    public int getStatus() {
        return status;
    }
}
