/*
 * Carries one log statement's level and forced flag through Flogger's LogContext for a
 * MarkingClassLogger. api returns the context itself, so chained calls stay on it. When the
 * statement is disabled, noOp hands back the logger's shared no-op API.
 */
package rma.util.logging;

import com.google.common.flogger.LogContext;
import com.google.common.flogger.parser.DefaultPrintfMessageParser;
import com.google.common.flogger.parser.MessageParser;

import java.util.logging.Level;

/**
 * One log statement of a {@link MarkingClassLogger}, with printf-style messages.
 */
final class MarkingClassLogger$Context extends LogContext<MarkingClassLogger, MarkingClassLogger$Api>
        implements MarkingClassLogger$Api {

    private final MarkingClassLogger _logger;

    /** The last argument is ignored; callers pass null. */
    MarkingClassLogger$Context(MarkingClassLogger logger, Level level, boolean isForced, MarkingClassLogger$1 accessMarker) {
        super(level, isForced);
        _logger = logger;
    }

    @Override
    protected MarkingClassLogger getLogger() {
        return _logger;
    }

    @Override
    protected MarkingClassLogger$Api api() {
        return this;
    }

    @Override
    protected MarkingClassLogger$Api noOp() {
        return MarkingClassLogger.noOp;
    }

    @Override
    protected MessageParser getMessageParser() {
        // Messages use printf placeholders such as %s and %d.
        return DefaultPrintfMessageParser.getInstance();
    }
}
