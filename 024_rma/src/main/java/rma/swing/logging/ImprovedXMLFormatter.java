/*
 * Lets XMLFormatter write the record, then builds one exception element per cause, with message
 * and stack frames. These are spliced in just before the closing record tag.
 */
package rma.swing.logging;

import java.util.logging.LogRecord;
import java.util.logging.XMLFormatter;

/**
 * An XMLFormatter that also writes the causes of a record's exception, each as one more
 * exception element after the thrown one.
 */
public class ImprovedXMLFormatter extends XMLFormatter {
    public String format(LogRecord record) {
        String s = super.format(record);
        Throwable thrown = record.getThrown();
        // Without a cause, the superclass output is returned as is.
        if (thrown == null || thrown.getCause() == null) {
            return s;
        }
        StringBuilder sb = new StringBuilder();
        int depth = 0;
        // At most 20 causes are written, which also ends a cause chain that loops back on itself.
        for (Throwable c = thrown.getCause(); c != null && depth < 20; c = c.getCause(), depth++) {
            sb.append("  <exception>\n    <message>");
            escape(sb, "Caused by: " + c);
            sb.append("</message>\n");
            for (StackTraceElement f : c.getStackTrace()) {
                sb.append("    <frame>\n      <class>");
                escape(sb, f.getClassName());
                sb.append("</class>\n      <method>");
                escape(sb, f.getMethodName());
                sb.append("</method>\n");
                // Unknown or native frames have negative line numbers, so no line element is
                // written for them.
                if (f.getLineNumber() >= 0) {
                    sb.append("      <line>").append(f.getLineNumber()).append("</line>\n");
                }
                sb.append("    </frame>\n");
            }
            sb.append("  </exception>\n");
        }
        int end = s.lastIndexOf("</record>");
        return s.substring(0, end) + sb + s.substring(end);
    }

    /**
     * Escapes only what element text needs: <, > and &.
     */
    private static void escape(StringBuilder sb, String text) {
        for (char ch : text.toCharArray()) {
            if (ch == '<') {
                sb.append("&lt;");
            } else if (ch == '>') {
                sb.append("&gt;");
            } else if (ch == '&') {
                sb.append("&amp;");
            } else {
                sb.append(ch);
            }
        }
    }
}
