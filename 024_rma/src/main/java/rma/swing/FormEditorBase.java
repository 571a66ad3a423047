package rma.swing;

/**
 * An editor shown inside a tool tip window, told when the window closes.
 */
public interface FormEditorBase {
    /**
     * The window holding the editor is closing.
     */
    void closePerformed();
}
