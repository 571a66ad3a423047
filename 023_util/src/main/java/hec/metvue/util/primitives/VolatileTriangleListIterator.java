/*
 * Walks a VolatileTriangleList by absolute index, from a chosen start in both directions. The list
 * size is read once, so the list must not change length while the iterator is in use. Every
 * structural change (remove, set, add) throws, so the iterator only reads. The cursor always holds
 * the index the next call to next() will read.
 */
package hec.metvue.util.primitives;

import java.util.ListIterator;

/**
 * Iterates over a fixed-size triangle list, starting at a given index.
 */
class VolatileTriangleListIterator implements ListIterator<Triangle> {
    /**
     * The list is read through get(index) on each step and is not copied.
     */
    final VolatileTriangleList triangles;
    final int startIndex;
    private final int size;
    private final int lowerBound;
    private int cursor;

    /**
     * The cursor starts at startIndex and previous() stops at index 0, while nextIndex() and
     * previousIndex() report absolute list indexes.
     */
    VolatileTriangleListIterator(VolatileTriangleList triangles, final int startIndex) {
        this.triangles = triangles;
        
        this.startIndex = startIndex;
        // Size is read once, so the list length is assumed fixed while iterating.
        this.size = triangles.size();
        // previous() can walk back past startIndex, down to the list's first element.
        this.lowerBound = 0; // inclusive
        this.cursor = this.startIndex;
    }

    /**
     * Returns whether another element exists
     */
    @Override
    public boolean hasNext() {
        return cursor < size;
    }

    /**
     * Returns the next element
     */
    @Override
    public Triangle next() {
        // No bounds check happens here; callers must test hasNext() first.
        final Triangle triangle = triangles.get(cursor);
        // The cursor advances only after get succeeds, so a failing get leaves the position
        // unchanged.
        cursor++;

        return triangle;
    }

    /**
     * Unsupported since the triangles list size is fixed
     */
    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns whether another previous element exists
     */
    @Override
    public boolean hasPrevious() {
        return cursor > lowerBound;
    }

    /**
     * Returns the previous element
     * @throws IndexOutOfBoundsException if out of range
     */
    @Override
    public Triangle previous() {
        // With startIndex 0, the first call to previous() throws at once.
        if (cursor == lowerBound) {
            throw new IndexOutOfBoundsException("Out of range");
        }

        // Decrementing first makes previous() return the element the last next() returned. After
        // next() reads index 3, previous() reads 3 again.
        cursor--;

        return triangles.get(cursor);
    }

    /**
     * Returns the next index
     */
    @Override
    public int nextIndex() {
        // An absolute list index, not an offset from startIndex.
        return cursor;
    }

    /**
     * Returns the previous index
     */
    @Override
    public int previousIndex() {
        return cursor - 1;
    }

    /**
     * Unsupported since the triangles list size is fixed
     */
    @Override
    public void set(Triangle element) {
        throw new UnsupportedOperationException("List size is fixed. Cannot add or remove triangles.");
    }

    /**
     * Unsupported since the triangles list size is fixed
     */
    @Override
    public void add(Triangle element) {
        throw new UnsupportedOperationException("List size is fixed. Cannot add or remove triangles.");
    }
}
