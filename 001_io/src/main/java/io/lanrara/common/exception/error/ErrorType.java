package io.lanrara.common.exception.error;

/**
 * An error constant: its code, texts and HTTP status. The project's error types extend EnumType, which
 * supplies everything but the status.
 */
public interface ErrorType {

    String getType();

    String getFriendlyType();

    /**
     * The message shown to the user.
     */
    String getDescription();

    /**
     * The message key.
     */
    String getTranslatedType();

    int getStatus();
}
