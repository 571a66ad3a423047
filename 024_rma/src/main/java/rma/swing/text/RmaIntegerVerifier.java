/*
 * Keeps keyboard focus in a component until it reports a valid value; one shared instance serves
 * every field that installs it.
 */
package rma.swing.text;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

import rma.swing.RmaValidComponent;

/**
 * An InputVerifier that lets focus leave an integer field only when its value is valid; an
 * invalid value is reported by the field.
 */
public class RmaIntegerVerifier extends InputVerifier {
    private static RmaIntegerVerifier verifier;

    private RmaIntegerVerifier() {
        super();
    }

    /**
     * @return the one verifier of this JVM
     */
    public static RmaIntegerVerifier getVerifier() {
        // The instance is made on first request and reused on every later call.
        if (verifier == null) {
            verifier = new RmaIntegerVerifier();
        }
        return verifier;
    }

    public boolean verify(JComponent component) {
        // Any component that is not an RmaValidComponent always fails, so Swing keeps focus in it.
        return component instanceof RmaValidComponent && ((RmaValidComponent) component).isValid(false);
    }
}
