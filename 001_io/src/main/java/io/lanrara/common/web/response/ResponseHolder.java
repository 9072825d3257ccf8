package io.lanrara.common.web.response;

import io.lanrara.common.exception.error.ErrorDTO;

/**
 * A response that may carry an error.
 */
public interface ResponseHolder {

    ErrorDTO getError();

    void setError(ErrorDTO error);

    default boolean isError() {
        return getError() != null && getError().isError();
    }
}
