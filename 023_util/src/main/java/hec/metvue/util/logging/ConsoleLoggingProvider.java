/*
 * Implements MetVueComputeLogging so that its getHandler sends log output to the console, ignoring
 * the credential, directory and mockMode arguments.
 */
package hec.metvue.util.logging;

import hec.metvue.util.interfaces.MetVueComputeLogging;

import java.io.PrintWriter;
import java.util.logging.Formatter;
import java.util.logging.StreamHandler;

public class ConsoleLoggingProvider implements MetVueComputeLogging {

	@Override
	public PrintWriter getOutputWriter(String rawComputeSpecification, String baseWorkDirectory, String userDir,
			boolean mockMode) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public StreamHandler getHandler(Formatter logFormatter, String user, String password, String baseWorkDirectory,
			boolean mockMode) {
		// StreamHandler buffers its output, so records show on System.out only after a flush or
		// close.
		return new StreamHandler(System.out, logFormatter);
	}

	@Override
	public void reconcileActiveLogs(String computeId) {
		throw new UnsupportedOperationException("Not supported yet.");
	}
	
}
