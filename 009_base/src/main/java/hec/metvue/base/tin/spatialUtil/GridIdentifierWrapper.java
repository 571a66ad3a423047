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
   * construction.
   */
  @Override
  public boolean equals(Object o) {
    return grid.getTINMetaData().getStorageObject().equals(o);
  }
  @Override
  public int hashCode() {
    return grid.getTINMetaData().getStorageObject().hashCode();
  }
}
