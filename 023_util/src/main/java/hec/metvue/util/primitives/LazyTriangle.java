/*
 * Gives a triangle an identity by its list index, so that two objects made for the same index
 * count as equal.
 */
package hec.metvue.util.primitives;

/**
 * A triangle made by a triangle list; its hash code is the index it holds, -1 before it holds one.
 */
class LazyTriangle extends Triangle {
    private static final long serialVersionUID = 1L;

    int index = -1;

    @Override
    public int hashCode() {
        return index;
    }

    @Override
    public boolean equals(Object o) {
        // Requiring index >= 0 keeps unindexed triangles, which all hash to -1, from being equal
        // to each other.
        return o instanceof LazyTriangle && ((LazyTriangle) o).index == index && index >= 0;
    }
}
