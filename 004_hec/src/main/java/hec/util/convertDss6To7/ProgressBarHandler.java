/*
 * Turns subtask and fraction reports into a bar value from 0 to 100, each subtask worth 100 /
 * count.
 */
package hec.util.convertDss6To7;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/** Shows an upgrade's progress on a progress bar from 0 to 100, each subtask an equal share. */
class ProgressBarHandler implements SixToSevenUtil.ProgressHandler {
    private final JProgressBar bar;
    private int count = 1;
    private int subtask;

    ProgressBarHandler(JProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void setSubtaskCount(int count) {
        this.count = Math.max(count, 1);
        show(0);
    }

    @Override
    public int getSubtask() {
        return subtask;
    }

    @Override
    public void setSubtask(int subtask) {
        this.subtask = subtask;
        show(0);
    }

    @Override
    public void setSubtaskProgress(double fraction) {
        show(fraction);
    }

    private void show(double fraction) {
        // With count 4, subtask 1 and fraction 0.5, the value is 100 * 1.5 / 4 = 37.5, rounded to
        // 38; min caps it at 100. The value is computed on the calling thread and set on the event
        // dispatch thread.
        int value = (int) Math.round(100 * Math.min(subtask + fraction, count) / count);
        SwingUtilities.invokeLater(() -> bar.setValue(value));
    }
}
