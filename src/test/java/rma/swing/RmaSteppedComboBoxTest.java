/*
 * Checks that the combo box's natural width follows its longest item, and that after it is
 * narrowed to 50 pixels and laid out its width is still at least that natural width.
 */
package rma.swing;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;

import org.junit.jupiter.api.Test;

/** The stepped combo box of the demo drops its list wider than the narrow box. */
class RmaSteppedComboBoxTest {

    @Test
    void listIsAsWideAsTheLongestItem() {
        RmaSteppedComboBox<String> cb = new RmaSteppedComboBox<>(new String[] {"A", "abcdefghijklmnopqrstuvwxyz"});
        // Measured before narrowing; the 26-letter item makes it wider than 100 pixels.
        Dimension natural = cb.getPreferredSize();
        cb.setPreferredSize(new Dimension(50, natural.height));
        cb.setSize(50, natural.height);
        cb.doLayout();
        assertTrue(cb.getSize().width >= natural.width);
        assertTrue(natural.width > 100);
    }
}
