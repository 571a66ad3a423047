/*
 * Holds the common insets as constants built by insets(); INSETS5505, for example, leaves 5 pixels
 * above, left and right and none below.
 */
package rma.swing;

import java.awt.Insets;

/**
 * Shared insets for GridBagConstraints. The name gives top, left, bottom and right;
 * GridBagConstraints copies the insets it is given.
 */
public final class RmaInsets {
    public static final Insets INSETS0000 = insets(0, 0, 0, 0);
    public static final Insets INSETS0505 = insets(0, 5, 0, 5);
    public static final Insets INSETS5000 = insets(5, 0, 0, 0);
    public static final Insets INSETS5050 = insets(5, 0, 5, 0);
    public static final Insets INSETS5500 = insets(5, 5, 0, 0);
    public static final Insets INSETS5505 = insets(5, 5, 0, 5);
    public static final Insets INSETS5550 = insets(5, 5, 5, 0);
    public static final Insets INSETS5555 = insets(5, 5, 5, 5);

    private RmaInsets() {
    }

    /**
     * @return new insets of the given top, left, bottom and right
     */
    public static Insets insets(int top, int left, int bottom, int right) {
        // Returns a new object on each call, so every constant is its own Insets object and a
        // caller asking for other values gets one of its own.
        return new Insets(top, left, bottom, right);
    }
}
