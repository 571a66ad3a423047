/*
 * Puts keyboard focus on the dialog's jTA_text and moves its caret to position 0, the start of the
 * text.
 */
package hec.gui;

public class TextAreaFocusTask implements Runnable {
    final AbstractRmiTextFileReaderJDialog dialog;

    public TextAreaFocusTask(final AbstractRmiTextFileReaderJDialog a_d) {
        this.dialog = a_d;
    }

    public void run() {
        this.dialog.jTA_text.requestFocus();
        this.dialog.jTA_text.setCaretPosition(0);
    }
}
