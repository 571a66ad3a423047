/*
 * Lets a form switch editing of a component on or off through one call.
 */
package rma.swing;

/**
 * A component whose editing a form can switch on and off (see RmaJDialog.setEditable).
 */
public interface EditableComponent {
    void setEditable(boolean editable);
}
