/*
 * Holds a whole number as text, parsed with Integer.parseInt, with optional bounds checked only by
 * validateData. The text model comes from createDefaultModel, and the undefined marker maps to an
 * empty field on both reading and writing. getValue and getValueUndefined() both build on
 * getValueUndefined(int), which lets a caller pick its own marker for unparseable text.
 */
package rma.swing;

import javax.swing.text.Document;

import rma.swing.text.IntegerDocument;
import rma.util.RMAConst;

/**
 * A text field for a whole number, with an optional smallest and largest value. An empty field
 * has the undefined value (RMAConst.UNDEF_INT).
 */
public class RmaJIntegerField extends RmaJTextField {
    private int _minValue = Integer.MIN_VALUE;
    private int _maxValue = Integer.MAX_VALUE;

    public RmaJIntegerField() {
        super();
        setHorizontalAlignment(RIGHT);
    }

    /**
     * @param value the value shown first
     * @param cols  the columns to size the field by
     */
    public RmaJIntegerField(int value, int cols) {
        super(cols);
        setHorizontalAlignment(RIGHT);
        setValue(value);
    }

    /**
     * JTextField calls this from its own constructor, so it runs before this class's fields are
     * initialised and must not use them. The returned IntegerDocument holds the field's text.
     */
    protected Document createDefaultModel() {
        return new IntegerDocument();
    }

    /**
     * Shows the value; the undefined value shows as an empty field.
     */
    public void setValue(int value) {
        // Only the exact undefined marker shows as empty. Every other int, including 0 and
        // negatives, is written in decimal.
        setText(RMAConst.isUndefinedValue(value) ? "" : Integer.toString(value));
    }

    /**
     * @return the value, or 0 if the field holds no number
     */
    public int getValue() {
        int v = getValueUndefined();
        return RMAConst.isUndefinedValue(v) ? 0 : v;
    }

    /**
     * @return the value, or RMAConst.UNDEF_INT if the field holds no number
     */
    public int getValueUndefined() {
        return getValueUndefined(RMAConst.UNDEF_INT);
    }

    /**
     * @return the value, or the given default if the field holds no number
     */
    public int getValueUndefined(int undefined) {
        try {
            // Text beyond int range, such as "99999999999", also throws NumberFormatException and
            // so returns the default, just like letters or an empty field.
            return Integer.parseInt(getText().trim());
        } catch (NumberFormatException e) {
            return undefined;
        }
    }

    public void setMinValue(int min) {
        _minValue = min;
    }

    public void setMaxValue(int max) {
        _maxValue = max;
    }

    /**
     * Valid when empty (if allowed) or a whole number within the smallest and largest value.
     */
    protected boolean validateData(boolean silent) {
        String txt = getText().trim();
        String msg = null;
        if (txt.isEmpty()) {
            msg = isEmptyOk() ? null : "A value is required";
        } else {
            int v = getValueUndefined();
            // Text that parses to the undefined marker counts as invalid, the same as text that
            // does not parse.
            if (RMAConst.isUndefinedValue(v)) {
                msg = "Invalid integer " + txt;
            } else if (v < _minValue || v > _maxValue) {
                // The defaults are Integer.MIN_VALUE and Integer.MAX_VALUE, so without setMinValue
                // or setMaxValue every parsable int passes.
                msg = "Value must be between " + _minValue + " and " + _maxValue;
            }
        }
        // Silent validation returns the same result without showing the message.
        if (msg != null && !silent) {
            errorMsg(msg);
        }
        return msg == null;
    }
}
