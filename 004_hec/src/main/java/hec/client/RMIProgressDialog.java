/*
 * A non-modal window implementing RMIProgressDisplay. Each display method can be called from any
 * thread and queues its update onto the Swing event thread in call order. workComplete hides the
 * window rather than disposing it.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import rma.swing.RmaJDialog;

/**
 * A progress bar and the messages of a server call; it closes when the work is complete.
 */
public class RMIProgressDialog extends RmaJDialog implements RMIProgressDisplay {
    private final JProgressBar _bar = new JProgressBar(0, 100);
    private final JTextArea _messages = new JTextArea(6, 40);

    public RMIProgressDialog(Frame owner) {
        // Non-modal, so showing it does not block the code making the server call.
        super(owner, false);
        getContentPane().add(_bar, BorderLayout.NORTH);
        _messages.setEditable(false);
        getContentPane().add(new JScrollPane(_messages), BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(owner);
    }

    /** Whether the window's close box closes it. */
    public void setSystemClosable(boolean closable) {
        setDefaultCloseOperation(closable ? WindowConstants.HIDE_ON_CLOSE : WindowConstants.DO_NOTHING_ON_CLOSE);
    }

    @Override
    public void setProgress(int percent) {
        // The bar runs from 0 to 100, so the value reads as a percentage.
        SwingUtilities.invokeLater(() -> _bar.setValue(percent));
    }

    @Override
    public void printMessage(String message) {
        // Text is appended exactly as given, with no line break added between messages.
        SwingUtilities.invokeLater(() -> _messages.append(message));
    }

    @Override
    public void workComplete() {
        SwingUtilities.invokeLater(() -> setVisible(false));
    }
}
