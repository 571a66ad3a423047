/*
 * Logging handler that writes each formatted record to a replaceable PrintWriter and keeps a copy
 * of the text in memory.
 */
package hec.metvue.util.logging;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.logging.ErrorManager;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

public class WriterLogHandler extends StreamHandler {

	/**
	 * Holds every message that the writer accepted without throwing, in the order they were
	 * published.
	 */
	private final StringBuilder buffer = new StringBuilder();
	private PrintWriter writer;

	public WriterLogHandler(OutputStream out, Formatter formatter, PrintWriter pw) {
		// publish never writes to this stream, because it does not call super.publish.
		super(out, formatter);
		this.writer = pw;
	}

	public void setWriter(PrintWriter pw) {
		writer = pw;
	}

	@Override
	public synchronized void publish(final LogRecord record) {

		if (!isLoggable(record)) {
			return;
		}

		// Encode the message first, so if there is a problem we won't have partial
		// log entries.
		String msg;
		try {
			msg = getFormatter().format(record);
		} catch (final Exception e) {
			reportError(null, e, ErrorManager.FORMAT_FAILURE);
			return;
		}

		try {
			// If the writer is null or throws, the error is reported as WRITE_FAILURE and the
			// message is not added to the buffer. The writer is never flushed here.
			writer.write(msg);
			buffer.append(msg);

		} catch (final Exception ex) {
			reportError(null, ex, ErrorManager.WRITE_FAILURE);
		}
	}
}
