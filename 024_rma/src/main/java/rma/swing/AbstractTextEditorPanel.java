/*
 * Builds a panel around a syntax text area in a scroll pane and wires find, replace, go-to-line
 * and print to it. The constructor binds the Ctrl shortcuts and, when canCreateMenus allows, adds
 * popup items. Dialogs are owned by the panel's window ancestor. _modified is set by
 * handleUndoableEdit and cleared by setText, which also drops the undo history.
 */
package rma.swing;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

import org.fife.rsta.ui.GoToDialog;
import org.fife.rsta.ui.search.FindDialog;
import org.fife.rsta.ui.search.ReplaceDialog;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;

import rma.lang.Modifiable;

/**
 * A panel holding a text area with find, replace, go to line and print; an edit marks it
 * modified. Ctrl+H replaces and Ctrl+L goes to a line.
 */
public abstract class AbstractTextEditorPanel extends JPanel implements Modifiable {
    /**
     * Protected, so subclasses reach the text area directly.
     */
    protected RSyntaxTextArea _txtArea;
    private boolean _modified;
    private FindDialog _findDialog;
    private ReplaceDialog _replaceDialog;

    protected AbstractTextEditorPanel() {
        super(new BorderLayout());
        _txtArea = new RSyntaxTextArea(25, 80);
        // Keeps the area's default font size but switches to a monospaced face.
        _txtArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, _txtArea.getFont().getSize()));
        add(new RTextScrollPane(_txtArea), BorderLayout.CENTER);
        _txtArea.getDocument().addUndoableEditListener(new AbstractTextEditorPanel$1(this));
        Action replace = new AbstractTextEditorPanel$3(this, "Replace...");
        Action gotoLine = new AbstractTextEditorPanel$4(this, "Go To Line...");
        bind(KeyEvent.VK_H, "replace", replace);
        bind(KeyEvent.VK_L, "gotoLine", gotoLine);
        // canCreateMenus runs during construction, before a subclass's own field initialisers, so
        // an override must not rely on them; the popup may also be absent.
        if (canCreateMenus() && _txtArea.getPopupMenu() != null) {
            _txtArea.getPopupMenu().addSeparator();
            _txtArea.getPopupMenu().add(replace);
            _txtArea.getPopupMenu().add(gotoLine);
        }
    }

    /**
     * Uses the WHEN_FOCUSED map, so the Ctrl shortcut acts only while the text area has focus; the
     * name links the input map entry to the action.
     */
    private void bind(int key, String name, Action action) {
        _txtArea.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(key, InputEvent.CTRL_DOWN_MASK), name);
        _txtArea.getActionMap().put(name, action);
    }

    /**
     * @return whether the panel adds its actions to the text area's popup menu; false unless
     *         overridden
     */
    protected boolean canCreateMenus() {
        return false;
    }

    public JTextArea getTextArea() {
        return _txtArea;
    }

    /**
     * Replaces the text, forgets the edits and marks the panel unmodified.
     */
    public void setText(String text) {
        // Order matters: the edits made by setText are discarded so that undo cannot return to the
        // old text, and setModified(false) comes last so any flag raised by the replacement is
        // cleared.
        _txtArea.setText(text);
        _txtArea.discardAllEdits();
        setModified(false);
    }

    public void setEditable(boolean editable) {
        _txtArea.setEditable(editable);
    }

    public boolean isModified() {
        return _modified;
    }

    public void setModified(boolean modified) {
        _modified = modified;
    }

    /**
     * An edit of the text marks the panel modified.
     */
    public void handleUndoableEdit(UndoableEditEvent e) {
        setModified(true);
    }

    private Window owner() {
        // Null when the panel is in no window; the Frame casts below then pass null on.
        return SwingUtilities.getWindowAncestor(this);
    }

    /**
     * Opens the find dialog.
     */
    public void findAction() {
        // Created on first use and kept, so later calls reopen the same dialog.
        if (_findDialog == null) {
            Window w = owner();
            // The owner is cast to Dialog or Frame to match the constructors; a window that is
            // neither would fail the Frame cast.
            _findDialog = w instanceof Dialog ? new FindDialog((Dialog) w, new AbstractTextEditorPanel$2(this))
                    : new FindDialog((Frame) w, new AbstractTextEditorPanel$2(this));
        }
        _findDialog.setVisible(true);
    }

    /**
     * Opens the find and replace dialog.
     */
    public void replaceAction() {
        if (_replaceDialog == null) {
            Window w = owner();
            _replaceDialog = w instanceof Dialog ? new ReplaceDialog((Dialog) w, new AbstractTextEditorPanel$2(this))
                    : new ReplaceDialog((Frame) w, new AbstractTextEditorPanel$2(this));
        }
        _replaceDialog.setVisible(true);
    }

    /**
     * Asks for a line number and moves the caret to the start of that line.
     */
    public void gotoLineNumber() {
        Window w = owner();
        // A new dialog is made each time, limited to the current line count.
        GoToDialog d = w instanceof Dialog ? new GoToDialog((Dialog) w) : new GoToDialog((Frame) w);
        d.setMaxLineNumberAllowed(_txtArea.getLineCount());
        d.setVisible(true);
        int line = d.getLineNumber();
        if (line > 0) {
            try {
                _txtArea.setCaretPosition(_txtArea.getLineStartOffset(line - 1));
                _txtArea.requestFocusInWindow();
            } catch (BadLocationException e) {
                // the dialog keeps the number within the lines
            }
        }
    }

    /**
     * Asks for a printer and prints the text.
     */
    public void printAction() {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(new AbstractTextEditorPanel$5(this));
        // printDialog returns false when the user cancels, and then nothing prints.
        if (job.printDialog()) {
            try {
                job.print();
            } catch (PrinterException e) {
                JOptionPane.showMessageDialog(this, e.getMessage(), "Print Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Draws one page of the text's lines.
     *
     * @return Printable.NO_SUCH_PAGE past the last page
     */
    public int printPage(Graphics g, PageFormat pf, int pageIndex) {
        FontMetrics fm = g.getFontMetrics(_txtArea.getFont());
        int lineHeight = fm.getHeight();
        int linesPerPage = Math.max(1, (int) (pf.getImageableHeight() / lineHeight));
        // The root element has one child per line of text.
        Element root = _txtArea.getDocument().getDefaultRootElement();
        int first = pageIndex * linesPerPage;
        if (first >= root.getElementCount()) {
            return Printable.NO_SUCH_PAGE;
        }
        Graphics2D g2 = (Graphics2D) g;
        // Moves the origin to the printable area so that drawing starts at 0, 0.
        g2.translate(pf.getImageableX(), pf.getImageableY());
        g2.setFont(_txtArea.getFont());
        g2.setColor(java.awt.Color.black);
        int last = Math.min(root.getElementCount(), first + linesPerPage);
        for (int i = first; i < last; i++) {
            Element line = root.getElement(i);
            try {
                String text = _txtArea.getText(line.getStartOffset(), line.getEndOffset() - line.getStartOffset());
                // The newline is dropped and tabs become four spaces, as drawString does not
                // expand tabs; the first line's baseline sits at the font ascent.
                g2.drawString(text.replace("\n", "").replace("\t", "    "), 0, (i - first) * lineHeight + fm.getAscent());
            } catch (BadLocationException e) {
                // lines come from the document itself
            }
        }
        return Printable.PAGE_EXISTS;
    }
}
