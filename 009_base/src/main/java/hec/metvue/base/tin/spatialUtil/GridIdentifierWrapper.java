package hec.metvue.base.tin.spatialUtil;

import hec.metvue.util.interfaces.tin.ITINGrid;

/**
 * Wraps the storage object of a grid's metadata while keeping the grid.
 */
class GridIdentifierWrapper extends IdentifierWrapper {
  ITINGrid grid;
  public GridIdentifierWrapper(ITINGrid g) {
    super(g.getTINMetaData().getStorageObject());
    grid = g;
  }
  /**
   * Rereads the storage object from the grid on each call instead of using the one captured at
   * construction. Another wrapper is compared by the identifier it stands for.
   */
  @Override
  public boolean equals(Object o) {
    if (o instanceof GridIdentifierWrapper) {
      o = ((GridIdentifierWrapper) o).grid.getTINMetaData().getStorageObject();
    } else if (o instanceof IdentifierWrapper) {
      o = getWrapped((IdentifierWrapper) o);
    }
    return grid.getTINMetaData().getStorageObject().equals(o);
  }
  @Override
  public int hashCode() {
    return grid.getTINMetaData().getStorageObject().hashCode();
  }
}
