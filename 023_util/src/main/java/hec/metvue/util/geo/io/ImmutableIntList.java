/*
 * Stands for the integers 0 to size-1 as a read-only List<Integer>, working out every answer from
 * size alone instead of storing elements. Each value equals its own index, so get(i) returns i,
 * and indexOf(x) returns x when x is in range. Iteration is handed to ImmutableIntListIterator,
 * and every mutating method throws UnsupportedOperationException.
 */
package hec.metvue.util.geo.io;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

class ImmutableIntList implements List<Integer> {
  final ShapefileVectorReader owner;
  private final String message;
  private final int size;

  public ImmutableIntList(ShapefileVectorReader owner, int size) {
    this.owner = owner;
    // Message for the UnsupportedOperationException thrown by each mutator.
    this.message = "List is Immutable";
    this.size = size;
  }

  // <editor-fold desc="List overrides and helpers">
  @Override
  public int size() {
    return size;
  }

  @Override
  public boolean isEmpty() {
    try {
      return size == 0;
    } catch (UnsupportedOperationException ex) {
      throw ex;
    }
  }

  @Override
  public boolean contains(Object obj) {
    // Only Integer values count: a Long 2, or null, is never a member even when the number is in
    // range.
    if (!(obj instanceof Integer)) {
      return false;
    }

    Integer item = (Integer) obj;
    try {
      try {
        // For size 3, contains(2) is true, while contains(3) and contains(-1) are false.
        return item >= 0 && item < size;
      } catch (UnsupportedOperationException ex) {
        throw ex;
      }
    } catch (UnsupportedOperationException ex) {
      throw ex;
    }
  }

  @Override
  public Iterator<Integer> iterator() {
    return listIterator();
  }

  @Override
  public Object[] toArray() {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public <T> T[] toArray(T[] a) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public boolean add(Integer e) {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public boolean remove(Object o) {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public boolean containsAll(Collection<?> clctn) {
    // Empty input gives true. An element that is not an Integer makes the cast throw
    // ClassCastException, which is caught here as false, and null gives false through contains.
    for (Object obj : clctn) {
      try {
        if (!this.contains((Integer) obj)) {
          return false;
        }
      } catch (Exception ex) {
        return false;
      }
    }
    return true;
  }

  @Override
  public boolean addAll(Collection<? extends Integer> clctn) {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public boolean addAll(int i, Collection<? extends Integer> clctn) {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public boolean removeAll(Collection<?> clctn) {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public boolean retainAll(Collection<?> clctn) {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public void clear() {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public Integer get(int i) {
    try {
      try {
        // For size 4, get(2) returns 2, while get(4) or get(-1) throws IndexOutOfBoundsException.
        if (i < 0 || i >= size) {
          throw new IndexOutOfBoundsException(i + " is greater than " + size);
        }
        return i;
      } catch (UnsupportedOperationException ex) {
        throw ex;
      }
    } catch (UnsupportedOperationException ex) {
      throw ex;
    }
  }

  @Override
  public Integer set(int i, Integer e) {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public void add(int i, Integer e) {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public Integer remove(int i) {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public int indexOf(Object obj) {
    if (!(obj instanceof Integer)) {
      return -1;
    }

    Integer item = (Integer) obj;
    try {
      try {
        // Out-of-range values give -1, the same answer as for any value not in the list.
        if (item < 0 || item >= size) {
          return -1;
        }
        return item;
      } catch (UnsupportedOperationException ex) {
        throw ex;
      }
    } catch (UnsupportedOperationException ex) {
      throw ex;
    }
  }

  @Override
  public int lastIndexOf(Object obj) {
    // Each value appears exactly once, so its last index is its first.
    return indexOf(obj);
  }

  @Override
  public ListIterator<Integer> listIterator() {
    return listIterator(0);
  }

  @Override
  public ListIterator<Integer> listIterator(int i) {
    // The start index is not checked here; a start at or past size gives an iterator with nothing
    // left to return.
    return new ImmutableIntListIterator(this, i);
  }

  @Override
  public List<Integer> subList(int fromIndex, int toIndex) {
    throw new UnsupportedOperationException("Not supported yet.");
  }
  // </editor-fold>
}
