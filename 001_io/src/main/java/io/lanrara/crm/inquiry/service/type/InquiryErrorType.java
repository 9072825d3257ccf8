/*
 * Defines the fixed set of error codes for inquiry features, each a shared static instance built
 * on the project's EnumType base and exposed as an ErrorType. Each constant bundles a code name
 * equal to its field name, a short English text and a Korean user-facing description. It also
 * carries a message key under global.type.crm.error for localized lookup and an HTTP status from
 * Spring's HttpStatus. The status is kept in this class, while the other values go to the EnumType
 * constructor. Fourteen constants map to 400, three to 404, two each to 401, 403 and 500, and
 * INQUIRY_REMOVED alone to 200.
 */
package io.lanrara.crm.inquiry.service.type;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.exception.error.ErrorType;

import org.springframework.http.HttpStatus;

/**
 * Instances exist as the static fields below, though the public constructor still lets more be
 * built elsewhere.
 */
public class InquiryErrorType extends EnumType<InquiryErrorType> implements ErrorType {

    /**
     * Answers 404 when an inquiry is not found.
     */
    public static final InquiryErrorType INQUIRY_NOT_FOUND          = new InquiryErrorType("INQUIRY_NOT_FOUND",
                                                                                           "Inquiry has not found",
                                                                                           "고객 문의 정보를 찾을 수 없습니다.",
                                                                                           "global.type.crm.error.inquiry.not.found",
                                                                                           HttpStatus.NOT_FOUND.value());
    /**
     * Also 404, but with the key ending in inquiry.details.not.found, so a client can tell a
     * missing detail from a missing inquiry.
     */
    public static final InquiryErrorType INQUIRY_DETAIL_NOT_FOUND   = new InquiryErrorType("INQUIRY_DETAIL_NOT_FOUND",
                                                                                           "There is no Inquiry details",
                                                                                           "세부 고객 문의 정보를 찾을 수 없습니다.",
                                                                                           "global.type.crm.error.inquiry.details.not.found",
                                                                                           HttpStatus.NOT_FOUND.value());
    /**
     * Uses 401, which signals missing authentication rather than missing permission, in contrast
     * to the 403 of the two password constants further down.
     */
    public static final InquiryErrorType INQUIRY_NEED_TO_LOGIN      = new InquiryErrorType("INQUIRY_NEED_TO_LOGIN",
                                                                                           "Inquiry need to Login",
                                                                                           "고객 문의는 회원 로그인 후 사용가능합니다.",
                                                                                           "global.type.crm.error.inquiry.need.to.login",
                                                                                           HttpStatus.UNAUTHORIZED.value());
    /**
     * One of the two 500 codes, for a failure while storing inquiry data rather than for bad
     * input.
     */
    public static final InquiryErrorType INQUIRY_SAVE_EXCEPTION     = new InquiryErrorType("INQUIRY_SAVE_EXCEPTION",
                                                                                           "Inquiry Save Exception",
                                                                                           "고객 문의 정보를 저장하는 중에 에러가 발생하였습니다.",
                                                                                           "global.type.crm.error.inquiry.save.exception",
                                                                                           HttpStatus.INTERNAL_SERVER_ERROR.value());
    /**
     * A 400 about the inquiry id, whereas INQUIRY_NOT_FOUND answers 404; the status alone decides
     * which class of client error is sent.
     */
    public static final InquiryErrorType INQUIRY_ID_NOT_EXIST       = new InquiryErrorType("INQUIRY_ID_NOT_EXIST",
                                                                                           "Inquiry Id not Exist",
                                                                                           "고객 문의 번호를 찾을 수 없습니다.",
                                                                                           "global.type.crm.error.inquiry.id.not.exist",
                                                                                           HttpStatus.BAD_REQUEST.value());
    /**
     * A 400 for a master inquiry record that already exists, as the Korean description states.
     */
    public static final InquiryErrorType INQUIRY_ALREADY_PERSISTED  = new InquiryErrorType("INQUIRY_ALREADY_PERSISTED",
                                                                                           "Inquiry is already persisted.",
                                                                                           "고객 문의 마스터 정보가 이미 생성되었습니다.",
                                                                                           "global.type.crm.error.inquiry.is.already.persisted",
                                                                                           HttpStatus.BAD_REQUEST.value());
    /**
     * The Korean text treats the inquiry type as a required value, so this one is a 400, while
     * INQUIRY_TYPE_NOT_FOUND below answers 404 instead.
     */
    public static final InquiryErrorType INQUIRY_TYPE_ID_NOT_EXIST  = new InquiryErrorType("INQUIRY_TYPE_ID_NOT_EXIST",
                                                                                           "InquiryType.id is not exist.",
                                                                                           "고객 문의 유형은 필수값입니다.",
                                                                                           "global.type.crm.error.inquiry.type.id.is.not.exist",
                                                                                           HttpStatus.BAD_REQUEST.value());
    public static final InquiryErrorType INQUIRY_TYPE_NOT_FOUND     = new InquiryErrorType("INQUIRY_TYPE_NOT_FOUND",
                                                                                           "InquiryType is not found.",
                                                                                           "고객 문의 유형이 존재하지 않습니다.",
                                                                                           "global.type.crm.error.inquiry.type.is.not.found",
                                                                                           HttpStatus.NOT_FOUND.value());
    /**
     * A 400 for empty inquiry text; its key lacks the inquiry segment that most other keys here
     * carry.
     */
    public static final InquiryErrorType CONTENT_IS_REQUIRED        = new InquiryErrorType("CONTENT_IS_REQUIRED",
                                                                                           "Content is required.",
                                                                                           "문의 내용은 반드시 입력하셔야 합니다.",
                                                                                           "global.type.crm.error.content.is.required",
                                                                                           HttpStatus.BAD_REQUEST.value());
    /**
     * Answers 401 rather than 400, like INQUIRY_NEED_TO_LOGIN, and its key also skips the inquiry
     * segment.
     */
    public static final InquiryErrorType CUSTOMER_IS_REQUIRED       = new InquiryErrorType("CUSTOMER_IS_REQUIRED",
                                                                                           "Customer is required.",
                                                                                           "고객 정보가 없습니다.",
                                                                                           "global.type.crm.error.customer.is.required",
                                                                                           HttpStatus.UNAUTHORIZED.value());
    /**
     * A 400; the Korean text says an inquiry already checked by an administrator cannot be
     * changed.
     */
    public static final InquiryErrorType INQUIRY_ALREADY_REPLIED    = new InquiryErrorType("INQUIRY_ALREADY_REPLIED",
                                                                                           "Inquiry already replied.",
                                                                                           "관리자가 확인한 문의는 변경할 수 없습니다.",
                                                                                           "global.type.crm.error.inquiry.already.replied",
                                                                                           HttpStatus.BAD_REQUEST.value());
    /**
     * A 400 companion to INQUIRY_ALREADY_REPLIED, tied to a finished inquiry rather than a replied
     * one.
     */
    public static final InquiryErrorType INQUIRY_ALREADY_FINISHED   = new InquiryErrorType("INQUIRY_ALREADY_FINISHED",
                                                                                           "Inquiry already finished.",
                                                                                           "완료된 문의는 변경할 수 없습니다.",
                                                                                           "global.type.crm.error.inquiry.already.finished",
                                                                                           HttpStatus.BAD_REQUEST.value());
    /**
     * A 400 when, per the Korean text, the inquiry was not written by the requesting customer; it
     * is sent as 400, not as 403.
     */
    public static final InquiryErrorType WRONG_CUSTOMER             = new InquiryErrorType("WRONG_CUSTOMER",
                                                                                           "Wrong customer.",
                                                                                           "자신이 작성한 문의글이 아닙니다.",
                                                                                           "global.type.crm.error.inquiry.wrong.customer",
                                                                                           HttpStatus.BAD_REQUEST.value());
    /**
     * A generic 400 with the broadest wording of all the constants here.
     */
    public static final InquiryErrorType INVALID_REQUEST            = new InquiryErrorType("INVALID_REQUEST",
                                                                                           "Invalid request.",
                                                                                           "해당 요청을 처리할 수 없습니다.",
                                                                                           "global.type.crm.error.inquiry.invalid.request",
                                                                                           HttpStatus.BAD_REQUEST.value());
    /**
     * The second 500 code; its Korean text says no Provider exists to handle the request, a
     * server-side condition rather than bad input.
     */
    public static final InquiryErrorType NO_PROVIDER                = new InquiryErrorType("NO_PROVIDER",
                                                                                           "There is no provider.",
                                                                                           "해당 요청을 처리할 Provider 가 존재하지 않습니다.",
                                                                                           "global.type.crm.error.inquiry.no.provider",
                                                                                           HttpStatus.INTERNAL_SERVER_ERROR.value());
    /**
     * PASSWORD_REQUIRED and WRONG_PASSWORD are the only 403 constants, so a client can tell a
     * password prompt from a login prompt by status alone.
     */
    public static final InquiryErrorType PASSWORD_REQUIRED          = new InquiryErrorType("PASSWORD_REQUIRED",
                                                                                           "Password required.",
                                                                                           "비밀번호를 입력해야 합니다.",
                                                                                           "global.type.crm.error.inquiry.password.required",
                                                                                           HttpStatus.FORBIDDEN.value());
    /**
     * Shares 403 with PASSWORD_REQUIRED and differs from it only in code name, texts and key.
     */
    public static final InquiryErrorType WRONG_PASSWORD             = new InquiryErrorType("WRONG_PASSWORD",
                                                                                           "Wrong Password.",
                                                                                           "비밀번호를 확인해 주세요.",
                                                                                           "global.type.crm.error.inquiry.wrong.password",
                                                                                           HttpStatus.FORBIDDEN.value());
    /**
     * A 400; the English text says only that the item is already confirmed, while the Korean
     * description limits it to deleting confirmed content.
     */
    public static final InquiryErrorType ALREADY_CONFIRMED          = new InquiryErrorType("ALREADY_CONFIRMED",
                                                                                           "Already confirmed.",
                                                                                           "확인된 문의 내용은 삭제할 수 없습니다.",
                                                                                           "global.type.crm.error.inquiry.already.confirmed",
                                                                                           HttpStatus.BAD_REQUEST.value());
    /**
     * The three NO_TARGET constants all answer 400 and differ only in whether a product, an order
     * or order items are missing.
     */
    public static final InquiryErrorType NO_TARGET_PRODUCT          = new InquiryErrorType("NO_TARGET_PRODUCT",
                                                                                           "Target product id is needed.",
                                                                                           "대상 상품 정보가 없습니다.",
                                                                                           "global.type.crm.error.inquiry.no.product",
                                                                                           HttpStatus.BAD_REQUEST.value());
    public static final InquiryErrorType NO_TARGET_ORDER            = new InquiryErrorType("NO_TARGET_ORDER",
                                                                                           "Target order id is needed.",
                                                                                           "대상 주문 정보가 없습니다.",
                                                                                           "global.type.crm.error.inquiry.no.order",
                                                                                           HttpStatus.BAD_REQUEST.value());
    /**
     * Plural wording in both languages: the missing target is a set of order items, not a single
     * one.
     */
    public static final InquiryErrorType NO_TARGET_ORDER_ITEM       = new InquiryErrorType("NO_TARGET_ORDER_ITEM",
                                                                                           "Target order-items are needed.",
                                                                                           "대상 주문 아이템 정보가 없습니다.",
                                                                                           "global.type.crm.error.inquiry.no.order.item",
                                                                                           HttpStatus.BAD_REQUEST.value());
    /**
     * A 400 for a request in which no uploaded file exists.
     */
    public static final InquiryErrorType NO_FILE_UPLOADED           = new InquiryErrorType("NO_FILE_UPLOADED",
                                                                                           "There is no file uploaded",
                                                                                           "업로드된 파일이 존재하지 않습니다.",
                                                                                           "global.type.crm.error.inquiry.no.file.uploaded",
                                                                                           HttpStatus.BAD_REQUEST.value());
    /**
     * A 400; the Korean text says an inquiry written by a customer cannot be deleted.
     */
    public static final InquiryErrorType CANNOT_REMOVE_CUSTOMERS_INQUIRY = new InquiryErrorType("CANNOT_REMOVE_CUSTOMERS_INQUIRY",
                                                                                                "Cannot remove customer's inquiry.",
                                                                                                "고객이 작성한 문의글은 삭제할 수 없습니다.",
                                                                                                "global.type.crm.error.inquiry.cannot.remove.customer.inquiry",
                                                                                                HttpStatus.BAD_REQUEST.value());
    /**
     * The only constant with a success status, 200, which does not pass the above-203 test in
     * InquiryDTO.isError.
     */
    public static final InquiryErrorType INQUIRY_REMOVED            = new InquiryErrorType("INQUIRY_REMOVED",
                                                                                           "Inquiry is removed.",
                                                                                           "Inquiry 가 정상적으로 삭제 되었습니다..",
                                                                                           "global.type.crm.error.inquiry.removed",
                                                                                           HttpStatus.OK.value());

    /**
     * The HTTP status code for this constant, set once by the constructor.
     */
    protected int status;

    /**
     * Passes 100 as the first EnumType argument for each constant, so the constants never differ
     * in that value; only the status is kept locally.
     */
    public InquiryErrorType(String type, String friendlyType, String description, String messageKey, int status) {
        super(100, type, friendlyType, description, messageKey);
        this.status = status;
    }

    /**
     * Returns the numeric HTTP status, for example 404 for INQUIRY_NOT_FOUND or 200 for
     * INQUIRY_REMOVED.
     */
    public int getStatus() {
        return status;
    }
}
