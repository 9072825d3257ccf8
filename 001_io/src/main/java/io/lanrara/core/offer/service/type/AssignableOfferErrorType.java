/*
 * Defines the error types raised when an assignable offer is handed to a customer, such as a
 * missing customer, an offer already assigned or out of date, or a missing or invalid customer
 * segment. Each constant carries a code, an English message, a Korean description, a short
 * message-key suffix and an HTTP status. The status is stored as its numeric value and returned
 * through ErrorType.getStatus(). The shared key prefix is returned by getPrefix().
 */
package io.lanrara.core.offer.service.type;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.exception.error.ErrorType;

import org.springframework.http.HttpStatus;

public class AssignableOfferErrorType extends EnumType<AssignableOfferErrorType>
                                                                     implements ErrorType {

    /**
     * Message keys of the constants are short suffixes such as "no.customer"; this prefix is
     * supplied separately through getPrefix().
     */
    private static final String PREFIX = "global.type.assignable.offer.error.type.";

    public static final AssignableOfferErrorType NO_CUSTOMER = new AssignableOfferErrorType("NO_CUSTOMER",
            "There is no customer offer.",
            "Offer 를 Assign 할 Customer 가 존재하지 않습니다.",
            "no.customer", HttpStatus.NOT_FOUND);

    public static final AssignableOfferErrorType NO_ASSIGNABLE_OFFER = new AssignableOfferErrorType("NO_ASSIGNABLE_OFFER",
            "There is no assignable offer.", "해당 조건의 Assignable Offer 가 존재하지 않습니다.",
            "no.assignable.offer", HttpStatus.NOT_FOUND);

    /**
     * The message key here is "already.exist", not a name derived from the constant.
     */
    public static final AssignableOfferErrorType ALREADY_ASSIGNED = new AssignableOfferErrorType("ALREADY_ASSIGNED",
            "The offer is already assigned.", "이미 할당된 Offer 입니다.",
            "already.exist", HttpStatus.BAD_REQUEST);

    public static final AssignableOfferErrorType NOT_ASSIGNABLE = new AssignableOfferErrorType("NOT_ASSIGNABLE",
            "The offer is not assignable to customer.", "해당 Offer 를 다운로드할 수 없습니다.",
            "not.assignable", HttpStatus.FORBIDDEN);

    public static final AssignableOfferErrorType ERROR_CREATE_CUSTOMER_OFFER = new AssignableOfferErrorType("ERROR_CREATE_CUSTOMER_OFFER",
            "Error occurred during create customer offer.",
            "Customer Offer 를 생성하는 중 오류가 발생했습니다.",
            "error.create.customer.offer", HttpStatus.INTERNAL_SERVER_ERROR);

    public static final AssignableOfferErrorType OUT_DATED = new AssignableOfferErrorType("OUT_DATED",
            "This AssignableOffer is out-dated.", "이미 사용 기간이 만료된 오퍼다운로드 입니다.",
            "out.dated", HttpStatus.BAD_REQUEST);

    public static final AssignableOfferErrorType NO_CUSTOMER_SEGMENT = new AssignableOfferErrorType("NO_CUSTOMER_SEGMENT",
            "There is no target customer segment.", "대상 고객 그룹이 존재하지 않습니다.",
            "no.customer.segment", HttpStatus.BAD_REQUEST);

    public static final AssignableOfferErrorType NOT_VALID_CUSTOMER_SEGMENT = new AssignableOfferErrorType("NOT_VALID_CUSTOMER_SEGMENT",
            "Customer segment is not valid.", "대상 고객 그룹이 유효하지 않습니다.",
            "not.valid.customer.segment", HttpStatus.BAD_REQUEST);

    /**
     * Holds the numeric HTTP code, for example 404 for NOT_FOUND and 403 for NOT_ASSIGNABLE.
     */
    int status;

    public AssignableOfferErrorType(String type, String friendlyType, String description,
                                    String messageKey, HttpStatus httpStatus) {
        // Every constant is created with the same order value of 100.
        super(100, type, friendlyType, description, messageKey);
        this.status = httpStatus.value();
    }

    @Override
    public String getPrefix() {
        return PREFIX;
    }

    @Override
    public int getStatus() {
        return this.status;
    }
}
