/*
 * Defines the checkout failures as fixed constants of an enum-like class. Each constant pairs a
 * type code with a Korean user-facing message, a message key and an HTTP status. The constructor
 * passes the code, message and key to EnumType and keeps the status as a plain int, which
 * getStatus returns. getPrefix supplies one shared key prefix from a string constant declared at
 * the bottom of the class. All constants are created once, during class initialization, and held
 * in public static final fields.
 */
package io.lanrara.core.checkout.exception.type;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.exception.error.ErrorType;

import org.springframework.http.HttpStatus;

/**
 * Every constant below passes its arguments in the same order: type code, message, message key,
 * HTTP status. In each one the type code is spelled exactly like the field name.
 */
public class CheckoutErrorType extends EnumType<CheckoutErrorType> implements ErrorType {
    /**
     * Uses 400 like most input problems here. Its key is the type code lowercased with underscores
     * turned into dots, a pattern many but not all constants follow.
     */
    public static final CheckoutErrorType CHECK_ANONYMOUS_REQUIRED = new CheckoutErrorType(
            "CHECK_ANONYMOUS_REQUIRED",
            "비회원으로 주문할 것인지 확인이 필요합니다",
            "check.anonymous.required",
            HttpStatus.BAD_REQUEST
    );
    public static final CheckoutErrorType NEED_LOGIN_CHECKOUT = new CheckoutErrorType(
            "NEED_LOGIN_CHECKOUT",
            "회원으로만 주문할 수 있습니다.",
            "need.login.checkout",
            HttpStatus.BAD_REQUEST
    );
    /**
     * Mapped to 500 (INTERNAL_SERVER_ERROR.value()), unlike the 400 input-validation entries
     * before it.
     */
    public static final CheckoutErrorType NULL_CHECKOUT_ORDER = new CheckoutErrorType(
            "NULL_CHECKOUT_ORDER",
            "주문이 정상적으로 생성되지 않았습니다.",
            "null.checkout.order",
            HttpStatus.INTERNAL_SERVER_ERROR
    );
    /**
     * The email and phone *_REQUIRED pair covers a missing value, while the WRONG_* pair below
     * covers a value that is present but badly formed. Each of the four has its own key.
     */
    public static final CheckoutErrorType EMAIL_ADDRESS_REQUIRED = new CheckoutErrorType(
            "EMAIL_ADDRESS_REQUIRED",
            "주문 및 배송 정보를 확인하기 위해 반드시 이메일 주소를 입력해야 합니다.",
            "email.address.required",
            HttpStatus.BAD_REQUEST
    );
    public static final CheckoutErrorType PHONE_NUMBER_REQUIRED = new CheckoutErrorType(
            "PHONE_NUMBER_REQUIRED",
            "주문 및 배송 정보를 확인하기 위해 반드시 휴대폰 번호를 입력해야 합니다.",
            "phone.number.required",
            HttpStatus.BAD_REQUEST
    );

    public static final CheckoutErrorType WRONG_EMAIL_ADDRESS = new CheckoutErrorType(
            "WRONG_EMAIL_ADDRESS",
            "이메일의 형식에 맞게 입력해 주세요.",
            "wrong.email.address",
            HttpStatus.BAD_REQUEST
    );
    public static final CheckoutErrorType WRONG_PHONE_NUMBER = new CheckoutErrorType(
            "WRONG_PHONE_NUMBER",
            "휴대폰 번호의 형식에 맞게 입력해 주세요.",
            "wrong.phone.number",
            HttpStatus.BAD_REQUEST
    );

    /**
     * This is a separate code from FULFILLMENT_TYPE_REQUIRED further down, with a different key
     * and message, so changing one does not affect the other.
     */
    public static final CheckoutErrorType FULFILLMENT_OPTION_REQUIRED = new CheckoutErrorType(
            "FULFILLMENT_OPTION_REQUIRED",
            "배송 방식을 선택해 주세요.",
            "fulfillment.option.required",
            HttpStatus.BAD_REQUEST
    );
    public static final CheckoutErrorType PICKUP_MUST_HAVE_LOCATION = new CheckoutErrorType(
            "PICKUP_MUST_HAVE_LOCATION",
            "픽업 주문을 하려면 반드시 주문 상품을 픽업할 매장을 선택해야 합니다.",
            "pickup.must.have.location",
            HttpStatus.BAD_REQUEST
    );
    public static final CheckoutErrorType ADDRESS_REQUIRED = new CheckoutErrorType(
        "ADDRESS_REQUIRED",
        "주문 상품 배송을 위해 반드시 주소를 입력해야 합니다.",
        "address.required",
        HttpStatus.BAD_REQUEST
    );

