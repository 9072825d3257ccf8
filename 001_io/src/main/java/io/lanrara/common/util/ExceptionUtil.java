package io.lanrara.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ExceptionUtil {

    /**
     * The exception with its stack trace, as text.
     */
    public static String printException(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * Logs the exception with its stack trace.
     */
    public static void printStackTrace(Throwable e) {
        log.error(String.valueOf(e), e);
    }
}
