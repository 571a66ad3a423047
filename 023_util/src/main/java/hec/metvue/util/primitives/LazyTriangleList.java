/*
 * Serves a grid's triangles by index, building each one on demand with the base class's
 * populateTriangle and keeping it in triangleCache through a TriangleWeakReference bound to the
 * shared queue. Iteration goes through TriangleListIterator.
 */
package hec.metvue.util.primitives;

import hec.metvue.util.interfaces.tin.ITRNGrid;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * The triangles of a regular grid, each made once and kept while a caller holds it; collected
 * ones are dropped from the cache and made again when asked for.
 */
public class LazyTriangleList extends AbstractTriangleList {

    public LazyTriangleList(ITRNGrid tin, int numColumns, int numRows) {
        super(tin, numColumns, numRows, true);
    }

    @Override
    public Triangle get(int index) {
        // Only the first get, going by the flag, runs a WeakReferenceCleaner on the list, on the
        // calling thread.
        if (!cleanerScheduled) {
            cleanerScheduled = true;
            new WeakReferenceCleaner(this).run();
        }
        synchronized (triangleCache) {
            WeakReference<Triangle> ref = triangleCache.get(index);
            Triangle t = ref == null ? null : ref.get();
            // A missing entry and a collected triangle both give null, so a new LazyTriangle is
            // filled for the index and replaces the entry.
            if (t == null) {
                LazyTriangle made = new LazyTriangle();
                populateTriangle(made, index);
                triangleCache.put(index, new TriangleWeakReference<Triangle>(this, made, queue));
                t = made;
            }
            return t;
        }
    }

    @Override
    public Iterator<Triangle> iterator() {
        return listIterator();
    }

    @Override
    public ListIterator<Triangle> listIterator(int index) {
        return new TriangleListIterator(this, index);
    }
}
