/*
 * Adapts a single stack trace element to Flogger's LogSite, with each getter forwarding to that
 * element. The factory returns null for a null element instead of building a site.
 */
package rma.util.logging;

import com.google.common.flogger.LogSite;

public class StackTraceElementLogSite extends LogSite {
    private final StackTraceElement element;

    public StackTraceElementLogSite(StackTraceElement element) {
        this.element = element;
    }

    public String getClassName() {
        return this.element.getClassName();
    }

    public String getMethodName() {
        return this.element.getMethodName();
    }

    public int getLineNumber() {
        return this.element.getLineNumber();
    }

    public String getFileName() {
        return this.element.getFileName();
    }

    public static StackTraceElementLogSite of(StackTraceElement element) {
        return element == null ? null : new StackTraceElementLogSite(element);
    }
}
