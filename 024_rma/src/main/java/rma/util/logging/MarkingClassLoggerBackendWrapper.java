/*
 * Combines two Flogger backends. isLoggable is true when either the calling class's backend or the
 * marker's backend enables the level. log then sends each statement to the child when the child
 * enables it, and otherwise to the marker.
 */
package rma.util.logging;

import com.google.common.flogger.backend.LogData;
import com.google.common.flogger.backend.LoggerBackend;

import java.util.logging.Level;

/**
 * A backend that logs under the calling class, and also lets the marking class's logger switch the
 * statements on: a level enabled for either logger is written. A statement whose level only the
 * marker enables is written through the marker's backend, so its handlers receive it.
 */
final class MarkingClassLoggerBackendWrapper extends LoggerBackend {

    private final LoggerBackend _child;
    private final LoggerBackend _marker;

    MarkingClassLoggerBackendWrapper(LoggerBackend child, LoggerBackend marker) {
        _child = child;
        _marker = marker;
    }

    @Override
    public String getLoggerName() {
        return _child.getLoggerName();
    }

    @Override
    public boolean isLoggable(Level level) {
        return _child.isLoggable(level) || _marker.isLoggable(level);
    }

    @Override
    public void log(LogData data) {
        // Forced statements and the ones the child enables go to the child. For example, with the
        // child at WARNING and the marker at FINE, a FINE statement is written by the marker's
        // backend.
        if (_child.isLoggable(data.getLevel()) || data.wasForced()) {
            _child.log(data);
        } else {
            _marker.log(data);
        }
    }

    @Override
    public void handleError(RuntimeException error, LogData badData) {
        // Errors always go to the child's handler, whichever backend was writing.
        _child.handleError(error, badData);
    }
}
