/*
 * Plots the values of one output variable as a bar chart of ten equal-width bins. createView makes
 * the panel that showVariable later fills, and until createView has run showVariable does nothing.
 * For each variable, the panel counts the values with bin, builds a one-line summary of their
 * count and range, and repaints. paintComponent then scales every bar against the fullest bin.
 */
package hec.client;

import hec.model.OutputVariable;
import hec.model.RunTimeWindow;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.List;

import javax.swing.JPanel;

/**
 * The output variables of a simulation run as a histogram: the values of the chosen variable counted in ten
 * equal bins between their least and greatest value.
 */
public class HistogramPlotDialog extends ScalarOutputDialog {
    static final int BINS = 10;
    private HistogramPanel _panel;

    public HistogramPlotDialog(List<OutputVariable> variables, RunTimeWindow runTimeWindow) {
        super(variables, runTimeWindow);
        setTitle("Histogram Plot");
    }

    @Override
    protected Component createView() {
        _panel = new HistogramPanel();
        return _panel;
    }

    @Override
    protected void showVariable(OutputVariable v) {
        if (_panel != null) {
            // A null variable is shown as no values: every bin is zero and the text reads "no
            // values".
            _panel.setValues(v == null ? new double[0] : v.getValues());
        }
    }

    /** The counts of the values in BINS bins from their minimum to their maximum (all in the first when equal). */
    static int[] bin(double[] values) {
        int[] counts = new int[BINS];
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (double d : values) {
            min = Math.min(min, d);
            max = Math.max(max, d);
        }
        for (double d : values) {
            // Each value is scaled to 0..BINS, and the maximum itself lands at exactly BINS before
            // it is clamped into the last bin. Example: values {0, 5, 10} give min 0, max 10 and
            // indexes 0, 5 and 10, and the last is counted in bin 9. When all values are equal the
            // range is zero, so everything goes to bin 0 and nothing is divided by zero.
            int i = max > min ? (int) ((d - min) / (max - min) * BINS) : 0;
            counts[Math.min(i, BINS - 1)]++;
        }
        return counts;
    }

    /** Draws the bins' counts as bars. */
    static class HistogramPanel extends JPanel {
        private int[] _counts = new int[BINS];
        private String _range = "";

        HistogramPanel() {
            setPreferredSize(new Dimension(400, 250));
            setBackground(Color.WHITE);
        }

        void setValues(double[] values) {
            _counts = bin(values);
            double min = Double.POSITIVE_INFINITY;
            double max = Double.NEGATIVE_INFINITY;
            for (double d : values) {
                min = Math.min(min, d);
                max = Math.max(max, d);
            }
            _range = values.length == 0 ? "no values" : values.length + " values from " + min + " to " + max;
            repaint();
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // Starts at 1 so an empty histogram draws zero-height bars instead of dividing by
            // zero; the fullest bin fills the whole height h.
            int most = 1;
            for (int c : _counts) {
                most = Math.max(most, c);
            }
            // Each bin gets an equal share of the width after a 20-pixel margin on each side, e.g.
            // 36 pixels at width 400. Bars are 2 pixels narrower to leave a gap, with the count
            // drawn just above each bar.
            int w = (getWidth() - 40) / BINS;
            int h = getHeight() - 50;
            for (int i = 0; i < BINS; i++) {
                int bar = h * _counts[i] / most;
                g.setColor(Color.BLUE);
                g.fillRect(20 + i * w, 20 + h - bar, w - 2, bar);
                g.setColor(Color.BLACK);
                g.drawString("" + _counts[i], 22 + i * w, 18 + h - bar);
            }
            g.drawString(_range, 20, getHeight() - 10);
        }
    }
}
