/*
 * Walks the positions of a FeatureRefList in either direction and builds a fresh LayerFeatureKey
 * from the list's owner and layer id at each step. The list size is read once at construction.
 * cursor holds the position that the next call to next() will return.
 */
package hec.metvue.util.geo.io;

import java.util.ListIterator;

class FeatureRefListIterator implements ListIterator<LayerFeatureKey> {
  final FeatureRefList list;
  final int startIndex;
  private final int size;
  private final int start;
  private int cursor;

  FeatureRefListIterator(FeatureRefList list, int index) {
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
  public LayerFeatureKey next() {
    try {
      if (cursor >= size) {
        throw new IndexOutOfBoundsException("Out of range");
      }
    } catch (IndexOutOfBoundsException ex) {
      throw ex;
    }
    // The cursor moves past the position before the key is built, so the key carries cursor-1.
    // Starting at 2, next() gives key 2 and leaves cursor at 3.
    cursor++;
    return new LayerFeatureKey(list.owner, FeatureRefList.layerIdOf(list), cursor - 1);
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException("List is Immutable");
  }

  @Override
  public boolean hasPrevious() {
    try {
      // Backward steps stop at index 0, not at the start index given to the constructor.
      return cursor > 0;
    } catch (IndexOutOfBoundsException ex) {
      throw ex;
    }
  }

  @Override
  public LayerFeatureKey previous() {
    try {
      if (cursor <= 0) {
        throw new IndexOutOfBoundsException("Out of range");
      }
    } catch (IndexOutOfBoundsException ex) {
      throw ex;
    }
    cursor--;
    // Stepping back returns the position next() just gave. After next() returned 2, previous()
    // returns key 2 and cursor is 2 again.
    return new LayerFeatureKey(list.owner, FeatureRefList.layerIdOf(list), cursor);
  }

  @Override
  public int nextIndex() {
    return cursor;
  }

  @Override
  public int previousIndex() {
    return cursor - 1;
  }

  @Override
  public void set(LayerFeatureKey e) {
    throw new UnsupportedOperationException("List is Immutable");
  }

  @Override
  public void add(LayerFeatureKey e) {
    throw new UnsupportedOperationException("List is Immutable");
  }
  // </editor-fold>
}
