/*
 * Keeps a scalar view and a histogram view of the same output variables in step, showing one at a
 * time and letting each switch to the other from its View menu. A switch copies the window bounds,
 * the selected type and the selected variable across, using visibility to tell which dialog is
 * current. Both dialogs share one window listener built around this pair, and windowsClosing
 * disposes both of them under a flag and a lock.
 */
package hec.client;

import hec.model.OutputVariable;
import hec.model.RunTimeWindow;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

import rma.swing.RmaJFrame;

/**
 * Holder for the paired output dialogs: scalar and histogram plot.
 */
public class OutputDialogPair {

  ScalarOutputDialog scalarDialog;
  HistogramPlotDialog histogramDialog;
  /**
   * Lock held while windowsClosing disposes and clears the two dialog fields.
   */
  Object lock = new Object();
  /**
   * Set by the first windowsClosing call; a later call that sees it does nothing.
   */
  boolean closing = false;
  /**
   * Variable that showHistogram applies to the histogram; null keeps the histogram's own
   * selection, and showScalar never reads it.
   */
  private OutputVariable variable;

  /**
   * Returns histogramDialog only when it is visible and the scalar dialog is hidden, otherwise
   * scalarDialog; fallbackFrame tests the same condition, so the two methods always name different
   * dialogs.
   */
  private RmaJFrame activeFrame() {
      JFrame d = scalarDialog;
      if (histogramDialog.isVisible() && !scalarDialog.isVisible())
          d = histogramDialog;
      return (RmaJFrame) d;
  }

  /**
   * Always the dialog that activeFrame does not return: scalarDialog when only the histogram
   * shows, and histogramDialog in every other case, including when both are hidden.
   */
  private RmaJFrame fallbackFrame() {
      JFrame d =  histogramDialog;
      if (histogramDialog.isVisible() && !scalarDialog.isVisible())
          d = scalarDialog;
      return (RmaJFrame) d;
  }

  public ScalarOutputDialog getScalarOutputDialog() { return scalarDialog; }
  public HistogramPlotDialog getHistogramOutputDialog() { return histogramDialog; }

  public OutputDialogPair(List<OutputVariable> variables,
                          RunTimeWindow runTimeWindow) {
      // One listener instance is attached to both dialogs, so a close on either one reaches the
      // same pair.
      WindowAdapter closeWindowListener = createWindowListener();
      scalarDialog = new ScalarOutputDialog(variables, runTimeWindow);
      scalarDialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      scalarDialog.addWindowListener(closeWindowListener);
      histogramDialog = new HistogramPlotDialog(variables, runTimeWindow);
      histogramDialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      histogramDialog.addWindowListener(closeWindowListener);
      // Each dialog's View menu gets the item that switches to the other dialog.
      JMenuItem viewAsScalar = createScalarMenuItem();
      histogramDialog.addViewMenuItem(viewAsScalar);
      JMenuItem viewAsHistogram = createHistogramMenuItem();
      scalarDialog.addViewMenuItem(viewAsHistogram);
  }

    private WindowAdapter createWindowListener() {
        return new DialogPairWindowListener(this);
    }

    public void windowsClosing(WindowEvent e) {
        if (!closing)
            synchronized (lock) {
                closing = true;
                // For each dialog still present, the code clears its selected type, posts a
                // WINDOW_CLOSING event for it, disposes it and drops the reference; the null
                // checks let a repeated pass skip dialogs that are already gone.
                if (histogramDialog != null) {
                    histogramDialog.setSelectedType(null);
                    postWindowClosing(histogramDialog);
                    histogramDialog.dispose();
                    histogramDialog = null;
                }
                if (scalarDialog != null) {
                    scalarDialog.setSelectedType(null);
                    postWindowClosing(scalarDialog);
                    scalarDialog.dispose();
                    scalarDialog = null;
                }
        }
    }

    private void postWindowClosing(JFrame d) {
        // The event is queued rather than dispatched here, so window listeners on d receive it
        // later on the event thread, after this method has returned.
        WindowEvent we = new WindowEvent(d, WindowEvent.WINDOW_CLOSING);
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(we);
    }

    private JMenuItem createHistogramMenuItem() {
        JMenuItem item = new JMenuItem("As Histogram Plot");
        item.addActionListener(new ShowHistogramAction(this));
        return item;
    }

    private JMenuItem createScalarMenuItem() {
        JMenuItem item = new JMenuItem("As Scalar Plot");
        item.addActionListener(new ShowScalarAction(this));
        return item;
    }

    public void showHistogram() {
        // A visible scalar dialog is the active one, so switchDialogs moves its bounds and
        // selection to the histogram and then hides it.
        if (scalarDialog.isVisible())
            switchDialogs();
        // A stored variable overrides the selection that was just copied from the scalar dialog.
        if (variable != null) {
            histogramDialog.setSelectedVariable(variable);
        }
        // When neither dialog was visible, the histogram is shown here with no bounds or selection
        // sync.
        if (!histogramDialog.isVisible())
            histogramDialog.setVisible(true);
    }

    public void showScalar() {
        if (histogramDialog.isVisible())
            switchDialogs();
        if (!scalarDialog.isVisible())
            scalarDialog.setVisible(true);
    }

    public void switchDialogs() {
        // Both frames are captured before any visibility change, because showing d makes both
        // visible, and activeFrame would then report the scalar dialog in every case.
        RmaJFrame current = activeFrame();
        RmaJFrame d = fallbackFrame();
        syncBounds();
        syncSelection();
        d.setVisible(true);
        current.setVisible(false);
    }

    /**
     * Copies the current dialog's bounds onto the other dialog when they differ, so the
     * switched-to window takes the same place and size.
     */
    private void syncBounds() {
        RmaJFrame current = activeFrame();
        Rectangle currentBounds = null;
        if (current != null) 
            currentBounds = current.getBounds();
        RmaJFrame d = fallbackFrame();
        if (d != null) {
            Rectangle targetBounds = d.getBounds();
            if (currentBounds != null && !currentBounds.equals(targetBounds))
                d.setBounds(currentBounds);
        }
    }

    private void syncSelection() {
        RmaJFrame current = activeFrame();
        // Comparing references against the fields picks the copy direction; in both directions the
        // type is copied before the variable.
        if (current == scalarDialog)
            copySelectionToHistogram();
        else if (current == histogramDialog)
            copySelectionToScalar();
    }

    private void copySelectionToScalar() {
        String type = histogramDialog.getSelectedType();
        scalarDialog.setSelectedType(type);
        OutputVariable ov = histogramDialog.getSelectedVariable();
        scalarDialog.setSelectedVariable(ov);        
    }

    private void copySelectionToHistogram() {
        String type = scalarDialog.getSelectedType();
        histogramDialog.setSelectedType(type);
        OutputVariable ov = scalarDialog.getSelectedVariable();
        histogramDialog.setSelectedVariable(ov);                
    }
    
    public void setSelectedOutputVariable(OutputVariable variable) {
        this.variable = variable;
    }

}
