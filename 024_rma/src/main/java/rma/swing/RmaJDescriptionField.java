/*
 * Turns on RmaJTextField's white-space trimming in its only constructor, so every instance trims.
 */
package rma.swing;

/**
 * A text field for a description, trimmed of leading and trailing white space.
 */
public class RmaJDescriptionField extends RmaJTextField {
    public RmaJDescriptionField() {
        super();
        setTrimWhiteSpace(true);
    }
}
