/*
 * Builds a scrolling text pane and, when constructed, installs two TextPaneOutputStream instances
 * on it, one for standard output and a red one for standard error, so creating the panel changes
 * where the process prints.
 */
package hec.util.convertDss6To7;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/** Shows what the program writes to standard output (black) and standard error (red). */
class OutputPanel extends JPanel {
    private final JTextPane textPane = new JTextPane();

    OutputPanel() {
        super(new BorderLayout());
        JScrollPane scroll = new JScrollPane(textPane);
        scroll.setPreferredSize(new Dimension(380, 150));
        add(scroll, BorderLayout.CENTER);
        new TextPaneOutputStream(textPane).installOnSystemOut();
        new TextPaneOutputStream(textPane, Color.RED).installOnSystemErr();
    }
}
