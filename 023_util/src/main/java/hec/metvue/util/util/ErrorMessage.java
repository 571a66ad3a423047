/*
 * Carries one logged problem: a java.util.logging Level, text and an optional cause. The static
 * helpers count a list's messages by severity band and render a capped text report. toString gives
 * the "LEVEL: message" form the report uses, one line per message.
 */
package hec.metvue.util.util;

import java.util.List;
import java.util.logging.Level;

/**
 * A message with a severity, and the exception behind it if any, collected in a list while a task runs and
 * reported when it ends.
 */
public class ErrorMessage {

    private final Level _level;
    private final String _message;
    private final Throwable _throwable;

    public ErrorMessage(Level level, String message) {
        this(level, message, null);
    }

    public ErrorMessage(Level level, String message, Throwable throwable) {
        _level = level;
        _message = message;
        _throwable = throwable;
    }

    public Level getLevel() {
        return _level;
    }

    public String getMessage() {
        return _message;
    }

    public Throwable getThrowable() {
        return _throwable;
    }

    /**
     * @return how many messages are at SEVERE or above
     */
    public static int getErrorCount(List<ErrorMessage> messages) {
        // No upper bound, so every level at or above SEVERE counts.
        return countAtLeast(messages, Level.SEVERE, Integer.MAX_VALUE);
    }

    /**
     * @return how many messages are at WARNING, below SEVERE
     */
    public static int getWarningCount(List<ErrorMessage> messages) {
        // The band is [WARNING, SEVERE), so a SEVERE message counts as an error and never as a
        // warning.
        return countAtLeast(messages, Level.WARNING, Level.SEVERE.intValue());
    }

    private static int countAtLeast(List<ErrorMessage> messages, Level level, int below) {
        int count = 0;
        for (ErrorMessage m : messages) {
            int v = m.getLevel().intValue();
            // Level.intValue orders severities, so custom levels are placed in a band by their
            // number.
            if (v >= level.intValue() && v < below) {
                count++;
            }
        }
        return count;
    }

    public static String errorsToString(List<ErrorMessage> messages) {
        return errorsToString(messages, Integer.MAX_VALUE);
    }

    /**
     * One "LEVEL: message" line per message, at most maxMessages of them, then a line telling how many more
     * there are.
     */
    public static String errorsToString(List<ErrorMessage> messages, int maxMessages) {
        StringBuilder sb = new StringBuilder();
        // With 5 messages and maxMessages 3, three lines are shown and then "... and 2 more".
        int shown = Math.min(maxMessages, messages.size());
        for (int i = 0; i < shown; i++) {
            // Each line is the message's toString, as LEVEL: message.
            sb.append(messages.get(i)).append('\n');
        }
        if (messages.size() > shown) {
            sb.append("... and ").append(messages.size() - shown).append(" more\n");
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return _level + ": " + _message;
    }
}
