/*
 * Public mutable settings that Title reads; by default the title is drawn, with empty text.
 */
package hec.dataTable;

/** How a table's title is drawn: whether it is, and its text. */
public class TitleDrawProperties {
    public boolean drawTitle = true;
    public String text = "";
}
