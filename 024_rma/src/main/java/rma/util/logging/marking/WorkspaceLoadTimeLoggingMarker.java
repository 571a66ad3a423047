/*
 * Marks a group of log statements: the logger named by this class switches workspace load-time
 * statements on.
 */
package rma.util.logging.marking;

/**
 * Marking class of the log statements about workspace load times: set the level of the logger named by this
 * class to switch them on wherever they are written (see {@link rma.util.logging.MarkingClassLogger}).
 */
public final class WorkspaceLoadTimeLoggingMarker {
    private WorkspaceLoadTimeLoggingMarker() {
    }
}
