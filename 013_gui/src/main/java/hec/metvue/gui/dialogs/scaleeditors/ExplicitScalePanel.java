/*
 * Edits an explicit scale as free text, one value per line, parsed into a double array whenever
 * values are shown, stored or checked. Parsing splits on whitespace, commas and semicolons and
 * stops at the first token that is not a number. Sort rewrites the text in ascending order;
 * storeValues writes only text that parses, and checkValues adds the rules that there must be at
 * least two values and that they must strictly increase.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import hec.metvue.gui.prefs.palette.ExplicitScaleDefinition;
import hec.metvue.util.interfaces.scale.IScaleDefinition;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The card of an explicit scale: its values, one a line, in increasing order (Sort orders them).
 */
public class ExplicitScalePanel extends ScaleDefinitionPanel {

    final JTextArea _values = new JTextArea(12, 12);
    final JButton _sort = new JButton("Sort");

    public ExplicitScalePanel() {
        this(false);
    }

    public ExplicitScalePanel(boolean showPaletteLinkingControl) {
        super(showPaletteLinkingControl);
        JPanel center = new JPanel(new BorderLayout());
        center.add(new JLabel("Scale values (one a line):"), BorderLayout.NORTH);
        center.add(new JScrollPane(_values), BorderLayout.CENTER);
        JPanel buttons = new JPanel();
        buttons.add(_sort);
        center.add(buttons, BorderLayout.SOUTH);
        add(center);
        // The button's listener calls onActionPerformed.
        _sort.addActionListener(new ExplicitScaleActionListener(this));
    }

    /** Sorts the values shown (when they all are numbers). */
    void onActionPerformed() {
        // Parse messages go to a throwaway builder, so Sort with a bad token does nothing and
        // reports nothing.
        double[] values = parse(new StringBuilder());
        if (values != null) {
            Arrays.sort(values);
            show(values);
        }
    }

    /**
     * Writes one value per line using Double's text form, so a typed 5 comes back as 5.0.
     */
    private void show(double[] values) {
        StringBuilder text = new StringBuilder();
        for (double v : values) {
            text.append(v).append('\n');
        }
        _values.setText(text.toString());
    }

    /** The values shown, or null (and a message) when one is no number. */
    private double[] parse(StringBuilder sb) {
        List<Double> values = new ArrayList<>();
        // Commas, semicolons and any whitespace all separate values, so "1, 2;3" gives three;
        // leading separators yield an empty first token that is skipped.
        for (String line : _values.getText().split("[\\s,;]+")) {
            if (line.isEmpty()) {
                continue;
            }
            try {
                values.add(Double.parseDouble(line));
            } catch (NumberFormatException e) {
                sb.append("\"").append(line).append("\" is not a number.\n");
                // Parsing stops at the first bad token, so only that one is reported.
                return null;
            }
        }
        double[] array = new double[values.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = values.get(i);
        }
        return array;
    }

    @Override
    protected void showValues(IScaleDefinition scale) {
        show(((ExplicitScaleDefinition) scale).getExplicitScale());
    }

    @Override
    protected void storeValues(IScaleDefinition scale) {
        // Text that does not parse leaves the scale's stored values unchanged.
        double[] values = parse(new StringBuilder());
        if (values != null) {
            ((ExplicitScaleDefinition) scale).setExplicitScale(values);
        }
    }

    @Override
    public boolean checkValues(StringBuilder sb, boolean quiet) {
        double[] values = parse(sb);
        if (values == null) {
            return false;
        }
        if (values.length < 2) {
            sb.append("An explicit scale needs at least 2 values.\n");
            return false;
        }
        for (int i = 1; i < values.length; i++) {
            // Equal neighbours fail too, e.g. 1, 2, 2 is refused at the third value; the check
            // does not sort first.
            if (values[i] <= values[i - 1]) {
                sb.append("The scale values must increase.\n");
                return false;
            }
        }
        return true;
    }
}
