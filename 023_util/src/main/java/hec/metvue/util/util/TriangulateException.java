/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package hec.metvue.util.util;

/**
 * Thrown when the points of a TIN cannot be triangulated.
 */
public class TriangulateException extends Exception {

    private static final long serialVersionUID = 1L;

    public TriangulateException(String message) {
        super(message);
    }
}
