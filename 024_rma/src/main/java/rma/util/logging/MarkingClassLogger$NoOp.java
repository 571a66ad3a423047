/*
 * Flogger no-op API that MarkingClassLogger.at returns when a level is neither loggable nor
 * forced, so chained logging calls do nothing.
 */
package rma.util.logging;

import com.google.common.flogger.LoggingApi;

final class MarkingClassLogger$NoOp extends LoggingApi.NoOp<MarkingClassLogger$Api> implements MarkingClassLogger$Api {
    private MarkingClassLogger$NoOp() {
    }

    MarkingClassLogger$NoOp(MarkingClassLogger$1 accessMarker) {
        this();
    }
}
