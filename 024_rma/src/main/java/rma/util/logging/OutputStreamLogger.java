/*
 * Turns bytes written to an output stream into Flogger info entries, one per line. write collects
 * raw bytes and decodes them into a text buffer each time the last character of the platform line
 * separator arrives. Once the buffer ends with the whole separator, the separator is stripped, the
 * line is logged and a new buffer starts. Each entry's log site comes from the current stack trace
 * rather than from this class.
 */
package rma.util.logging;

import com.google.common.flogger.FluentLogger;
import com.google.common.flogger.LogSite;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;

public final class OutputStreamLogger extends OutputStream {
    private static final FluentLogger logger = FluentLogger.forEnclosingClass();
    private static final String lineSeparator = System.lineSeparator();
    private static final int lineSeparatorLength;
    private StringBuilder buffer;
    /**
     * Raw bytes since the last decode; decoding them together keeps a multi-byte character that
     * arrives one byte at a time from being split.
     */
    private final ByteArrayOutputStream pendingBytes = new ByteArrayOutputStream();
    /**
     * The public constructor passes PrintStream, so the reported site is the code that called into
     * PrintStream.
     */
    private final Class<?> loggingClass;

    public OutputStreamLogger() {
        this(PrintStream.class);
    }

    private OutputStreamLogger(Class<?> loggingClass) {
        this.buffer =  new StringBuilder();
        this.loggingClass = loggingClass;
    }

    @Override
    public synchronized void write(int b) {
        // Bytes are collected and decoded with the default charset when the last separator byte arrives.
        char c = (char) b;
        this.pendingBytes.write(b);

        // With a "\r\n" separator only the '\n' byte triggers decoding; a lone "\n" is decoded and
        // appended but not logged, because the '\r' before it is missing.
        if (c == lineSeparator.charAt(lineSeparatorLength - 1)) {
            this.buffer.append(new String(this.pendingBytes.toByteArray(), Charset.defaultCharset()));
            this.pendingBytes.reset();
            if (endsWithLineSeparator()) {
                logger.atInfo().withInjectedLogSite(callerLogSite()).log(this.buffer.toString());
                resetBuffer();
            }
        }
    }

    private synchronized void resetBuffer() {
        this.buffer = new StringBuilder();
    }

    private synchronized boolean endsWithLineSeparator() {
        boolean endsWithLineSeparator = true;
        int lengthOfBuffer = this.buffer.length();

        // Example with "\r\n" and buffer "hi\r\n" (length 4): i=0 checks index 2 for '\r' and i=1
        // checks index 3 for '\n'; both match, so removeLineSeparator deletes indices 2 to 4,
        // leaving "hi".
        for (int i = 0; i < lineSeparatorLength; i++) {
            int indexOfBufferOfSeparator = lengthOfBuffer - (lineSeparatorLength - i);
            // A buffer shorter than the separator gives a negative index and cannot end with it.
            if (indexOfBufferOfSeparator < 0 || indexOfBufferOfSeparator >= lengthOfBuffer) {
                endsWithLineSeparator = false;
                break;
            }

            if (lineSeparator.charAt(i) != this.buffer.charAt(indexOfBufferOfSeparator)) {
                endsWithLineSeparator = false;
                break;
            }

        }
        if(endsWithLineSeparator)
            removeLineSeparator(lengthOfBuffer);

        return endsWithLineSeparator;
    }

    private synchronized void removeLineSeparator(int lengthOfBuffer) {
        lengthOfBuffer -= lineSeparatorLength;
        this.buffer.delete(lengthOfBuffer, lengthOfBuffer + lineSeparatorLength);
    }

    // The frame right above the outermost frame of the logging class is the one that wrote to the stream.
    private LogSite callerLogSite() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        StackTraceElement callerLogSite = null;

        // Walks from the outermost frame inward and keeps the last frame seen before the first
        // loggingClass frame, which is the frame that called into loggingClass.
        for(int i = stackTrace.length - 1; i >= 0; --i) {
            StackTraceElement currentSite = stackTrace[i];
            if (currentSite.getClassName().equals(this.loggingClass.getName()))
                break;

            callerLogSite = currentSite;
        }

        // The result is null only when the outermost frame itself belongs to loggingClass; in that
        // case a fixed frame near the outer end is used.
        if (callerLogSite == null) {
            callerLogSite = stackTrace[stackTrace.length - 3];
        }

        return StackTraceElementLogSite.of(callerLogSite);
    }


    static {
        // Static initializers run in textual order, so lineSeparator is already set here.
        lineSeparatorLength = lineSeparator.length();
    }
}
