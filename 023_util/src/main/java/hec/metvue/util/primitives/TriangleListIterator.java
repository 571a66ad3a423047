package hec.metvue.util.primitives;

import java.lang.ref.WeakReference;
import java.util.ListIterator;

/**
 * A list iterator over an AbstractTriangleList that uses the list's weakly
 * cached triangles when they are still available.
 * 
 * @see AbstractTriangleList
 */
class TriangleListIterator implements ListIterator<Triangle>{
  /*
   * These bounds are used to check the cursor when traversing only a portion
   * of the list.
   */
  private final int upperBound;
  private final int lowerBound;

  /*
   * The cursor moves up and down with the index whereas the initial index
   * doesn't; it specifies where we began.
   */
  final int initialIndex;

  /**
   * The list being iterated; package visible.
   */
  final AbstractTriangleList list;

  private int cursor;

  /**
   * Note that lowerBound == 0 and cursor = initalIndex at the time of
   * calling this.
   */
  TriangleListIterator(AbstractTriangleList _list, int indexToStartAt){
    list = _list;
    initialIndex = indexToStartAt;
    upperBound = list.size();
    // The upper bound is the list size when the iterator is made.
    lowerBound = 0;
    cursor = initialIndex;
  }

  @Override
  public boolean hasNext(){
    try{
      return cursor < upperBound;
    }catch(UnsupportedOperationException e){
      throw passThrough(e);
    }
  }

  @Override
  public Triangle next(){
    /*
     * get the triangle at current cursor position but do not store it - the
     * intention is to use this one at a time.
     */
    Triangle checked = null;
    // A triangle still held in the weak cache is used first. If the entry is missing or its
    // referent was collected, list.get rebuilds it.
    WeakReference<Triangle> weakTriRef = list.triangleCache.get(cursor);
    if(weakTriRef != null){
      checked = weakTriRef.get();
    }
    if(checked == null){
      checked = list.get(cursor);
    }
    cursor++;
    return checked;
  }

  @Override
  public void remove(){
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean hasPrevious(){
    try{
      return cursor > lowerBound;
    }catch(UnsupportedOperationException e){
      throw passThrough(e);
    }
  }

  @Override
  public Triangle previous(){
    try{
      // Reaching the lower bound raises IndexOutOfBoundsException, and the cursor is left
      // unchanged.
      if(cursor == lowerBound){
        throw new IndexOutOfBoundsException("Out of range");
      }
    }catch(UnsupportedOperationException e){
      throw passThrough(e);
    }
    cursor--;// decrementing first: a call to previous and then a call to
             // next will return the same element.
    Triangle checked = null;
    WeakReference<Triangle> weakTriRef = list.triangleCache.get(cursor);
    if(weakTriRef != null){
      checked = weakTriRef.get();
    }
    if(checked == null){
      checked = list.get(cursor);
    }
    return checked;
  }

  @Override
  public int nextIndex(){
    // Indexes are absolute positions in the list, not offsets from initialIndex.
    return cursor;
  }

  @Override
  public int previousIndex(){
    return cursor - 1;
  }

  /**
   * Note: not supported because this is for viewing only
   * 
   * @throws UnsupportedOperationException
   */
  @Override
  public void set(Triangle e){
    throw new UnsupportedOperationException("List size is fixed. " +
        "Cannot add or remove triangles.");
  }

  /**
   * Note: not supported because this is for viewing only
   * 
   * @throws UnsupportedOperationException
   */
  @Override
  public void add(Triangle e){
    throw new UnsupportedOperationException("List size is fixed. " +
        "Cannot add or remove triangles.");
  }

  /*
   * Returns the UnsupportedOperationException unchanged so that it can be
   * rethrown with: throw passThrough(e);
   */
  private static UnsupportedOperationException passThrough(
                                                           UnsupportedOperationException e){
    return e;
  }
}
