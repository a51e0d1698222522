/*
 * Defines logging by level on top of a single sendLog call that an implementation supplies. Each
 * level has a plain overload and a format overload, which fills "{}" placeholders through
 * LogFormatter before sending. For example, info("port {}", 80) sends level "INFO" with "port 80".
 */
package com.brarorex.common;

/**
 * Implement this to emit logs at the expected log level by sending them through
 * {@link #sendLog(String, String)}.
 *
 */
public interface RemoteLog {
    /**
     * Extra keys under which an implementation puts the level, the tag and the message when it
     * sends a log as an intent.
     */
    public static final String EXTRA_LEVEL = "LOG_LEVEL";
    public static final String EXTRA_TAG = "LOG_TAG";
    public static final String EXTRA_MESSAGE = "LOG_MESSAGE";

    void sendLog(String logLevel, String message);

    default void debug(final String message) {
        sendLog("DEBUG", message);
    }

    default void debug(final String format, final Object... args) {
        sendLog("DEBUG", LogFormatter.format(format, args));
    }

    default void info(final String message) {
        sendLog("INFO", message);
    }

    default void info(final String format, final Object... args) {
        sendLog("INFO", LogFormatter.format(format, args));
    }

    default void warn(final String message) {
        sendLog("WARN", message);
    }

    default void warn(final String format, final Object... args) {
        sendLog("WARN", LogFormatter.format(format, args));
    }

    default void error(final String message) {
        sendLog("ERROR", message);
    }

    default void error(final String format, final Object... args) {
        sendLog("ERROR", LogFormatter.format(format, args));
    }
}
