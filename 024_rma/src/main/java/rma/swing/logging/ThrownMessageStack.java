/*
 * Holds, unchanged, the message and frame text of one exception that XmlLogRecord reads from a
 * record. Neither value is checked, so either may be empty.
 */
package rma.swing.logging;

/**
 * The message and stack trace of one exception of a log record (the thrown one or one of its
 * causes).
 */
public class ThrownMessageStack {
    private final String _message;
    private final String _stack;

    public ThrownMessageStack(String message, String stack) {
        _message = message;
        _stack = stack;
    }

    public String getMessage() {
        return _message;
    }

    /**
     * @return the frames, one "at class.method(line)" line each
     */
    public String getStack() {
        return _stack;
    }
}
