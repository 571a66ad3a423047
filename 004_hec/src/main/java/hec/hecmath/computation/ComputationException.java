/*
 * Signals a computation that failed on its input, carrying a message and, through the second
 * constructor, the underlying failure as its cause; callers must catch or declare it.
 */
package hec.hecmath.computation;

/**
 * A computation that could not be carried out with its input.
 */
public class ComputationException extends Exception {

    private static final long serialVersionUID = 1L;

    /** @param message what went wrong */
    public ComputationException(String message) {
        super(message);
    }

    /**
     * @param message what went wrong
     * @param cause the underlying failure
     */
    public ComputationException(String message, Throwable cause) {
        super(message, cause);
    }
}
