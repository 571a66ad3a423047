/*
 * Prints through JEditorPane's built-in printing, which shows the print dialog first. A document
 * is wrapped in a new pane so it can be printed the same way. Printer errors come back as an error
 * dialog, not as exceptions.
 */
package rma.swing.print;

import java.awt.print.PrinterException;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.text.Document;

/**
 * Prints the text of an editor pane or of a document, after the user picks a printer.
 */
public class DocumentRenderer {
    /**
     * Prints the pane's text.
     */
    public void print(JEditorPane pane) {
        try {
            pane.print();
        } catch (PrinterException e) {
            JOptionPane.showMessageDialog(pane, e.getMessage(), "Print Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Prints a document, as an HTML or plain pane shows it.
     */
    public void print(Document doc) {
        JEditorPane pane = new JEditorPane();
        // The content type must be set before setDocument, because setContentType installs an
        // editor kit with a new empty document that would otherwise replace the given one.
        if (doc instanceof javax.swing.text.html.HTMLDocument) {
            pane.setContentType("text/html");
        }
        pane.setDocument(doc);
        print(pane);
    }
}
