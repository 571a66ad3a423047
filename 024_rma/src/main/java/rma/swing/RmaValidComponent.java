package rma.swing;

/**
 * A component that can check its own value.
 */
public interface RmaValidComponent {
    /**
     * @param silent when false, an invalid value is reported to the user
     * @return true if the component's value is valid
     */
    boolean isValid(boolean silent);
}
