package rma.util.logging;

import com.google.common.flogger.AbstractLogger;
import com.google.common.flogger.backend.LoggerBackend;
import com.google.common.flogger.backend.Platform;

import java.util.logging.Level;

/**
 * A MarkingClassLogger wraps a default logger for the annotated class. But it also has support for adding a class to
 * every logged statements.
 */
public final class MarkingClassLogger extends AbstractLogger<MarkingClassLogger$Api> {
    /**
     * Shared instance returned for every disabled level, so a suppressed statement allocates
     * nothing.
     */
    static final MarkingClassLogger$NoOp noOp = new MarkingClassLogger$NoOp(null);

    /**
     * Create a logger for the calling class which is additionally marked with the given class.
     * @param  markingClass the class whose backend marks every logged statement.
     * @return  fresh logger.
     */
    public static MarkingClassLogger forMarkingClass(Class<?> markingClass) {
        // Resolves the class that called forMarkingClass, so output is attributed to that caller
        // rather than to the marking class.
        String loggingClass = Platform.getCallerFinder().findLoggingClass(MarkingClassLogger.class);
        LoggerBackend childBackend = Platform.getBackend(loggingClass);
        LoggerBackend marker = Platform.getBackend(markingClass.getName());
        return new MarkingClassLogger(new MarkingClassLoggerBackendWrapper(childBackend, marker));
    }

    private MarkingClassLogger(MarkingClassLoggerBackendWrapper backend) {
        super(backend);
    }

    @Override
    public MarkingClassLogger$Api at(Level level) {
        boolean isLoggable = this.isLoggable(level);
        // Forced logging may still produce output even when the level is disabled.
        boolean shouldForceLogging = Platform.shouldForceLogging(this.getName(), level, isLoggable);
        // Only when neither check passes is the shared no-op returned; otherwise a fresh context
        // carries the force flag.
        return !isLoggable && !shouldForceLogging ? noOp : new MarkingClassLogger$Context(this, level, shouldForceLogging, null);
    }
}
