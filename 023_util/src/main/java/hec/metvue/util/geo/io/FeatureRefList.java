/*
 * Presents one layer's features as a read-only List of LayerFeatureKey values at positions 0 to
 * size-1, without storing any keys. get and the iterators build a new key from owner, layer id and
 * position each time they are asked. Membership and position are worked out from a key's layer id
 * and feature id, so a key's feature id is also its index in the list. Every mutator throws
 * UnsupportedOperationException, and FeatureRefListIterator reads the layer id through layerIdOf.
 */
package hec.metvue.util.geo.io;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

class FeatureRefList implements List<LayerFeatureKey> {
  final ShapefileDataReader owner;
  /**
   * Text carried by the UnsupportedOperationException that each mutating method throws.
   */
  private final String message;
  private final int layerId;
  /**
   * Fixed at construction; every range check and the iterators' upper bound use it.
   */
  private final int size;

  public FeatureRefList(ShapefileDataReader owner, int layerId, int size) {
    this.owner = owner;
    this.message = "List is Immutable";
    this.layerId = layerId;
    this.size = size;
  }

  // <editor-fold desc="List overrides and helpers">
  @Override
  public int size() {
    return this.size;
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
    // Anything but a LayerFeatureKey is not a member, null included, since instanceof is false for
    // null.
    if (!(obj instanceof LayerFeatureKey)) {
      return false;
    }

    LayerFeatureKey item = (LayerFeatureKey) obj;
    try {
      try {
        // A key belongs only if it names this list's layer and its feature id lies in 0 to size-1.
        // For a list of size 10 on layer 2, key (2, 9) is a member, while (2, 10) and (3, 0) are
        // not.
        if (item.getLayerId() != layerId) {
          return false;
        }
        if (item.getFeatureId() < 0) {
          return false;
        }
      } catch (UnsupportedOperationException ex) {
        throw ex;
      }
      try {
        try {
          if (item.getFeatureId() >= size) {
            return false;
          }
        } catch (UnsupportedOperationException ex) {
          throw ex;
        }
        return true;
      } catch (UnsupportedOperationException ex) {
        throw ex;
      }
    } catch (UnsupportedOperationException ex) {
      throw ex;
    }
  }

  @Override
  public Iterator<LayerFeatureKey> iterator() {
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
  public boolean add(LayerFeatureKey e) {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public boolean remove(Object o) {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public boolean containsAll(Collection<?> clctn) {
    // An empty collection gives true. A null element gives false through contains. An element of
    // another type makes the cast throw ClassCastException, which is caught here and also gives
    // false.
    for (Object obj : clctn) {
      try {
        if (!this.contains((LayerFeatureKey) obj)) {
          return false;
        }
      } catch (Exception ex) {
        return false;
      }
    }
    return true;
  }

  @Override
  public boolean addAll(Collection<? extends LayerFeatureKey> clctn) {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public boolean addAll(int i, Collection<? extends LayerFeatureKey> clctn) {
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
  public LayerFeatureKey get(int i) {
    try {
      try {
        // With size 5, get(3) returns a new key for this layer with feature id 3, while get(5) or
        // get(-1) throws IndexOutOfBoundsException.
        if (i < 0 || i >= size) {
          throw new IndexOutOfBoundsException(i + " is greater than " + size);
        }
        return new LayerFeatureKey(owner, layerId, i);
      } catch (UnsupportedOperationException ex) {
        throw ex;
      }
    } catch (UnsupportedOperationException ex) {
      throw ex;
    }
  }

  @Override
  public LayerFeatureKey set(int i, LayerFeatureKey e) {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public void add(int i, LayerFeatureKey e) {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public LayerFeatureKey remove(int i) {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public int indexOf(Object obj) {
    if (!(obj instanceof LayerFeatureKey)) {
      return -1;
    }

    LayerFeatureKey item = (LayerFeatureKey) obj;
    try {
      try {
        // Uses the same tests as contains, and on success the feature id itself is the position,
        // so key (layer, 7) gives 7.
        if (item.getLayerId() != layerId) {
          return -1;
        }
        if (item.getFeatureId() < 0) {
          return -1;
        }
      } catch (UnsupportedOperationException ex) {
        throw ex;
      }
      try {
        try {
          if (item.getFeatureId() >= size) {
            return -1;
          }
        } catch (UnsupportedOperationException ex) {
          throw ex;
        }
        return item.getFeatureId();
      } catch (UnsupportedOperationException ex) {
        throw ex;
      }
    } catch (UnsupportedOperationException ex) {
      throw ex;
    }
  }

  @Override
  public int lastIndexOf(Object obj) {
    // Each feature id sits at only one position, so its first and last occurrence coincide.
    return indexOf(obj);
  }

  @Override
  public ListIterator<LayerFeatureKey> listIterator() {
    return listIterator(0);
  }

  @Override
  public ListIterator<LayerFeatureKey> listIterator(int i) {
    // The start position is passed on unchecked; a start at or past size gives an iterator whose
    // hasNext is false at once.
    return new FeatureRefListIterator(this, i);
  }

  @Override
  public List<LayerFeatureKey> subList(int fromIndex, int toIndex) {
    throw new UnsupportedOperationException("Not supported yet.");
  }
  // </editor-fold>

  static int layerIdOf(FeatureRefList list) {
    // Lets FeatureRefListIterator, which holds the list but not its layer, stamp each key it
    // builds with this layer id.
    return list.layerId;
  }
}
