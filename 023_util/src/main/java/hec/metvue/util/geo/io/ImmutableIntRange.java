/*
 * Represents the range 0 to size-1 as a read-only List<Integer> whose answers all come from size,
 * with no element storage. Since every value is its own index, get(i) gives i, and indexOf(x)
 * gives x for x in range. Iteration goes through ImmutableIntRangeIterator, and each mutator
 * throws UnsupportedOperationException.
 */
package hec.metvue.util.geo.io;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

class ImmutableIntRange implements List<Integer> {
  final ShapefileDataReader owner;
  private final String message;
  private final int size;

  public ImmutableIntRange(ShapefileDataReader owner, int size) {
    this.owner = owner;
    // Message used by every mutator's UnsupportedOperationException.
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
    // Membership needs an Integer, so null or a Long is never in the range even if the number
    // would fit.
    if (!(obj instanceof Integer)) {
      return false;
    }

    Integer item = (Integer) obj;
    try {
      try {
        // With size 3, values 0, 1 and 2 are members, and 3 or -1 are not.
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
    // An empty collection yields true. A non-Integer element makes the cast throw
    // ClassCastException, which is caught and reported as false, and null fails through contains.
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
        // With size 4, get(3) returns 3, while get(4) or get(-1) throws IndexOutOfBoundsException.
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
        // A value outside 0 to size-1 gives -1, the same answer as for any value not in the list.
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
    // No value repeats, so the last index equals the first.
    return indexOf(obj);
  }

  @Override
  public ListIterator<Integer> listIterator() {
    return listIterator(0);
  }

  @Override
  public ListIterator<Integer> listIterator(int i) {
    // The start position goes through unchecked; starting at or beyond size gives an iterator
    // whose hasNext is already false.
    return new ImmutableIntRangeIterator(this, i);
  }

  @Override
  public List<Integer> subList(int fromIndex, int toIndex) {
    throw new UnsupportedOperationException("Not supported yet.");
  }
  // </editor-fold>
}
