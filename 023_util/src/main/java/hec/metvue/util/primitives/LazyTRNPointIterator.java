/*
 * Walks a LazyTRNPointList by index, returning points in either direction. Each step first tries
 * the list's cache of weak references and falls back to the list's get when the entry is missing
 * or its point has been collected. The size is read once at construction, and forward iteration
 * stops there. The iterator is read-only: remove, set and add always throw
 * UnsupportedOperationException.
 */
package hec.metvue.util.primitives;

import hec.metvue.util.interfaces.tin.ITINPoint;

import java.lang.ref.WeakReference;
import java.util.ListIterator;

class LazyTRNPointIterator implements ListIterator<ITINPoint> {

  private final int size;
  private final int origin;
  final int startIndex;
  private int cursor;
  final LazyTRNPointList list;
  
    LazyTRNPointIterator(LazyTRNPointList l, int startIndex){
        this.list = l;
        this.startIndex = startIndex;
        // Read once here; hasNext keeps comparing against this value.
        this.size = l.size();
        this.origin = 0;
        // With startIndex 3, the first next returns index 3 and nextIndex reports 3.
        this.cursor = startIndex;
    }
    
    public boolean hasNext() {
        try {
            return this.cursor < this.size;
        } catch (UnsupportedOperationException ex) {
            throw LazyTRNPointIterator.asThrowable(ex);
        }
    }
    
    public ITINPoint next() {
        // A null key means there is no cache entry for this index. A key whose referent was
        // cleared also leaves p null, so either way the point is fetched from the list.
        final WeakReference<ITINPoint> key = this.list.cache.get(cursor);
        ITINPoint p = null;
        if (key != null) {
            p = key.get();
        }
        if (p == null) {
            p = this.list.get(cursor);
        }
        this.cursor++;
        return p;
    }
    
    public void remove() {
        throw new UnsupportedOperationException("List size is fixed. Cannot add or remove points."); 
    }
    
    public boolean hasPrevious() {
        try {
            // Iteration goes back to index 0, whatever startIndex was.
            return this.cursor > this.origin;
        } catch (UnsupportedOperationException ex) {
            throw LazyTRNPointIterator.asThrowable(ex);
        }
    }
    
    public ITINPoint previous() {
        try {
            // The check runs before the cursor moves, so a failed call leaves the position
            // unchanged.
            if (this.cursor == this.origin) {
                throw new IndexOutOfBoundsException("Out of range"); 
            }
        } catch (UnsupportedOperationException ex) {
            throw LazyTRNPointIterator.asThrowable(ex);
        }
        // Decrementing first makes previous return the element just before the cursor, which is
        // the one the last next returned.
        this.cursor--;
        final WeakReference<ITINPoint> key = this.list.cache.get(cursor);
        ITINPoint p = null;
        if (key != null) {
            p = key.get();
        }
        if (p == null) {
            p = this.list.get(cursor);
        }
        return p;
    }
    
    public int nextIndex() {
        return this.cursor;
    }
    
    public int previousIndex() {
        return this.cursor - 1;
    }
    
    public void set(ITINPoint e) {
        throw new UnsupportedOperationException("List size is fixed. Cannot add or remove points."); 
    }
    
    public void add(ITINPoint e) {
        throw new UnsupportedOperationException("List size is fixed. Cannot add or remove points."); 
    }
    
    
    
    /**
     * Returns the exception it is given unchanged, so the catch blocks rethrow the original
     * exception.
     */
    static private UnsupportedOperationException asThrowable(UnsupportedOperationException cause) {
        return cause;
    }
}
