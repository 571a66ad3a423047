/*
 * Wraps a mutable int whose equality and hash are the value itself: new IntContainer(7) equals any
 * other holding 7 and hashes to 7.
 */
package rma.swing.table;

/**
 * A mutable int that equals another IntContainer of the same value, for keeping row numbers in
 * collections.
 */
public class IntContainer {
    /**
     * Changing this while the object is in a hash set, or is a map key, makes it unfindable there,
     * because its hash changes with it.
     */
    public int value;

    public IntContainer() {
    }

    public IntContainer(int value) {
        this.value = value;
    }

    public boolean equals(Object o) {
        return o instanceof IntContainer && ((IntContainer) o).value == value;
    }

    public int hashCode() {
        return value;
    }
}
