/*
 * A TIN point whose z and status are mirrored into arrays of its owning LazyTRNPointList and whose
 * position is filled on first read. Every getLon or getLat call runs place. When the seed index is
 * non-negative and a coordinate is NaN, place converts the index through the grid metadata's grid
 * values and storage-to-lon/lat converter and stores the result.
 */
package hec.metvue.util.primitives;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITRNMetaData;

/**
 * A point of a LazyTRNPointList. Its index is its triangle seed index (and its hash code); its
 * longitude and latitude are taken from the grid's metadata when first read after being cleared
 * to NaN. Setting its z or status sets the list's.
 */
class LazyTRNPoint extends TINPoint {
    private static final long serialVersionUID = 1L;

    private final transient LazyTRNPointList list;

    /** statusOrdinal is the ordinal of the point's POINTSTATUS. */
    LazyTRNPoint(LazyTRNPointList list, double z, int statusOrdinal) {
        // Longitude and latitude start as NaN, so the first read triggers place.
        super(Double.NaN, Double.NaN, z, (short) statusOrdinal, null);
        this.list = list;
    }

    private void place() {
        int index = getTriangleSeedIndex();
        if (index >= 0 && (Double.isNaN(super.getLon()) || Double.isNaN(super.getLat()))) {
            try {
                ITRNMetaData md = (ITRNMetaData) list.grid.getTINMetaData();
                IXYPoint xy = md.idxToGridVal(index, null);
                ILatLonPoint ll = md.getStorageToLLConverter().XYToLL(xy.getX(), xy.getY());
                // This goes through super so the coordinates are stored without re-entering place.
                // Any failure, including metadata that is not an ITRNMetaData, comes out as an
                // IllegalStateException.
                super.setLonLat(ll.getLon(), ll.getLat());
            } catch (Exception e) {
                throw new IllegalStateException("Cannot place point " + index, e);
            }
        }
    }

    @Override
    public double getLon() {
        place();
        return super.getLon();
    }

    @Override
    public double getLat() {
        place();
        return super.getLat();
    }

    @Override
    public void setZ(double z) {
        super.setZ(z);
        if (getTriangleSeedIndex() >= 0) {
            // A point with a negative seed index keeps its z only locally.
            list.zValues[getTriangleSeedIndex()] = z;
        }
    }

    @Override
    public void setPointStatus(POINTSTATUS status) {
        super.setPointStatus(status);
        if (getTriangleSeedIndex() >= 0) {
            list.statuses[getTriangleSeedIndex()] = status;
        }
    }

    @Override
    public int hashCode() {
        return getTriangleSeedIndex();
    }

    @Override
    public boolean equals(Object o) {
        // Lists are compared by identity, and equal points share an index, so hashCode agrees with
        // equals.
        return o instanceof LazyTRNPoint && ((LazyTRNPoint) o).list == list
                && ((LazyTRNPoint) o).getTriangleSeedIndex() == getTriangleSeedIndex();
    }
}
