package hec.metvue.util.primitives;

import hec.metvue.util.interfaces.tin.ITINPoint;

import java.util.ListIterator;

/**
 * Iterates over a fixed-size point list, starting at a given index.
 */
class PointListIterator implements ListIterator<ITINPoint> {
    final VolatileLazyTRNPointList points;
    final int startIndex;
    private final int size;
    private final int lowerBound;
    private int cursor;

    /**
     * The cursor starts at startIndex and previous() stops at index 0, while nextIndex() and
     * previousIndex() report absolute list indexes.
     */
    PointListIterator(VolatileLazyTRNPointList points, final int startIndex) {
        this.points = points;

        this.startIndex = startIndex;
        // Size is read once, so the list length is assumed to stay fixed while the iterator is in
        // use.
        this.size = points.size();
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
    public ITINPoint next() {
        // No bounds check happens here; callers must test hasNext() first.
        final ITINPoint point = points.get(cursor);
        cursor++;

        return point;
    }

    /**
     * Unsupported since the points list size is fixed
     */
    @Override
    public void remove() {
        throw new UnsupportedOperationException("List size is fixed. Cannot add or remove points.");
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
    public ITINPoint previous() {
        if (cursor == lowerBound) {
            throw new IndexOutOfBoundsException("Out of range");
        }

        cursor--;

        return points.get(cursor);
    }

    /**
     * Returns the next index
     */
    @Override
    public int nextIndex() {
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
     * Unsupported since the points list size is fixed
     */
    @Override
    public void set(final ITINPoint point) {
        throw new UnsupportedOperationException("List size is fixed. Cannot add or remove points.");

    }

    /**
     * Unsupported since the points list size is fixed
     */
    @Override
    public void add(final ITINPoint point) {
        throw new UnsupportedOperationException("List size is fixed. Cannot add or remove points.");
    }
}
