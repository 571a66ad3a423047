/*
 * Holds a decimal number as text and converts between that text and a double. setValue writes the
 * text, getValueUndefined parses it back, and getValue and validateData both build on
 * getValueUndefined. The bounds stay infinite until setMinValue or setMaxValue narrows them, and
 * only validateData reads them.
 */
package rma.swing;

import rma.util.RMAConst;

/**
 * A text field for a decimal number, with an optional smallest and largest value. An empty
 * field has the undefined value (RMAConst.UNDEF_DOUBLE).
 */
public class RmaJDecimalField extends RmaJTextField {
    private double _minValue = Double.NEGATIVE_INFINITY;
    private double _maxValue = Double.POSITIVE_INFINITY;

    public RmaJDecimalField() {
        super();
        setHorizontalAlignment(RIGHT);
    }

    /**
     * Shows the value; an undefined value shows as an empty field.
     */
    public void setValue(double value) {
        if (!RMAConst.isValidValue(value)) {
            setText("");
        } else if (value == Math.rint(value) && Math.abs(value) < 1e15) {
            setText(Long.toString((long) value));
        } else {
            setText(Double.toString(value));
        }
    }

    /**
     * @return the value, or 0 if the field holds no number
     */
    public double getValue() {
        double v = getValueUndefined();
        // Callers that cannot handle the undefined marker get 0 instead, so an empty field and a
        // typed 0 read the same here.
        return RMAConst.isUndefinedValue(v) ? 0. : v;
    }

    /**
     * @return the value, or RMAConst.UNDEF_DOUBLE if the field holds no number
     */
    public double getValueUndefined() {
        try {
            // The text is trimmed first, so " 2.5 " parses to 2.5. Empty or unparseable text
            // throws NumberFormatException, which becomes the undefined value.
            return Double.parseDouble(getText().trim());
        } catch (NumberFormatException e) {
            return RMAConst.UNDEF_DOUBLE;
        }
    }

    public void setMinValue(double min) {
        _minValue = min;
    }

    public void setMaxValue(double max) {
        _maxValue = max;
    }

    /**
     * Valid when empty (if allowed) or a number within the smallest and largest value.
     */
    protected boolean validateData(boolean silent) {
        String txt = getText().trim();
        String msg = null;
        if (txt.isEmpty()) {
            msg = isEmptyOk() ? null : "A value is required";
        } else {
            double v = getValueUndefined();
            // Text that parses, but to a value isUndefinedValue accepts, is reported the same way
            // as text that does not parse.
            if (RMAConst.isUndefinedValue(v)) {
                msg = "Invalid number " + txt;
            } else if (v < _minValue || v > _maxValue) {
                // An unset bound prints as infinity: with only a minimum of 0, the value -1 gives
                // "Value must be between 0.0 and Infinity".
                msg = "Value must be between " + _minValue + " and " + _maxValue;
            }
        }
        // With silent true, callers can test the field without showing a message; the result is
        // the same either way.
        if (msg != null && !silent) {
            errorMsg(msg);
        }
        return msg == null;
    }
}
