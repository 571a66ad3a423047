/*
 * Wraps a scrolling JTextArea in a dialog whose single Close button hides it; the text comes from
 * a string or a shared Document.
 */
package rma.swing;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.Document;

/**
 * A dialog showing a text to read or edit, closed with its Close button.
 */
public class TextEditDlg extends RmaJDialog implements ButtonCmdPanelListener {
    /**
     * 20 rows by 60 columns set the size that pack() uses.
     */
    private final JTextArea _textArea = new JTextArea(20, 60);

    public TextEditDlg(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(_textArea), BorderLayout.CENTER);
        ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.CLOSE_BUTTON);
        cmdPanel.addCmdPanelListener(this);
        getContentPane().add(cmdPanel, BorderLayout.SOUTH);
        registerEscapeKey(true);
        // Packed before centring, since setLocationRelativeTo needs the final size.
        pack();
        setLocationRelativeTo(owner);
    }

    public void buttonCmdActionPerformed(ActionEvent e) {
        // Hides rather than disposes, so the dialog can be shown again.
        setVisible(false);
    }

    public void setText(String text) {
        _textArea.setText(text);
        // Putting the caret at 0 scrolls the view to the start of the text.
        _textArea.setCaretPosition(0);
    }

    /**
     * Shows the document itself, so later changes to it show too.
     */
    public void setTextDocument(Document doc) {
        _textArea.setDocument(doc);
    }

    public void setEditable(boolean editable) {
        _textArea.setEditable(editable);
    }
}
