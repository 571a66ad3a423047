/*
 * Implemented by math-window panels to report whether their current inputs allow a computation.
 */
package hec.dssgui;

/** A panel of the math window that knows whether its operation can be computed as filled in. */
public interface ComputablePanel {

	boolean isComputable();
}
