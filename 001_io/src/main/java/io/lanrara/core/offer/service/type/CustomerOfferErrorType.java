/*
 * Defines the error types for customer-offer operations, such as a missing offer or target, an
 * unchosen or invalid offer, a duplicate, or a download count that has been exceeded. Each
 * constant pairs a code, English text, a Korean description and an HTTP status. Unlike the
 * assignable-offer errors, each constant passes its complete message key, beginning with
 * "global.type.customer.offer.error.type.", and the class does not override getPrefix().
 */
package io.lanrara.core.offer.service.type;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.exception.error.ErrorType;

import org.springframework.http.HttpStatus;

public class CustomerOfferErrorType extends EnumType<CustomerOfferErrorType>
    implements ErrorType {

  /**
   * Keys are written out in full; several of them end in "assignable.offer" even though the
   * constant names say customer offer.
   */
  public static final CustomerOfferErrorType NO_CUSTOMER_OFFER = new CustomerOfferErrorType("NO_CUSTOMER_OFFER",
          "There is no customer offer.",
          "해당 조건의 Customer Offer 가 존재하지 않습니다.",
          "global.type.customer.offer.error.type.no.customer.offer",
          HttpStatus.NOT_FOUND);

  public static final CustomerOfferErrorType NO_CUSTOMER_TARGET = new CustomerOfferErrorType("NO_CUSTOMER_TARGET",
          "There is no customer offer target.",
          "Customer Offer 를 부여할 대상 고객 정보가 없습니다.",
          "global.type.customer.offer.error.type.no.customer.offer.target",
          HttpStatus.BAD_REQUEST);

  public static final CustomerOfferErrorType NO_CHOSEN_CUSTOMER_OFFER = new CustomerOfferErrorType("NO_CHOSEN_CUSTOMER_OFFER",
          "There is no chosen customer offer.",
          "부여할 오퍼다운로드 를 선택해야 합니다.",
          "global.type.customer.offer.error.type.no.chosen.assignable.offer",
          HttpStatus.BAD_REQUEST);

  public static final CustomerOfferErrorType NOT_VALID_CUSTOMER_OFFER = new CustomerOfferErrorType("NOT_VALID_CUSTOMER_OFFER",
          "Chosen customer offer is not valid.",
          "선택된 오퍼다운로드는 유효하지 않습니다.",
          "global.type.customer.offer.error.type.not.valid.assignable.offer",
          HttpStatus.BAD_REQUEST);

  public static final CustomerOfferErrorType ALREADY_EXIST = new CustomerOfferErrorType("ALREADY_EXIST",
          "Customer offer is already exist.",
          "해당 조건의 Customer Offer 가 이미 존재합니다.",
          "global.type.customer.offer.error.type.already.exist",
          HttpStatus.BAD_REQUEST);

  public static final CustomerOfferErrorType EXCEED_MAX_DOWNLOAD_COUNT = new CustomerOfferErrorType("EXCEED_MAX_DOWNLOAD_COUNT",
          "Exceed to max download count on AssignableOffer.",
          "다운로드 가능 횟수를 초과해 더 이상 발급받을 수 없습니다.",
          "global.type.customer.offer.error.type.exceed.max.download.count",
          HttpStatus.BAD_REQUEST);

  /**
   * Numeric form of the HttpStatus passed in, for example 400 for BAD_REQUEST.
   */
  int status;

  public CustomerOfferErrorType(String type, String friendlyType, String description,
                                String messageKey, HttpStatus httpStatus) {
    // All six constants share order 100.
    super(100, type, friendlyType, description, messageKey);
    this.status = httpStatus.value();
  }

  /**
   * Returns the code captured at construction, so each constant's status stays fixed.
   */
  @Override
  public int getStatus() {
    return this.status;
  }
}
