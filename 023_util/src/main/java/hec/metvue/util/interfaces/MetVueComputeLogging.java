/*
 * A compute asks this service for two log sinks. One is a PrintWriter for its output, chosen from
 * the raw compute specification and the directories. The other is a StreamHandler that applies the
 * given Formatter. mockMode is passed to both, and reconcileActiveLogs settles the logs still open
 * for a compute ID.
 */
package hec.metvue.util.interfaces;

import java.io.PrintWriter;
import java.util.logging.Formatter;
import java.util.logging.StreamHandler;

/**
 * Gives a compute the places its log goes to: a writer for its output and a handler for its log records.
 */
public interface MetVueComputeLogging {

    PrintWriter getOutputWriter(String rawComputeSpecification, String baseWorkDirectory, String userDir,
            boolean mockMode);

    StreamHandler getHandler(Formatter logFormatter, String user, String password, String baseWorkDirectory,
            boolean mockMode);

    /**
     * Settles the logs still open for the given compute.
     */
    void reconcileActiveLogs(String computeId);
}
