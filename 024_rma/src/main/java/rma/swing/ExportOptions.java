package rma.swing;

/**
 * The settings chosen in an ExportDialog.
 */
public class ExportOptions {
    /** The field delimiter. */
    public char delimiter = IExportOptions.DELIMITER_CHARS[0];
    /** Whether strings are written in quotes. */
    public boolean quotedStrings;
    /** The title to write first, or null for none. */
    public String title;
}
