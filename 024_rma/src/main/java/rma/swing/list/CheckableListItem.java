/*
 * Pairs any value with a changeable checked flag; the value itself is fixed.
 */
package rma.swing.list;

/**
 * A list item with a check mark, shown by an RmaJCheckBoxList.
 */
public class CheckableListItem {
    private final Object _value;
    private boolean _checked;

    public CheckableListItem(Object value, boolean checked) {
        _value = value;
        _checked = checked;
    }

    public Object getValue() {
        return _value;
    }

    public boolean isChecked() {
        return _checked;
    }

    public void setChecked(boolean checked) {
        _checked = checked;
    }

    /**
     * String.valueOf makes a null value show as "null" instead of throwing.
     */
    public String toString() {
        return String.valueOf(_value);
    }
}
