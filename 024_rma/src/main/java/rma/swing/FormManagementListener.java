package rma.swing;

/**
 * A form component that can be cleared by its form (see RmaJDialog.clearForm).
 */
public interface FormManagementListener {
    /**
     * Clear the component's data.
     */
    void clearPerformed();
}