    public static final CheckoutErrorType POSTAL_CODE_REQUIRED = new CheckoutErrorType(
            "POSTAL_CODE_REQUIRED",
            "주문 상품 배송을 위해 반드시 우편번호를 입력해야 합니다.",
            "postal.code.required",
            HttpStatus.BAD_REQUEST
    );

    public static final CheckoutErrorType NOT_ORDERABLE_ITEM = new CheckoutErrorType(
            "NOT_ORDERABLE_ITEM",
            "주문 불가한 상품이 있습니다. 주문 상품 내역을 확인하고 주문 불가한 상품을 제거해 주세요.",
            "not.orderable.item",
            HttpStatus.BAD_REQUEST
    );

    /**
     * One of several generic processing-failure entries (ERROR_DURING_*), all mapped to 500, as
     * opposed to the 400 validation errors.
     */
    public static final CheckoutErrorType ERROR_DURING_CHECKOUT_PROCESS = new CheckoutErrorType(
            "ERROR_DURING_CHECKOUT_PROCESS",
            "주문 처리 중 오류가 발생했습니다. 다시 시도해 주세요. 지속적으로 오류가 발생하는 경우 관리자에 문의해 주시기 바랍니다.",
            "error.during.checkout.process",
            HttpStatus.INTERNAL_SERVER_ERROR
    );
    
    public static final CheckoutErrorType NEED_AGREEMENT_CHECKOUT = new CheckoutErrorType(
            "NEED_AGREEMENT_CHECKOUT",
            "주문 약관에 동의해 주세요.",
            "need.agreement.checkout",
            HttpStatus.BAD_REQUEST
    );

    public static final CheckoutErrorType NEED_AGREEMENT_PRIVACY = new CheckoutErrorType(
            "NEED_AGREEMENT_PRIVACY",
            "개인정보 이용 약관에 동의해 주세요.",
            "need.agreement.privacy",
            HttpStatus.BAD_REQUEST
    );
    
    public static final CheckoutErrorType ERROR_DURING_SAVE_ORDERINFO = new CheckoutErrorType(
            "ERROR_DURING_SAVE_ORDERINFO",
            "주문자 정보를 저장하는 중 오류가 발생했습니다. 다시 시도해 주세요. 문제가 지속되는 경우 관리자에게 문의해 주시기 바랍니다.",
            "error.during.save.orderinfo",
            HttpStatus.INTERNAL_SERVER_ERROR
    );
    
    /**
     * The email and phone duplicate-account entries are distinct codes. Each message points the
     * user to account recovery and login instead of ordering again.
     */
    public static final CheckoutErrorType ALREADY_EXIST_CUSTOMER_EMAIL = new CheckoutErrorType(
            "ALREADY_EXIST_CUSTOMER_EMAIL",
            "이미 회원으로 가입된 이메일 주소입니다. 이메일 주소를 확인해 주시고, 본인의 이메일 주소가 맞다면 계정 찾기를 통해 해당 계정으로 로그인 해 주세요.",
            "already.exist.customer.email",
            HttpStatus.BAD_REQUEST
    );
    public static final CheckoutErrorType ALREADY_EXIST_CUSTOMER_PHONE = new CheckoutErrorType(
            "ALREADY_EXIST_CUSTOMER_PHONE",
            "이미 회원으로 가입된 전화번호입니다. 전화번호를 확인해 주시고, 본인의 전화번호가 맞다면 계정 찾기를 통해 해당 계정으로 로그인 해 주세요.",
            "already.exist.customer.phone",
            HttpStatus.BAD_REQUEST
    );
    
    public static final CheckoutErrorType FULFILLMENT_TYPE_REQUIRED = new CheckoutErrorType(
            "FULFILLMENT_TYPE_REQUIRED",
            "배송 방식에 대한 정보가 없습니다.",
            "fulfillment.type.required",
            HttpStatus.BAD_REQUEST
    );
    
    public static final CheckoutErrorType ADDRESS_NAME_REQUIRED = new CheckoutErrorType(
            "ADDRESS_NAME_REQUIRED",
            "수취인 이름을 입력해 주세요.",
            "address.name.required",
            HttpStatus.BAD_REQUEST
    );
    
    /**
     * Its key contains the camelCase segment "phonePrimary" rather than a dotted lowercase form,
     * so message bundles must use this exact string.
     */
    public static final CheckoutErrorType ADDRESS_PHONE_PRIMARY_REQUIRED = new CheckoutErrorType(
            "ADDRESS_PHONE_PRIMARY_REQUIRED",
            "수취인 연락처를 입력해 주세요.",
            "address.phonePrimary.required",
            HttpStatus.BAD_REQUEST
    );

