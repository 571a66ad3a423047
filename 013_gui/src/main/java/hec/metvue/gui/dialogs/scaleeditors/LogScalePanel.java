/*
 * Edits a logarithmic scale by reusing the linear card, changing only the third row's label and
 * adding to the linear checks the rule that a fixed minimum or maximum must be above zero; all
 * other showing and storing is inherited.
 */
package hec.metvue.gui.dialogs.scaleeditors;

/**
 * The card of a logarithmic scale: its minimum and maximum (above zero) and the number of levels
 * in each log cycle, each a value or computed from the data (Auto).
 */
public class LogScalePanel extends LinearScalePanel {

    public LogScalePanel() {
        this(false);
    }

    public LogScalePanel(boolean showPaletteLinkingControl) {
        super(showPaletteLinkingControl);
    }

    @Override
    protected String intervalLabel() {
        return "Levels per Cycle:";
    }

    @Override
    public boolean checkValues(StringBuilder sb, boolean quiet) {
        // Linear faults are kept; e.g. a fixed minimum of 0 with a maximum of 10 passes the linear
        // rules but fails here.
        boolean valid = super.checkValues(sb, quiet);
        if ((!_autoMin.isSelected() && value(_min) <= 0) || (!_autoMax.isSelected() && value(_max) <= 0)) {
            sb.append("A log scale's minimum and maximum must be greater than zero.\n");
            valid = false;
        }
        return valid;
    }
}
