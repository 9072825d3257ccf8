/*
 * Defines the four errors the custom entity form service can answer, each with a code, an English
 * friendly name, a Korean user message, a message key and an HTTP status. The message keys are
 * written out as full dotted paths, and getPrefix is not overridden here, unlike
 * RequestAuthErrorType and SearchProductErrorType.
 */
package io.lanrara.cms.entity.service.type;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.exception.error.ErrorType;

import org.springframework.http.HttpStatus;

public class CustomEntityErrorType extends EnumType<CustomEntityErrorType> implements ErrorType {

    /**
     * Thrown by readCustomEntity when the alias query finds no entity.
     */
    public static final CustomEntityErrorType CUSTOM_ENTITY_NOT_FOUND = new CustomEntityErrorType("CUSTOM_ENTITY_NOT_FOUND",
                                                                                                  "Custom entity is not found.",
                                                                                                  "페이지 정보를 찾을 수 없습니다.",
                                                                                                  "global.type.cms.error.custom.entity.not.found",
                                                                                                  HttpStatus.NOT_FOUND.value());
    /**
     * Thrown by readDataRow both for a missing row and for a row of another entity.
     */
    public static final CustomEntityErrorType DATA_ROW_NOT_FOUND      = new CustomEntityErrorType("DATA_ROW_NOT_FOUND",
                                                                                                  "Data row is not found.",
                                                                                                  "게시글을 찾을 수 없습니다.",
                                                                                                  "global.type.cms.error.data.row.not.found",
                                                                                                  HttpStatus.NOT_FOUND.value());
    /**
     * Thrown by readSubEntity both for a missing comment and for a comment on another row.
     */
    public static final CustomEntityErrorType SUB_ENTITY_NOT_FOUND    = new CustomEntityErrorType("SUB_ENTITY_NOT_FOUND",
                                                                                                  "Comment is not found.",
                                                                                                  "댓글을 찾을 수 없습니다.",
                                                                                                  "global.type.cms.error.sub.entity.not.found",
                                                                                                  HttpStatus.NOT_FOUND.value());
    /**
     * The only error here that answers 400 instead of 404; it is thrown when the comment content
     * is null, empty or whitespace.
     */
    public static final CustomEntityErrorType CONTENT_IS_REQUIRED     = new CustomEntityErrorType("CONTENT_IS_REQUIRED",
                                                                                                  "Content is required.",
                                                                                                  "댓글 내용은 반드시 입력하셔야 합니다.",
                                                                                                  "global.type.cms.error.content.is.required",
                                                                                                  HttpStatus.BAD_REQUEST.value());

    /**
     * Holds the numeric HTTP code, for example 404 from HttpStatus.NOT_FOUND.value(), as getStatus
     * answers it.
     */
    protected int status;

    public CustomEntityErrorType(String type, String friendlyType, String description, String messageKey, int status) {
        super(100, type, friendlyType, description, messageKey);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
