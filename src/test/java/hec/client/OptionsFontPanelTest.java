/*
 * Applies a font picked in the panel's chooser to a text area through FontPanelApplyAction, then
 * restores plain 12-point Dialog through FontPanelResetAction; both actions are run directly with
 * a null event.
 */
package hec.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Font;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class OptionsFontPanelTest {
    @Test
    void applyGivesTheChosenFontAndResetPlainTwelvePointDialog() {
        JTextArea messages = new JTextArea();
        OptionsFontPanel panel = new OptionsFontPanel(messages);
        // Bold italic at 20 points differs from the reset font in both style and size, so each
        // assertion sees a change.
        panel._chooserPanel.setSelectedFont(new Font(Font.DIALOG, Font.BOLD | Font.ITALIC, 20));
        new FontPanelApplyAction(panel).actionPerformed(null);
        assertEquals(Font.BOLD | Font.ITALIC, messages.getFont().getStyle());
        assertEquals(20, messages.getFont().getSize());
        new FontPanelResetAction(panel).actionPerformed(null);
        assertEquals(new Font("Dialog", Font.PLAIN, 12), messages.getFont());
    }
}