    /**
     * The shipping, fulfillment and payment save-failure entries all use 500 and share the same
     * retry-then-contact message pattern.
     */
    public static final CheckoutErrorType ERROR_DURING_SAVE_SHIPPING_INFO = new CheckoutErrorType(
            "ERROR_DURING_SAVE_SHIPPING_INFO",
            "배송 정보를 입력하는 중 오류가 발생했습니다. 다시 시도해 주세요. 문제가 지속되는 경우 관리자에게 문의해 주시기 바랍니다.",
            "error.during.save.shipping.info",
            HttpStatus.INTERNAL_SERVER_ERROR
    );

    /**
     * NO_CART_ORDER, NO_CHECKOUT_ORDER and NO_FULFILLMENT_GROUP each report a different missing
     * object and all map to 400.
     */
    public static final CheckoutErrorType NO_CART_ORDER = new CheckoutErrorType(
            "NO_CART_ORDER",
            "장바구니가 비었거나 존재하지 않습니다.",
            "no.cart.order",
            HttpStatus.BAD_REQUEST
    );

    public static final CheckoutErrorType NO_CHECKOUT_ORDER = new CheckoutErrorType(
            "NO_CHECKOUT_ORDER",
            "주문 정보가 존재하지 않습니다.",
            "no.checkout.order",
            HttpStatus.BAD_REQUEST
    );

    public static final CheckoutErrorType NO_FULFILLMENT_GROUP = new CheckoutErrorType(
            "NO_FULFILLMENT_GROUP",
            "배송그룹이 존재하지 않습니다.",
            "no.fulfillment.group",
            HttpStatus.BAD_REQUEST
    );
    
    public static final CheckoutErrorType ERROR_DURING_SAVE_FULFILLMENT_INFO = new CheckoutErrorType(
            "ERROR_DURING_SAVE_FULFILLMENT_INFO",
            "배송비 정보를 입력하는 중 오류가 발생했습니다. 다시 시도해 주세요. 문제가 지속되는 경우 관리자에게 문의해 주시기 바랍니다.",
            "error.during.save.fulfillment.info",
            HttpStatus.INTERNAL_SERVER_ERROR
    );

    /**
     * Although named *_REQUIRED, both MULTISHIP entries map to 500. Their keys spell "multi.ship"
     * rather than "multiship".
     */
    public static final CheckoutErrorType MULTISHIP_ORDER_ITEM_REQUIRED = new CheckoutErrorType(
            "MULTISHIP_ORDER_ITEM_REQUIRED",
            "복수 배송지 설정을 하기 위한 주문 상품 정보가 없습니다.",
            "multi.ship.order.item.required",
            HttpStatus.INTERNAL_SERVER_ERROR
    );
    
    public static final CheckoutErrorType MULTISHIP_ADDRESS_REQUIRED = new CheckoutErrorType(
            "MULTISHIP_ADDRESS_REQUIRED",
            "복수 배송지 설정을 하기 위한 배송지 정보가 없습니다.",
            "multi.ship.address.required",
            HttpStatus.INTERNAL_SERVER_ERROR
    );
    
    /**
     * Its key is just "amount.required", with no payment segment, so it cannot be derived from the
     * type code.
     */
    public static final CheckoutErrorType PAYMENT_AMOUNT_REQUIRED = new CheckoutErrorType(
            "PAYMENT_AMOUNT_REQUIRED",
            "결제할 금액이 설정되지 않았습니다.",
            "amount.required",
            HttpStatus.BAD_REQUEST
    );

    public static final CheckoutErrorType ERROR_DURING_SAVE_PAYMENT = new CheckoutErrorType(
            "ERROR_DURING_SAVE_PAYMENT",
            "결제 정보를 저장하는 중 오류가 발생했습니다. 다시 시도해 주세요. 문제가 지속되는 경우 관리자에게 문의해 주시기 바랍니다.",
            "error.during.save.payment",
            HttpStatus.INTERNAL_SERVER_ERROR
    );

    public static final CheckoutErrorType PAYMENT_TYPE_REQUIRED = new CheckoutErrorType(
            "PAYMENT_TYPE_REQUIRED",
            "결제 처리를 위해서는 대상 결제 수단 정보가 필요합니다.",
            "payment.type.required",
            HttpStatus.BAD_REQUEST
    );

