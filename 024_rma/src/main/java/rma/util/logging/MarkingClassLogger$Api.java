package rma.util.logging;

import com.google.common.flogger.LoggingApi;

/**
 * The fluent logging calls of a {@link MarkingClassLogger}.
 */
public interface MarkingClassLogger$Api extends LoggingApi<MarkingClassLogger$Api> {
}
