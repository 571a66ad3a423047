package hec.metvue.util.primitives;

import hec.metvue.util.interfaces.tin.ITRNGrid;

import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * This wraps a tin so that the methods required to implement a list are
 * available. Each thread reuses a single LazyTriangle, so a triangle returned
 * by <code>get</code> is repopulated by the next call on the same thread.
 * <p>
 * Note that this is only a list because the List methods are implemented. It
 * doesn't look much like a list because there is no backing list and no
 * guarantee that an element won't be returned to a caller and recycled.
 * 
 * @see VolatileTriangleListIterator
 * @see AbstractTriangleList
 */
public class VolatileTriangleList extends AbstractTriangleList{

  /** Message for methods that are not supported by this list. */
  private static final String unsupportedMessage = "Cannot use this method " +
                                                   "with VolatileLazyTRNPointList" +
                                                   " class. " +
                                                   "Use LazyTRNPointList " +
                                                   "instead";

  /**
   * A cache is needed for each thread when doing a calculation. Also, the
   * Triangle should not be kept in a container because it can't be used
   * reliably in most collections - such as a set.
   * 
   * @see LazyTriangleHolder
   * @see LazyTriangle
   */
  private final ThreadLocal<LazyTriangleHolder>                     threadCache =
                                                                    new ThreadLocal<LazyTriangleHolder>();

  /**
   * Each thread holding a LazyTriangle from get sees it overwritten by that thread's next get, so
   * copy what is needed before calling again. Other threads use their own instance.
   */
  public VolatileTriangleList(ITRNGrid tin, int triangleCount,
      int triangleFlags){
    super(tin, triangleCount, triangleFlags, false);
  }

  @Override
  public Iterator<Triangle> iterator(){
    return listIterator();
  }

  @Override
  public Object[] toArray(){
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public <T> T[] toArray(T[] ts){
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * Note: not supported because of fixed size
   * 
   * @param e
   *          ignored
   * @return nothing
   * @throws UnsupportedOperationException always
   */
  @Override
  public boolean add(Triangle e){
    throw new UnsupportedOperationException("List size is fixed. " +
        "Cannot add or remove triangles.");
  }

  /**
   * Note: not supported because of fixed size
   * 
   * @param o
   *          ignored
   * @return nothing
   * @throws UnsupportedOperationException always
   */
  @Override
  public boolean remove(Object o){
    throw new UnsupportedOperationException("List size is fixed. " +
                                            "Cannot add or remove triangles.");
  }

  @Override
  public boolean containsAll(Collection<?> clctn){
    // it's ok if the collection is empty
    for(Object t : clctn){
      // Any exception, from the cast or from contains itself, makes the whole result false instead
      // of propagating.
      try{
        /*
         * The cast could except but that's ok, it means the collection that was
         * passed wasn't an appropriate for this list and so contains won't return
         * true anyway
         */
        if(!contains((Triangle) t)){
          return false;
        }
      }catch(Exception e){
        return false;
      }
    }
    return true;
  }

  /**
   * Note: not supported because of fixed size
   * 
   * @param clctn
   *          ignored
   * @return nothing
   * @throws UnsupportedOperationException always
   */
  @Override
  public boolean addAll(Collection<? extends Triangle> clctn){
    throw new UnsupportedOperationException("List size is fixed. " +
        "Cannot add or remove triangles.");
  }

  /**
   * Note: not supported because of fixed size.
   * 
   * @param i
   *          ignored
   * @param clctn
   *          ignored
   * @return nothing
   * @throws UnsupportedOperationException always
   */
  @Override
  public boolean addAll(int i, Collection<? extends Triangle> clctn){
    throw new UnsupportedOperationException("List size is fixed. " +
        "Cannot add or remove triangles.");
  }

  /**
   * Note: not supported because of fixed size
   * 
   * @param clctn
   *          ignored
   * @return nothing
   * @throws UnsupportedOperationException always
   */
  @Override
  public boolean removeAll(Collection<?> clctn){
    throw new UnsupportedOperationException("List size is fixed. " +
        "Cannot add or remove triangles.");
  }

  /**
   * Note: not supported because of fixed size
   * 
   * @param clctn
   *          ignored
   * @return nothing
   * @throws UnsupportedOperationException always
   */
  @Override
  public boolean retainAll(Collection<?> clctn){
    throw new UnsupportedOperationException("List size is fixed. " +
        "Cannot add or remove triangles.");
  }

  /**
   * Note: not supported because of fixed size
   * 
   * @throws UnsupportedOperationException always
   */
  @Override
  public void clear(){
    throw new UnsupportedOperationException("List size is fixed. " +
                                            "Cannot add or remove triangles.");
  }

  @Override
  public Triangle get(int index){
    try{
      // There is one LazyTriangle per thread per list, and get always returns that same object.
      LazyTriangle t = currentCache().triangle;
      // The triangle's hashCode is treated as the index it currently holds. When it already equals
      // index, populateTriangle is skipped and the object is returned as it is.
      if(t.hashCode() != index){
        populateTriangle(t, index);
      }
      return t;
    }catch(UnsupportedOperationException e){
      // Rethrown unchanged; the catch only names the exception this path is expected to raise.
      throw passThrough(e);
    }
  }

  @Override
  public ListIterator<Triangle> listIterator(){
    return listIterator(0);
  }

  @Override
  public ListIterator<Triangle> listIterator(int i){
    return new VolatileTriangleListIterator(this, i);
  }

  /**
   * Get/create the cache (LazyTriangleHolder) unique to the current thread.
   */
  private LazyTriangleHolder currentCache(){
    // The holder is created on a thread's first call, bound to this list, and reused by every
    // later call on that thread.
    LazyTriangleHolder holder = threadCache.get();
    if(holder == null){
      holder = new LazyTriangleHolder(this);
      threadCache.set(holder);
    }
    return holder;

  }

  /*
   * Returns the UnsupportedOperationException unchanged so that it can be
   * rethrown with: throw passThrough(e);
   */
  private static UnsupportedOperationException passThrough(
                                                           UnsupportedOperationException e){
    // Returning instead of throwing lets the call site read as a throw statement, which ends
    // control flow there.
    return e;
  }

}