    public static final CheckoutErrorType PAYMENT_GATEWAY_TYPE_REQUIRED = new CheckoutErrorType(
            "PAYMENT_GATEWAY_TYPE_REQUIRED",
            "결제 처리를 위해서는 대상 결제 수단의 PG 정보가 필요합니다.",
            "payment.gateway.type.required",
            HttpStatus.BAD_REQUEST
    );

    /**
     * Its key adds a leading "payment." segment that the type code lacks.
     */
    public static final CheckoutErrorType REFERENCE_NUMBER_REQUIRED = new CheckoutErrorType(
            "REFERENCE_NUMBER_REQUIRED",
            "결제 처리를 위해서는 대상 결제 수단의 일련번호가 필요합니다.",
            "payment.reference.number.required",
            HttpStatus.BAD_REQUEST
    );

    /**
     * This and the next several constants put the type code on the constructor's opening line. The
     * argument order is unchanged.
     */
    public static final CheckoutErrorType ORDER_INFO_FORM_REQUIRED = new CheckoutErrorType("ORDER_INFO_FORM_REQUIRED",
            "주문을 체크아웃 하기 위해서는 주문자 정보가 필요합니다.",
            "order.info.form.required",
            HttpStatus.BAD_REQUEST
    );

    /**
     * Reports an order belonging to a different customer than the one logged in. It maps to 400.
     */
    public static final CheckoutErrorType CUSTOMER_IS_NOT_OWNER = new CheckoutErrorType("CUSTOMER_IS_NOT_OWNER",
            "현재 로그인한 고객의 주문이 아닙니다.",
            "customer.is.not.owner",
            HttpStatus.BAD_REQUEST
    );

    public static final CheckoutErrorType INVALID_ORDER_STATUS = new CheckoutErrorType("INVALID_ORDER_STATUS",
            "해당 주문으로는 주문서를 작성할 수 없습니다.",
            "invalid.order.status",
            HttpStatus.BAD_REQUEST
    );

    public static final CheckoutErrorType NOT_ALLOWED_MODIFY_DISCOUNTABLE = new CheckoutErrorType("NOT_ALLOWED_MODIFY_DISCOUNTABLE",
            "해당 주문의 할인 가능 여부를 변경할 수 없습니다.",
            "now.allowed.modify.discountable",
            HttpStatus.BAD_REQUEST
    );

    public static final CheckoutErrorType NO_PAYMENT_TO_ORDER = new CheckoutErrorType(
            "NO_PAYMENT_TO_ORDER",
            "주문에 결제 정보가 없습니다.",
            "no.payment.to.order",
            HttpStatus.BAD_REQUEST
    );


    /**
     * Differs from NO_PAYMENT_TO_ORDER above: that one means the order has no payment at all,
     * while this one means a specific requested payment is not on the order.
     */
    public static final CheckoutErrorType NO_TARGET_PAYMENT_TO_ORDER = new CheckoutErrorType(
            "NO_TARGET_PAYMENT_TO_ORDER",
            "변경 요청한 결제 정보가 주문에 존재하지 않습니다.",
            "no.target.payment.to.order",
            HttpStatus.BAD_REQUEST
    );

    /**
     * Mapped to 500. Its message states that the amount left to pay cannot go below zero.
     */
    public static final CheckoutErrorType OVERFLOW_TOTAL_AFTER_APPLIED_PAYMENTS = new CheckoutErrorType("OVERFLOW_TOTAL_AFTER_APPLIED_PAYMENTS",
            "결제 대상 금액은 0 보다 작을 수 없습니다.",
            "overflow.total.after.applied.payments",
            HttpStatus.INTERNAL_SERVER_ERROR);

    /**
     * Holds the numeric HTTP code taken from HttpStatus.value(), for example 400 for BAD_REQUEST
     * and 500 for INTERNAL_SERVER_ERROR, so getStatus needs no enum lookup.
     */
    protected int status;

    /**
     * The type code is passed to EnumType twice, after the leading 1. Any change to EnumType's
     * constructor signature must keep this argument order consistent.
     */
    public CheckoutErrorType(String type, String description, String messageKey, HttpStatus status) {
        super(1, type, type, description, messageKey);
        // status must be non-null. Calling value() on null throws NullPointerException during
        // static initialization, which would fail the loading of the whole class.
        this.status = status.value();
    }

    @Override
    protected String getPrefix() {
        // Every constant returns the same prefix, since no constant overrides this method.
        return PREFIX;
    }

    @Override
    public int getStatus() {
        return status;
    }

    /**
     * This is a compile-time constant String, so reads of it are valid even while the constants
     * declared above it are still being constructed. If it were computed at runtime instead, an
     * early read during that construction would see null.
     */
    private static final String PREFIX = "global.type.checkout.error.type.";
}
