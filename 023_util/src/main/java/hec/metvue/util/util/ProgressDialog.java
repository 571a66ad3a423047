/*
 * A Swing dialog that runs a cancellable task on a daemon worker thread and mirrors the task's
 * progress events. The order matters: setNewTask registers the dialog as the task's listener, the
 * window opening starts the worker once, and the worker's end disposes the dialog. Status events
 * arrive on the worker thread, so UI updates are posted to the Swing event thread. Cancelling sets
 * a flag and tells the task at once, and the flag is also passed back on every later event. Window
 * bounds are kept in a static field shared by all instances.
 */
package hec.metvue.util.util;

import hec.metvue.client.interfaces.ICancellableEvent;
import hec.metvue.client.interfaces.IStatusChangeListener;
import hec.metvue.util.interfaces.IProgressEvent;
import hec.metvue.util.interfaces.ITaskCancel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * A dialog that runs a task on its own thread once it opens, shows the progress events the task sends (the step
 * name, its message and the step out of the steps) and closes when the task ends. Cancel, or closing the window,
 * asks the task to stop. The dialog's bounds are kept for the next progress dialog.
 */
public class ProgressDialog extends JDialog implements IStatusChangeListener {

    /** The bounds the last progress dialog closed with. */
    private static Rectangle lastBounds;

    private final JProgressBar progressBar = new JProgressBar(0, 100);
    private final JLabel eventName = new JLabel(" ");
    private final JTextArea message = new JTextArea(2, 30);
    private ITaskCancel task;
    /**
     * volatile because Cancel sets it on the Swing thread while StatusChanged reads it on the
     * worker thread.
     */
    private volatile boolean cancelled;
    /**
     * Guarded by the synchronized start(), so the task runs at most once per dialog.
     */
    private boolean started;

    public ProgressDialog(Frame parent, boolean modal) {
        super(parent, modal);
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JPanel text = new JPanel(new BorderLayout());
        text.add(eventName, BorderLayout.NORTH);
        message.setEditable(false);
        message.setOpaque(false);
        text.add(message, BorderLayout.CENTER);
        panel.add(text, BorderLayout.NORTH);
        progressBar.setStringPainted(true);
        panel.add(progressBar, BorderLayout.CENTER);
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> cancel());
        JPanel buttons = new JPanel();
        buttons.add(cancel);
        panel.add(buttons, BorderLayout.SOUTH);
        setContentPane(panel);
        setSize(450, 170);
        // Reuses the bounds the last progress dialog closed with, overriding the default size.
        if (lastBounds != null) {
            setBounds(lastBounds);
        }
        // The window does not close itself; a close request only cancels, and disposal waits for
        // the task to finish.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new ProgressDialogListener(this));
    }

    public <T extends Runnable & ITaskCancel> ProgressDialog(Frame parent, boolean modal, T task) {
        this(parent, modal);
        // The dialog becomes the task's listener before it is shown, so no early progress event is
        // missed.
        setNewTask(task);
    }

    /** The task to run when the dialog opens; the dialog listens to its status events. */
    public <T extends Runnable & ITaskCancel> void setNewTask(T task) {
        this.task = task;
        task.addStatusEventListener(this);
    }

    /** Starts the task once the dialog is open. */
    void onWindowOpened(WindowEvent e) {
        start();
    }

    /** Closing the window cancels the task; the dialog closes when the task has stopped. */
    void onWindowClosing(WindowEvent e) {
        cancel();
    }

    /** Keeps the bounds for the next progress dialog. */
    void rememberBounds(WindowEvent e) {
        lastBounds = getBounds();
    }

    private void cancel() {
        cancelled = true;
        if (task != null) {
            // Passes true to the task's cancelTask as soon as the user asks.
            task.cancelTask(true);
        }
    }

    private synchronized void start() {
        // Without a task nothing starts, and nothing here disposes the dialog.
        if (started || task == null) {
            return;
        }
        started = true;
        Runnable runnable = (Runnable) task;
        Thread worker = new Thread(() -> {
            try {
                runnable.run();
            } finally {
                // The finally block disposes the dialog even when the task throws. invokeLater
                // keeps dispose on the Swing thread.
                SwingUtilities.invokeLater(this::dispose);
            }
        }, "ProgressDialog task");
        // A daemon thread does not keep the JVM running after the application exits.
        worker.setDaemon(true);
        worker.start();
    }

    /** True when Cancel was pressed (or the window closed) before the task ended. */
    public boolean wasCancelled() {
        return cancelled;
    }

    @Override
    public void StatusChanged(ICancellableEvent event) {
        if (event instanceof IProgressEvent) {
            // Values are read on the calling thread and captured, so the posted update does not
            // read the event later.
            IProgressEvent progress = (IProgressEvent) event;
            String name = progress.getEventName();
            String text = progress.getProgressMessageToDisplay();
            int max = progress.getMaxIndex();
            int index = progress.getCurrentIndex();
            SwingUtilities.invokeLater(() -> {
                // A single space keeps the label's height when there is no name.
                eventName.setText(name == null || name.isEmpty() ? " " : name);
                message.setText(text);
                // A maximum of at least 1 keeps the bar's range valid when a task reports no
                // steps.
                progressBar.setMaximum(Math.max(max, 1));
                progressBar.setValue(index);
            });
        }
        // Every event after a cancel request is marked cancelled, so the task also learns of it
        // through its events.
        if (cancelled) {
            event.requestCancel(true);
        }
    }
}
