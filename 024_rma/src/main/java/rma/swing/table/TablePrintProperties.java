package rma.swing.table;

/**
 * How a table is printed.
 */
public class TablePrintProperties {
    /** The title printed above the table, or null for none. */
    public String title;
    /** Whether cells print black on white, whatever their colours. */
    public boolean blackAndWhite;
}
