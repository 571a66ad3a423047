package hec.metvue.base.util;

import java.io.PrintWriter;

/**
 * PrintWriter that writes to a replaceable delegate and keeps an internal log of what is written.
 * 
 * The internal log can be cleared by calling clearCachedLog. The cached log can be rewritten to the delegate by calling
 * reprintMessages.
 */
public class CachingPrintWriter extends PrintWriter
{
    private final StringBuilder logBuffer = new StringBuilder();
    private PrintWriter delegate;
    private final String lineSeparator = System.lineSeparator();

    public CachingPrintWriter(PrintWriter out)
    {
        // Methods not overridden here, such as flush and close, act on the writer given to the
        // constructor, even after setWriter replaces the delegate.
        super(out);
        delegate = out;
    }

    public void setWriter(PrintWriter out)
    {
        delegate = out;
    }

    public void clearCachedLog()
    {
        if (logBuffer.length() > 0)
        {
            logBuffer.delete(0, logBuffer.length());
        }
    }

    @Override
    public void write(int c)
    {
        delegate.write(c);
        logBuffer.append((char) c);
    }

    @Override
    public void write(char[] buf, int off, int len)
    {
        delegate.write(buf, off, len);
        logBuffer.append(buf, off, len);
    }

    @Override
    public void write(String s, int off, int len)
    {
        delegate.write(s, off, len);
        // StringBuilder.append(CharSequence, start, end) takes an end index, hence off + len. For
        // example, off 2 and len 3 append characters 2 to 4.
        logBuffer.append(s, off, off + len);
    }

    @Override
    public void println()
    {
        delegate.println();
        logBuffer.append(lineSeparator);
    }

    public void reprintMessages()
    {
        // The snapshot is taken before clearing because write appends back into logBuffer.
        // Afterwards the log holds the reprinted text exactly once.
        String localBuffer = logBuffer.toString();
        clearCachedLog();
        write(localBuffer, 0, localBuffer.length());
    }
}
