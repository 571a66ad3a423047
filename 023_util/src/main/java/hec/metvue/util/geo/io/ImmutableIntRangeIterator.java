/*
 * Steps through the values 0 to size-1 of an ImmutableIntRange in both directions, returning
 * cursor positions directly because each value equals its index. The size is taken once when the
 * iterator is built.
 */
package hec.metvue.util.geo.io;

import java.util.ListIterator;

class ImmutableIntRangeIterator implements ListIterator<Integer> {
  final ImmutableIntRange list;
  final int startIndex;
  private final int size;
  private final int start;
  private int cursor;

  ImmutableIntRangeIterator(ImmutableIntRange list, int index) {
    this.list = list;
    startIndex = index;
    size = this.list.size();
    start = startIndex;
    cursor = start;
  }

  // <editor-fold desc="ListIterator overrides">
  @Override
  public boolean hasNext() {
    try {
      return cursor < size;
    } catch (IndexOutOfBoundsException ex) {
      throw ex;
    }
  }

  @Override
  public Integer next() {
    try {
      if (cursor >= size) {
        throw new IndexOutOfBoundsException("Out of range");
      }
    } catch (IndexOutOfBoundsException ex) {
      throw ex;
    }
    cursor++;
    // The step happens first, so the returned value is cursor-1: from cursor 0, next() returns 0
    // and leaves cursor at 1.
    return cursor - 1;
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException("List is Immutable");
  }

  @Override
  public boolean hasPrevious() {
    try {
      // Backward steps stop at index 0, not at the constructor's start index.
      return cursor > 0;
    } catch (IndexOutOfBoundsException ex) {
      throw ex;
    }
  }

  @Override
  public Integer previous() {
    try {
      if (cursor <= 0) {
        throw new IndexOutOfBoundsException("Out of range");
      }
    } catch (IndexOutOfBoundsException ex) {
      throw ex;
    }
    // Gives back the value next() last returned: after next() returned 4, previous() returns 4 and
    // cursor is 4 again.
    cursor--;
    return cursor;
  }

  @Override
  public int nextIndex() {
    // nextIndex and previousIndex match what next() and previous() would return.
    return cursor;
  }

  @Override
  public int previousIndex() {
    return cursor - 1;
  }

  @Override
  public void set(Integer e) {
    throw new UnsupportedOperationException("List is Immutable");
  }

  @Override
  public void add(Integer e) {
    throw new UnsupportedOperationException("List is Immutable");
  }
  // </editor-fold>
}
